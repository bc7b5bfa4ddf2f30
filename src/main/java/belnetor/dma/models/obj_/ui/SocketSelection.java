/*
 * Holds four resource ids describing one socket choice: name, image, setup icons and setup
 * description. Instances come only from the static list factory.
 */
package belnetor.dma.models.obj_.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SocketSelection implements Serializable {

	private int socketNameId, socketImgId, socketSetupIconsId, socketSetupDescIds;

	/**
	 * The list length follows imgIds, and missing entries in the shorter arrays become 0. For
	 * example, with four image ids and one icon id, items two to four get icon id 0.
	 */
	public static List<SocketSelection> createSocketList (int[] imgIds, int[] nameIds, int[] iconIds, int[] descIds) {

		List<SocketSelection> list = new ArrayList<>(imgIds.length);

		for (int i = 0; i < imgIds.length; i++) {

			int nameId = (nameIds.length <= i)? 0 : nameIds[i];
			int iconId = (iconIds.length <= i)? 0 : iconIds[i];
			int descId = (descIds.length <= i)? 0 : descIds[i];
			list.add(new SocketSelection(nameId, imgIds[i], iconId, descId));
		}

		return list;
	}

	/**
	 * Private, so createSocketList is the only way to build instances.
	 */
	private SocketSelection (int nameId, int imgId, int iconId, int descId) {

		socketNameId = nameId;
		socketImgId = imgId;
		socketSetupIconsId = iconId;
		socketSetupDescIds = descId;
	}

	public int getSocketImgId () {
		return socketImgId;
	}

	public int getSocketNameId () {
		return socketNameId;
	}

	public int getSocketSetupDescIds () {
		return socketSetupDescIds;
	}

	public int getSocketSetupIconsId () {
		return socketSetupIconsId;
	}
}
