/*
 * Holds four resource ids describing one router choice: name, image, setup icons and setup
 * description. A static factory builds the list of choices from parallel id arrays.
 */
package belnetor.dma.models.obj_.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouterSelection implements Serializable {

	private int routerNameId, routerImgId, routerSetupIconsId, routerSetupDescIds;

	/**
	 * The output length follows imgIds. A shorter name, icon or description array yields 0 for its
	 * missing positions, and extra entries in a longer one are ignored. For example, with three
	 * image ids and two name ids, the third item gets name id 0.
	 */
	public static List<RouterSelection> createRouterList (int[] imgIds, int[] nameIds, int[] iconIds, int[] descIds) {

		List<RouterSelection> list = new ArrayList<>(imgIds.length);

		for (int i = 0; i < imgIds.length; i++) {

			int nameId = (nameIds.length <= i)? 0 : nameIds[i];
			int iconId = (iconIds.length <= i)? 0 : iconIds[i];
			int descId = (descIds.length <= i)? 0 : descIds[i];
			list.add(new RouterSelection(nameId, imgIds[i], iconId, descId));
		}

		return list;
	}

	public RouterSelection (int nameId, int imgId, int iconId, int descId) {

		routerNameId = nameId;
		routerImgId = imgId;
		routerSetupIconsId = iconId;
		routerSetupDescIds = descId;
	}

	public int getRouterImgId () {
		return routerImgId;
	}

	public int getRouterNameId () {
		return routerNameId;
	}

	public int getRouterSetupDescIds () {
		return routerSetupDescIds;
	}

	public int getRouterSetupIconsId () {
		return routerSetupIconsId;
	}
}
