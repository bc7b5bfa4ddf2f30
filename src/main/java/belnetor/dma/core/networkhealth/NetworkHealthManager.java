package belnetor.dma.core.networkhealth;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.networkhealth.NetworkHealthState;

/**
 * This class <i>singleton</i> manages the network health information received by the engine to pass it to the Application specific
 * models domain.
 */
public class NetworkHealthManager {


    /**
     * Created lazily on first getInstance call, then reused.
     */
    private static NetworkHealthManager singletonInstance;
    private static final Object singletonLock = new Object();


    /**
     * Gets the Network Health Manager singleton instance.
     * @return the singleton instance.
     */
    public static NetworkHealthManager getInstance() {
        if (singletonInstance == null) {
            synchronized (singletonLock) {
                if (singletonInstance == null) singletonInstance = new NetworkHealthManager();
            }
        }
        return singletonInstance;
    }


    /**
     * Merge the two network health configurations.
     */
    private NetworkHealthState mergeNetworkHealth (NetworkHealthState serviceHealth,
                                                          NetworkHealthState globalHealth) {

        // The result is GOOD only if both are GOOD, and BAD only if both are BAD. Any mix, e.g.
        // GOOD and BAD, gives MEDIUM, and so does a null state.
        if ( serviceHealth == NetworkHealthState.GOOD
                && globalHealth == NetworkHealthState.GOOD) {
            return NetworkHealthState.GOOD;
        }

        if ( serviceHealth == NetworkHealthState.BAD
                && globalHealth == NetworkHealthState.BAD) {
            return NetworkHealthState.BAD;
        }

        return NetworkHealthState.MEDIUM;
    }

    /**
     * This method computes the overall WAN state, that's an advanced combination of the sole
     * WAN link state and, if the Voice service is enabled, of the voice link state.
     *
     * @param cpeNetworkSummary the network summary of the CPE.
     * @return The resulted network health.
     */
    public NetworkHealthState getOverallState(CPE_NetworkSummary cpeNetworkSummary) {
        // The voice state counts only with the phone feature. Otherwise the WAN state is returned
        // as is.
        if (AppConfigurator.hasPhoneFeature()) {
            return mergeNetworkHealth(cpeNetworkSummary.getWANState(), cpeNetworkSummary.getVoiceState());
        } else {
            return cpeNetworkSummary.getWANState();
        }
    }

    /**
     * Disables the external instantiation.
     */
    private NetworkHealthManager() {
    }
}
