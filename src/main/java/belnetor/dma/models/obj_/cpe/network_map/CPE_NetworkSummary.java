/*
 * Models a router network summary: device counts per medium, the WAN connection as a string with
 * its parsed ConnectionType, and a list of reported errors. The byte constructor and
 * setInternetConnection both store the string and then derive the enum from it, so the two stay in
 * step. The health queries (isInternetConnectionAvailable, getVoiceState, getWANState) ignore the
 * counts. Each one scans the error list for NetworkStatusErrors names through the private helpers
 * and combines those hits with whether the connection is "VIK".
 */
package belnetor.dma.models.obj_.cpe.network_map;

import android.content.res.Resources;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import belnetor.dma.models.R;
import belnetor.dma.models.obj_.networkhealth.NetworkHealthState;

public class CPE_NetworkSummary implements Serializable
{
    private ArrayList<CPE_NetworkSummaryError> errors;

    private int ethernetDevicesNum;
    private int usbDevicesNum;
    private int guestWifiDevicesNum;
    private int premiumWifiDevicesNum;
    private int mainWifiDevicesNum;
    private int RepeatersNum;

    /**
     * Starts as UNKNOWN so it has a value even when the constructor gets null connection bytes and
     * skips setInternetConnectionType.
     */
    private ConnectionType internetConnectionType = ConnectionType.UNKNOWN;

    /**
     * Constant names match the strings the connection field can carry, and getWANStringMapping
     * looks up a localized label by that name.
     */
    public enum ConnectionType
    {
        ADSL, VDSL, VIK, FTTH, FTTC, ETH, CABLE, FWA, UNKNOWN;

        /**
         * Localized label cached on the enum constant itself, so it is shared by every use of that
         * constant. It stays null until initConnectionTypeToString runs with Resources.
         */
        private String strName;

        @SuppressWarnings("WeakerAccess")
        public void initConnectionTypeToString(Resources resources)
        {
            // UNKNOWN has no mapping and yields -1, so its label stays null and toString keeps the
            // constant name.
            int stringId = getStringId();

            if (stringId == -1) {
                return;
            }

            strName = resources.getString(stringId);
        }

        private int getStringId()
        {
            return getWANStringMapping(name());
        }

        @Override
        public String toString()
        {
            // Falls back to the raw constant name; for example FTTH prints "FTTH" until a label
            // has been loaded.
            return strName == null ? name() : strName;
        }
    }

    /**
     * Maps a connection string to a string resource id, or to -1 for null or unmatched text.
     * Matching is exact: "FWA" gives the fwa resource, while "fwa" and "UNKNOWN" both give -1.
     */
    public static int getWANStringMapping(String connectionType)
    {
        if (connectionType == null) {
            return -1;
        }

        switch (connectionType) {
            case "ADSL":
                return R.string.state_service_active_adsl;
            case "VIK":
                return R.string.state_service_active_vik;
            case "FTTH":
                return R.string.state_service_active_ftth;
            case "FTTC":
                return R.string.state_service_active_fttc;
            case "VDSL":
                return R.string.state_service_active_vdsl;
            case "ETH":
                return R.string.state_service_active_eth;
            case "CABLE":
                return R.string.state_service_active_cable;
            case "FWA":
                return R.string.str_state_service_active_fwa;
            default:
                return -1;
        }
    }

    public CPE_NetworkSummary()
    {
    }

    /**
     * Connection bytes are decoded as UTF-8. When they are null, internetConnection stays null and
     * the type stays UNKNOWN. premiumWifiDevicesNum is not a parameter and stays 0 unless its
     * setter is called. The errors list is stored as given, not copied.
     */
    public CPE_NetworkSummary(ArrayList<CPE_NetworkSummaryError> errors, byte[] internetConnection, int ethernetDevicesNum, int usbDevicesNum, int guestWifiDevicesNum, int mainWifiDevicesNum, int repeaters)
    {
        this.ethernetDevicesNum = ethernetDevicesNum;
        this.usbDevicesNum = usbDevicesNum;
        this.guestWifiDevicesNum = guestWifiDevicesNum;
        this.mainWifiDevicesNum = mainWifiDevicesNum;
        RepeatersNum = repeaters;
        this.errors = errors;
        if (internetConnection != null) {
            this.internetConnection = new String(internetConnection, StandardCharsets.UTF_8);
            setInternetConnectionType();
        }
    }

