// Robolectric shadow standing in for the static natives of CpeDemoWrp in the maker's library "cpefull" (not here): the
// demo screen's setters, which change the simulated router's, cloud's and backends' state (SimNative).
package belnetor.dma.cpe.cpe_impl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import belnetor.dma.cpe.SimNative;

/**
 * Under Robolectric, each static setter of CpeDemoWrp is replaced by a call that hands its
 * arguments, unchanged and in the same order, to the SimNative method of the same name. None of
 * them returns a value or checks its input, so any range rules on counts, statuses or journeys are
 * left to SimNative.
 */
@Implements(CpeDemoWrp.class)
public class ShadowCpeDemoWrp {

    @Implementation
    protected static void setDemoConnectionStatus(boolean connectionStatus) {
        SimNative.setDemoConnectionStatus(connectionStatus);
    }

    @Implementation
    protected static void setDemoConnectionType(String connectionType) {
        SimNative.setDemoConnectionType(connectionType);
    }

    @Implementation
    protected static void setDemoSuperWiFiStatus(String providerType) {
        SimNative.setDemoSuperWiFiStatus(providerType);
    }

    @Implementation
    protected static void setDemoAthenaStatus(String athenaStatus) {
        SimNative.setDemoAthenaStatus(athenaStatus);
    }

    @Implementation
    protected static void setDemoPremiumWiFiCompatibilityStatus(boolean isPremiumAvailable) {
        SimNative.setDemoPremiumWiFiCompatibilityStatus(isPremiumAvailable);
    }

    @Implementation
    protected static void setDemoPairingStatus(int pairingStatus) {
        SimNative.setDemoPairingStatus(pairingStatus);
    }

    @Implementation
    protected static void setDemoPairingPswdStatus(boolean isDefaultPassword) {
        SimNative.setDemoPairingPswdStatus(isDefaultPassword);
    }

    @Implementation
    protected static void setDemoBackendError(int etError) {
        SimNative.setDemoBackendError(etError);
    }

    @Implementation
    protected static void setDemoDiscoveryStatus(boolean isDiscovering) {
        SimNative.setDemoDiscoveryStatus(isDiscovering);
    }

    @Implementation
    protected static void setDemoDiscoveredVox(int numberOfDiscoveredVoxes) {
        SimNative.setDemoDiscoveredVox(numberOfDiscoveredVoxes);
    }

    @Implementation
    protected static void setDemoSuperWiFiNumberOfExt(int iNumberOfExt) {
        SimNative.setDemoSuperWiFiNumberOfExt(iNumberOfExt);
    }

    @Implementation
    protected static void setDemoHybridNetworkStatus(String hybridStatus) {
        SimNative.setDemoHybridNetworkStatus(hybridStatus);
    }

    @Implementation
    protected static void setDemoMainWiFiBandsStatus(boolean is6Ghz) {
        SimNative.setDemoMainWiFiBandsStatus(is6Ghz);
    }

    @Implementation
    protected static void setDemoNumberOfPhoneLines(int iPhoneLines) {
        SimNative.setDemoNumberOfPhoneLines(iPhoneLines);
    }

    @Implementation
    protected static void setDemoCocusFootprint(boolean isSupported, boolean isDemoAreaEnabled, boolean isTrialModuleReported) {
        SimNative.setDemoCocusFootprint(isSupported, isDemoAreaEnabled, isTrialModuleReported);
    }

    @Implementation
    protected static void setDemoNetworkHealthJourney(int currentJourney, boolean isCompleted) {
        SimNative.setDemoNetworkHealthJourney(currentJourney, isCompleted);
    }

    @Implementation
    protected static void setDemoItMarketType(String itMarketType) {
        SimNative.setDemoItMarketType(itMarketType);
    }
}
