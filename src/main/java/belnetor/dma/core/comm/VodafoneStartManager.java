/*
 * Builds a start-page URL for the default VOX serial, reusing a unique id stored through DBManager
 * or creating and storing one on first use. CpeBackendWrp returns both the id and the URL as
 * bytes, which are decoded here as UTF-8.
 */
package belnetor.dma.core.comm;

import java.nio.charset.Charset;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.cpe.CpeBackendWrp;
import belnetor.dma.models.obj_.vodafonestart.VSUniqueId;

public class VodafoneStartManager {

    /**
     * Fetches a new id, stores it through DBManager and returns it. It returns null if decoding or
     * storing throws, for example when the backend returns null bytes.
     */
    private static String createVodafoneStartUniqueId() {

        final byte[] vodafoneStartUI = CpeBackendWrp.getVodafoneStartUniqueId(AppConfigurator.getDefaulVoxSerial());
        String ui;

        try {

            ui = new String(vodafoneStartUI, Charset.forName("UTF-8"));
            DBManager.addToRealm(new VSUniqueId(ui));
            return ui;

        } catch (Exception e) {
            return null;
        }
    }

    public static String getVodafoneStartUrl(boolean isMobileData){

        String voxSN = AppConfigurator.getDefaulVoxSerial();
        final VSUniqueId vsUniqueId = DBManager.getObjectFromRealm(VSUniqueId.class);

        String ui;

        // A missing record and a record without an id both lead to creation. The new id, which may
        // be null, goes straight to the URL call.
        if (vsUniqueId == null || vsUniqueId.getUi() == null) {

           String randomUI = createVodafoneStartUniqueId();

            byte[] vodafoneStartUrl = CpeBackendWrp.getVodafoneStartUrl(voxSN, randomUI, isMobileData, "android");
            String url;

            try {
                url = new String(vodafoneStartUrl, Charset.forName("UTF-8"));
            } catch (Exception e) {
                return null;
            }

            return url;

        } else {
            ui = vsUniqueId.getUi();
        }


        // Stored-id path: the same URL call, made with the persisted id; a decoding failure
        // returns null.
        byte[] vodafoneStartUrl = CpeBackendWrp.getVodafoneStartUrl(voxSN, ui, isMobileData, "android");

        String url = null;

        try {
            url = new String (vodafoneStartUrl, Charset.forName("UTF-8"));
        } catch (Exception e) {
            return null;
        }

        return url;
    }
}