    /**
     * Raw connection text. A null or empty value counts as no internet in
     * isInternetConnectionAvailable, and the exact value "VIK" marks a connection made through the
     * Vik.
     */
    private String internetConnection;

    public ArrayList<CPE_NetworkSummaryError> getErrors()
    {
        return errors;
    }

    public int getEthernetDevicesNum()
    {
        return ethernetDevicesNum;
    }

    public int getGuestWifiDevicesNum()
    {
        return guestWifiDevicesNum;
    }

    public String getInternetConnection()
    {
        return internetConnection;
    }

    public ConnectionType getInternetConnectionType()
    {
        return internetConnectionType;
    }

    public int getMainWifiDevicesNum()
    {
        return mainWifiDevicesNum;
    }

    public int getPremiumWifiDevicesNum()
    {
        return premiumWifiDevicesNum;
    }

    public int getRepeatersNum()
    {
        return RepeatersNum;
    }

    public int getUsbDevicesNum()
    {
        return usbDevicesNum;
    }

    /**
     * Same lookup the enum uses, but on the raw string, so it returns -1 when no connection has
     * been set.
     */
    public int getWANdescription()
    {
        return getWANStringMapping(internetConnection);
    }

    public boolean isVoxConnectedViaVik()
    {
        return "VIK".equals(getInternetConnection());
    }

    /**
     * contains compares whole entries of the message list against the enum name. A message
     * "NO_INTERNET: timeout" would therefore not match. The errors list must be non-null before
     * any health query runs.
     */
    private boolean isVoxNOTConnectedToTheInternet()
    {
        for (CPE_NetworkSummaryError networkSummaryError : errors) {
            if (networkSummaryError.getMessage().contains(CPE_NetworkSummaryError.NetworkStatusErrors.NO_INTERNET.name())) {
                return true;
            }
        }
        return false;
    }

