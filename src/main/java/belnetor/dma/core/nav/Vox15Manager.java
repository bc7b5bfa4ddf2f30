package belnetor.dma.core.nav;

import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.models.obj_.cpe.CPE_Discovery;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.util.CPEModel;

/**
 * Vox 15 checks are based on the model id in the stored CPE discovery data.
 */
public class Vox15Manager {

    /**
     * Model id of the Vox 15.
     */
    private static final int VOX_15_MODEL_ID = CPEModel.CPE_V15;

    /**
     * Changes the current preferred vox to the first Vox of the account that is not a Vox 15.
     *
     * @return true if such a Vox was found and set as preferred, otherwise false.
     */
    public static boolean changeCurrentUnsupportedVox15() {

        // Devices are scanned in the order DBManager returns them, and the first non-Vox 15 wins.
        // Devices without a discovery record are skipped.
        final List<CPE_Info> cpeInfoList = DBManager.getAllCpeInfo();
        String serialPreferredDev = null;
        if (cpeInfoList != null) {
            for (CPE_Info cpeInfo : cpeInfoList) {
                final CPE_Discovery cpeInfoFromDB = DBManager.getCpeDiscovery(cpeInfo.getSerialNumber());
                if (cpeInfoFromDB != null && cpeInfoFromDB.getModelId() != VOX_15_MODEL_ID) {
                    serialPreferredDev = cpeInfoFromDB.getSerialNumber();
                    break;
                }
            }
        }

        // The preferred Vox changes only when a candidate was found. Otherwise the current one is
        // kept.
        if(serialPreferredDev != null) DMANavigationCL.getInstance().changeCurrentPreferredVox(serialPreferredDev);
        return serialPreferredDev != null;
    }

    /**
     * Gets the Vox 15 startup step: the "multiple vox" steps when the account also has a Vox
     * that is not a Vox 15, the "one Vox 15" steps otherwise.
     *
     * @param isLocalUser whether the user is connected locally.
     */
    public static DMANavigationCL.StartUpStep getVox15NavigationStatus(boolean isLocalUser) {

        // This is the same scan as changeCurrentUnsupportedVox15. Devices without a discovery
        // record do not count as another Vox.
        boolean hasOtherVox = false;
        final List<CPE_Info> cpeInfoList = DBManager.getAllCpeInfo();
        if (cpeInfoList != null) {
            for (CPE_Info cpeInfo : cpeInfoList) {
                final CPE_Discovery cpeInfoFromDB = DBManager.getCpeDiscovery(cpeInfo.getSerialNumber());
                if (cpeInfoFromDB != null && cpeInfoFromDB.getModelId() != VOX_15_MODEL_ID) {
                    hasOtherVox = true;
                    break;
                }
            }
        }

        // Four outcomes: other Vox present or not, each split into local or remote access.
        return hasOtherVox ? ( isLocalUser ? DMANavigationCL.StartUpStep.VOX15_MULTIPLE_VOX_LOCALLY : DMANavigationCL.StartUpStep.VOX15_MULTIPLE_VOX_REMOTELY) :
                ( isLocalUser ? DMANavigationCL.StartUpStep.ONE_VOX15_LOCALLY : DMANavigationCL.StartUpStep.ONE_VOX15_REMOTELY );

    }

    /**
     * Whether the given Vox is a Vox 15.
     *
     * @param serialNumber The serial number of the Vox.
     * @return true if the Vox is known and is a Vox 15.
     */
    public static boolean isVox15(String serialNumber) {
        // An unknown serial number gives false.
        final CPE_Discovery cpeDevice = DBManager.getCpeDiscovery(serialNumber);
        return (cpeDevice != null && cpeDevice.getModelId() == VOX_15_MODEL_ID);
    }

    /**
     * Whether current selected Vox is Vox 15 or not.
     *
     */
    public static boolean isCurrentVox15() {
        // This reads the model stored in AppConfigurator, not the database, so it can differ from
        // isVox15 for the same device.
        return AppConfigurator.getCurrentVoxModel() == VOX_15_MODEL_ID;
    }
}
