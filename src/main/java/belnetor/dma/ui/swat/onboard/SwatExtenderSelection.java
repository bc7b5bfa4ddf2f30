/*
 * Serializable value that pairs an extender type with the string and drawable resource ids for its
 * selection tile. Its constructor is private, so instances come only from the two factories. Each
 * factory reads a supported-type list from SwatUIHandler.INSTANCE and maps every entry to a tile,
 * keeping its order. Any type without its own case becomes a SAGEMCOM tile, and both AirTies types
 * share one label and image.
 */
package belnetor.dma.ui.swat.onboard;

import com.ixvoza.superconnect.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.swat.SwatUIHandler;
import belnetor.dma.models.obj_.swat.SwatExtenderType;

public class SwatExtenderSelection implements Serializable {
    private SwatExtenderType extenderType;
    private int extenderNameId;
    private int extenderImgId;

    private SwatExtenderSelection(SwatExtenderType extenderType, int extenderNameId, int extenderImgId) {
        this.extenderType = extenderType;
        this.extenderNameId = extenderNameId;
        this.extenderImgId = extenderImgId;
    }

    /**
     * One tile per entry, in order, so duplicates give duplicate tiles and an empty list gives
     * none. For example, [GENIE, an unmatched type] yields a GENIE tile and then a SAGEMCOM tile.
     */
    public static List<SwatExtenderSelection> createExtenderList() {
        List<SwatExtenderSelection> extenderList = new ArrayList<>();

        List<SwatExtenderType> supportedExtenders = SwatUIHandler.INSTANCE.getSupportedExtenders();
        for (int index = 0; index < supportedExtenders.size(); index++) {
            switch (supportedExtenders.get(index)) {
                case GENIE:
                    extenderList.add(new SwatExtenderSelection(SwatExtenderType.GENIE, R.string.str_swat_select_extender_genie_card, R.drawable.extender_selection_genie));
                    break;

                case AIRTIES4960WiFi6:
                    extenderList.add(new SwatExtenderSelection(SwatExtenderType.AIRTIES4960WiFi6, R.string.str_swat_select_extender_airties_card, R.drawable.extender_selection_airties6));
                    break;

                case AIRTIESWIFI6E:
                    extenderList.add(new SwatExtenderSelection(SwatExtenderType.AIRTIESWIFI6E, R.string.str_swat_select_extender_airties_card, R.drawable.extender_selection_airties6));
                    break;

                default:
                    // Stores SAGEMCOM as the type, not the unmatched input, so getExtenderType
                    // reports SAGEMCOM for it.
                    extenderList.add(new SwatExtenderSelection(SwatExtenderType.SAGEMCOM, R.string.str_swat_select_extender_sagemcom_card, R.drawable.extender_selection_sagemcom5));
                    break;
            }
        }

        return extenderList;
    }

    /**
     * Same mapping as createExtenderList, but it reads the master-extender list and returns an
     * ArrayList.
     */
    public static ArrayList<SwatExtenderSelection> createMasterExtenderList() {
        ArrayList<SwatExtenderSelection> masterExtenderList = new ArrayList<>();

        List<SwatExtenderType> supportedExtenders = SwatUIHandler.INSTANCE.getSupportedMasterExtenders();
        for (int index = 0; index < supportedExtenders.size(); index++) {
            switch (supportedExtenders.get(index)) {
                case GENIE:
                    masterExtenderList.add(new SwatExtenderSelection(SwatExtenderType.GENIE, R.string.str_swat_select_extender_genie_card, R.drawable.extender_selection_genie));
                    break;

                case AIRTIES4960WiFi6:
                    masterExtenderList.add(new SwatExtenderSelection(SwatExtenderType.AIRTIES4960WiFi6, R.string.str_swat_select_extender_airties_card, R.drawable.extender_selection_airties6));
                    break;

                case AIRTIESWIFI6E:
                    masterExtenderList.add(new SwatExtenderSelection(SwatExtenderType.AIRTIESWIFI6E, R.string.str_swat_select_extender_airties_card, R.drawable.extender_selection_airties6));
                    break;

                default:
                    masterExtenderList.add(new SwatExtenderSelection(SwatExtenderType.SAGEMCOM, R.string.str_swat_select_extender_sagemcom_card, R.drawable.extender_selection_sagemcom5));
                    break;
            }
        }

        return masterExtenderList;
    }

    public int getExtenderImgId() {
        return extenderImgId;
    }

    public int getExtenderNameId() {
        return extenderNameId;
    }

    public SwatExtenderType getExtenderType() {
        return extenderType;
    }
}