    private boolean isVikNOTConnectedToTheInternet()
    {
        for (CPE_NetworkSummaryError networkSummaryError : errors) {
            if (networkSummaryError.getMessage().contains(CPE_NetworkSummaryError.NetworkStatusErrors.VIK_NO_INTERNET.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same whole-entry scan as the other helpers, here for NO_VOICE.
     */
    private boolean isVoiceConnectionNotEnabled()
    {
        for (CPE_NetworkSummaryError networkSummaryError : errors) {
            if (networkSummaryError.getMessage().contains(CPE_NetworkSummaryError.NetworkStatusErrors.NO_VOICE.name())) {
                return true;
            }
        }
        return false;
    }

    private boolean isVoiceConnectionThroughTheVikNotEnabled()
    {
        for (CPE_NetworkSummaryError networkSummaryError : errors) {
            if (networkSummaryError.getMessage().contains(CPE_NetworkSummaryError.NetworkStatusErrors.VIK_NO_VOICE.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goal: is Internet for the Home Voice connection available?
     *
     * Criteria:
     * - No Internet Connection
     * - Vox No Internet and <- se Vox connesso tramite Vik, questo implica accesso ad Internet
     * -- Vik No Internet <- giustifica l'errore di Vox
     *
     * @return boolean
     */
    public boolean isInternetConnectionAvailable()
    {
        boolean noInternetConnection = (internetConnection == null || internetConnection.isEmpty());
        boolean isVoxConnectedViaVik = isVoxConnectedViaVik();
        boolean isVoxNotConnectedToInternet = isVoxNOTConnectedToTheInternet();
        boolean isVikNotConnectedToInternet = isVikNOTConnectedToTheInternet();

        // A Vox behind the Vik counts as offline only when the Vik also reports no internet.
        // Example: connection "VIK" with errors holding NO_INTERNET but not VIK_NO_INTERNET gives
        // false here, so the method returns true. The same errors on "ADSL" give true here, and
        // the method returns false.
        boolean voxConnectionWithoutInternet = isVoxConnectedViaVik
                ? (isVoxNotConnectedToInternet && isVikNotConnectedToInternet)
                : isVoxNotConnectedToInternet;

        if (voxConnectionWithoutInternet || noInternetConnection)
            return false;

        return true;
    }

    /**
     * Goal: is a Phone Call to the Home Voice capability possible?
     *
     * Criteria:
     * - No Voice Connection
     * - Voice Not Connected Through Vik <- da solo impedisce a prescindere le chiamate al numero di casa
     * - Vox Connected Via Vik <- se Vox connesso tramite Vik, allora dipendiamo dalla connessione di Vik, non ancora giustificato
     * -- Vik No Internet <- questo significa che Vox ha problemi di accesso ad Internet, quindi la telefonia non va, non ancora giustificato
     *
     * @return NetworkHealthState
     *
     */
    public NetworkHealthState getVoiceState()
    {
        // Either voice error on its own is BAD, whatever the connection type.
        if (isVoiceConnectionNotEnabled() || isVoiceConnectionThroughTheVikNotEnabled()) {
            return NetworkHealthState.BAD;
        } else if (isVoxConnectedViaVik() && isVikNOTConnectedToTheInternet()) {
            return NetworkHealthState.BAD;
        } else if (isVoxConnectedViaVik() && isVoiceConnectionNotEnabled()) {
            return NetworkHealthState.MEDIUM;
        }

        return NetworkHealthState.GOOD;
    }

    /**
     * Goal: is Vox (Home Voice) connection to the Voice Platform Available?
     *
     * Criteria:
     * - Vox Via Vik
     * - Vox No Internet
     * - Vik Internet
     *
     * @return NetworkHealthState
     *
     */
    public NetworkHealthState getWANState()
    {
        // Without the Vik, a NO_INTERNET error makes the WAN BAD.
        if (isVoxNOTConnectedToTheInternet() && !isVoxConnectedViaVik()) {
            return NetworkHealthState.BAD;
        } else if (isVoxConnectedViaVik() && isVoxNOTConnectedToTheInternet() && !isVikNOTConnectedToTheInternet()) {
            return NetworkHealthState.MEDIUM;
        }

        return NetworkHealthState.GOOD;
    }

    public void setErrors(ArrayList<CPE_NetworkSummaryError> errors)
    {
        // The new list is used by every health query and must be non-null for their scans.
        this.errors = errors;
    }

    public void setEthernetDevicesNum(int ethernetDevicesNum)
    {
        this.ethernetDevicesNum = ethernetDevicesNum;
    }

    public void setGuestWifiDevicesNum(int guestWifiDevicesNum)
    {
        this.guestWifiDevicesNum = guestWifiDevicesNum;
    }

    public void setInternetConnection(String internetConnection)
    {
        this.internetConnection = internetConnection;
        // The enum is re-derived on every call, so setInternetConnection(null) resets the type to
        // UNKNOWN.
        setInternetConnectionType();
    }

    public void setMainWifiDevicesNum(int mainWifiDevicesNum)
    {
        this.mainWifiDevicesNum = mainWifiDevicesNum;
    }

    public void setPremiumWifiDevicesNum(int premiumWifiDevicesNum)
    {
        this.premiumWifiDevicesNum = premiumWifiDevicesNum;
    }

    private void setInternetConnectionType()
    {
        try {
            // valueOf is case-sensitive and throws NullPointerException on null; both cases are
            // caught, so "vdsl" or null become UNKNOWN.
            this.internetConnectionType = ConnectionType.valueOf(internetConnection);
        } catch (IllegalArgumentException | NullPointerException exception) {
            this.internetConnectionType = ConnectionType.UNKNOWN;
        }
    }
}
