/*
 * Static helpers that inspect and change the device's network state: internet checks, joining
 * Wi-Fi through the old and the Android 11 APIs, local address lookup, SSID naming by opco, and a
 * connectivity listener that drives app navigation. The static isInternetConnectionAvailable flag
 * is shared state. The connectivity check, disconnect events and setInternetConnection write it,
 * and its getter reads it. startNetworkReachabilityListener subscribes onConnectionChange to
 * ConnectivityListener events. Each event is handled under netMutex, reported through
 * SmapiManager, and then routed to discovery, remote access, onboarding or the error process.
 * Gateway and broadcast lookups read integer fields from WifiManager's DhcpInfo and unpack them
 * with toBytes.
 */
package belnetor.dma.core.comm;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.renderscript.RSInvalidStateException;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.networkstatus.ConnectivityListener;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.core.util.AppTimer;
import belnetor.dma.cpe.cpe_impl.CpeV3_sercom.CpeV30Wifi6SercommFirmwareComparator;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;

// Helper methods to check Host reachability, Mobile data and Wi-Fi enabled on Device
public class NetworkManager {

    /**
     * Starts true and changes only when a check, a disconnect event or setInternetConnection
     * writes it. Being static, it is shared by every caller in the process.
     */
    private static boolean isInternetConnectionAvailable = true;
    /**
     * Kept so that starting the listener again can dispose the previous subscription before
     * replacing it.
     */
    private static Disposable networkReachabilityDisp;
    /**
     * Handle to the latest connectivity check; each call to
     * checkInternetConnectivityAndStartAppError overwrites it.
     */
    private static Disposable internetDisp;

    /**
     * Lock held for the whole of onConnectionChange, so connectivity events are handled one after
     * another.
     */
    private static final Object netMutex = new Object();

    /**
     * Runs up to three ping attempts on the io scheduler. The first success sets the flag true and
     * clears the error state; three failures set it false and open the no-internet error. A
     * one-second sleep follows every failed attempt, including the last, so the worst case is
     * three ping runs plus about three seconds. The navigation calls run inside the callable on
     * the io thread; observeOn only moves the boolean result to the main thread, and no subscriber
     * uses it.
     */
    public static void checkInternetConnectivityAndStartAppError() {

        internetDisp = Observable.fromCallable(() -> {
            for (int i = 0; i < 3; i++) {

                new StringBuilder()
                        .append("Start internet connectivity check (attempt:")
                        .append(i)
                        .append(")");

                if (NetworkManager.isGoogleDnsReachable()) {
                    NetworkManager.setInternetConnection(true);
                    DMANavigationCL.getInstance().clearCurrentStatusAndStartAppError();
                    return true;
                }

                // An interrupt is only printed, so the loop goes on to the next attempt.
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Reached only after all three attempts have failed.
            NetworkManager.setInternetConnection(false);
            DMANavigationCL.getInstance().startAppErrorWithNoInternetConnection();
            return false;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Legacy join path through WifiConfiguration. It turns Wi-Fi on if needed and adds a network
     * built from the SSID and cipher mode. It then disconnects, enables the new network with the
     * others disabled, and returns the result of reconnect(). It returns false when the manager is
     * missing, Wi-Fi cannot be enabled, addNetwork returns -1, or no configured entry matches the
     * quoted SSID.
     */
    public static boolean connectToWifiNetwork(Context context, String SSID, String password, int chiperMode) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            // Short-circuit: setWifiEnabled is tried only when Wi-Fi is off, and a failure there
            // aborts the join.
            if (!wifiManager.isWifiEnabled() && !wifiManager.setWifiEnabled(true)) {
                return false;
            }

            WifiConfiguration wifiConfig = new WifiConfiguration();

            // WifiConfiguration reads a quoted SSID as plain text. For example, MyNet becomes
            // "MyNet", which is the same form the loop below compares against.
            wifiConfig.SSID = String.format("\"%s\"", SSID);
            setChiperMode(wifiConfig, chiperMode, password);

            // addNetwork returns -1 when the configuration is rejected; in that case the method
            // falls through to false.
            int netId = wifiManager.addNetwork(wifiConfig);
            if (netId != -1) {
                List<WifiConfiguration> listOfConfigurations = wifiManager.getConfiguredNetworks();
                if (listOfConfigurations != null) {
                    // Once an entry with a matching SSID is found, the network just added is
                    // enabled, not an older entry for the same SSID.
                    for (WifiConfiguration conf : listOfConfigurations) {
                        if (conf.SSID != null && conf.SSID.equals("\"" + SSID + "\"")) {
                            wifiManager.disconnect();
                            wifiManager.enableNetwork(netId, true);
                            return wifiManager.reconnect();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Android 11 join path through network suggestions. Success only means the system accepted the
     * suggestion; the system, not this method, decides when to connect. It returns false for the
     * WEP mode, a missing manager, or any status other than success.
     */
    @TargetApi(Build.VERSION_CODES.R)
    static public boolean connectToWifiNetworkAndroid11(Context context, String SSID, String password, int chiperMode) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {

            // Cipher modes configured as WEP are not added as network suggestions
            if ((!AppConfigurator.isHuawei() && chiperMode == 3) ||
                    (AppConfigurator.isHuawei() && chiperMode == 2)) return false;

            // Any mode not matched below adds no passphrase, so the suggestion is for an open
            // network. For example, mode 1 when isHuawei() is false.
            final WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder();
            builder.setSsid(SSID);

            // Cipher modes configured as WPA use the password as WPA2 passphrase
            if ((!AppConfigurator.isHuawei() && chiperMode == 2) ||
                    (AppConfigurator.isHuawei() && chiperMode == 1)) {
                builder.setWpa2Passphrase(password);
            }

            int status;
            try {
                final WifiNetworkSuggestion suggestion = builder.build();
                final List<WifiNetworkSuggestion> list = new ArrayList<>();
                list.add(suggestion);

                // A duplicate status means an equal suggestion is already registered. It is
                // removed and added again, so the returned status reflects the fresh add.
                status = wifiManager.addNetworkSuggestions(list);
                new StringBuilder().append("Adding Network suggestions status is ").append(status);
                if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE) {
                    status = wifiManager.removeNetworkSuggestions(list);
                    new StringBuilder().append("Removing Network suggestions status is ").append(status);
                    status = wifiManager.addNetworkSuggestions(list);
                }

            } catch (RSInvalidStateException e) {
                new StringBuilder().append("Invalid state: ").append(e.getMessage());
                return false;
            }
            // Only STATUS_NETWORK_SUGGESTIONS_SUCCESS counts as success; every other status,
            // including a failed re-add after a duplicate, returns false.
            return status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS;

        }
        return false;
    }

    /**
     * Does nothing when no listener was started or it is already disposed. The field keeps the
     * disposed handle afterwards.
     */
    public static void dismissNetworkReachabilityListener() {
        if (networkReachabilityDisp != null && !networkReachabilityDisp.isDisposed()) {
            networkReachabilityDisp.dispose();
        }
    }

    /**
     * Takes the application context from AppConfigurator and returns null when none is set;
     * otherwise it delegates to the Context overload.
     */
    public static String getBroadcastIpAddressForTheCurrentSubnet() {

        Context context = AppConfigurator.getAppContext();

        if (context != null) {
            return getBroadcastIpAddressForTheCurrentSubnet(context);
        }

        return null;
    }

    /**
     * Returns null when the Wi-Fi service is unavailable. The DhcpInfo address fields are ints in
     * the byte order that toBytes unpacks.
     */
    private static DhcpInfo getCurrentDhcpInfo(Context context) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            return wifiManager.getDhcpInfo();
        }

        return null;
    }

    public static String getFormattedIpv4Ipv6Addresses() {


        String ipAddrs = null;

        // IPv4/IPv6 are retrieved only in case of local connection, not in case of Remote
        if (!AppConfigurator.isAppRemoteConnected()) {

            ipAddrs = getLocalIpv4Address();
            if (ipAddrs == null){
                ipAddrs = "";
            }

            ArrayList<String> ipv6Addrs = getLocalIpv6Address();

            for (String ipv6Addr: ipv6Addrs){

                // lastIndexOf cuts at the final percent sign, dropping only the zone part.
                if (ipv6Addr.contains("%")) {
                    ipv6Addr = ipv6Addr.substring(0, ipv6Addr.lastIndexOf("%"));
                }
                ipAddrs = ipAddrs.concat(";" + "[" + ipv6Addr + "]");
            }
        }

        return ipAddrs;
    }

    /**
     * Returns null when AppConfigurator has no context; otherwise it delegates to the private
     * Context overload.
     */
    public static String getGatewayIpAddressForTheCurrentSubnet() {

        Context context = AppConfigurator.getAppContext();

        if (context != null) {
            return getGatewayIpAddressForTheCurrentSubnet(context);
        }

        return null;
    }

    /**
     * Returns the first non-loopback IPv4 address in the order NetworkInterface enumerates
     * interfaces, with no check of which interface holds it. It returns null when the app is
     * remote connected, when no such address exists, or when enumeration throws.
     */
    public static String getLocalIpv4Address() {

        // NB: the IPv4 address is retrieved only from local connections, not in case of remote connection
        if (!AppConfigurator.isAppRemoteConnected()) {

            try {
                // The null check in the loop condition covers getNetworkInterfaces returning no
                // enumeration.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {
                    NetworkInterface networkInterface = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.toString();
            }
        }

        return null;
    }

    /**
     * Collects every non-loopback IPv6 address, including link-local ones with a percent zone
     * suffix. It never returns null: the list is empty when the app is remote connected or nothing
     * is found. Addresses gathered before an exception are kept.
     */
    public static ArrayList<String> getLocalIpv6Address() {

        ArrayList<String> ipv6Address = new ArrayList<String>();

        // NB: the IPv6 addresses are retrieved only from local connections, not in case of remote connection
        if (!AppConfigurator.isAppRemoteConnected()) {

            try {

                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {

                    NetworkInterface networkInterface = en.nextElement();

                    for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                        InetAddress inetAddress = enumIpAddr.nextElement();

                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet6Address)) {

                            String ipv6HostAddress = inetAddress.getHostAddress();
                            ipv6Address.add(ipv6HostAddress);
                        }
                    }
                }
            } catch (Exception ex) {

                ex.toString();
            }
        }

        return ipv6Address;
    }

    /**
     * Guest SSID prefix chosen by build opco. IT has its own prefix, each listed opco gets an
     * empty string, and any unlisted opco falls to the default prefix.
     */
    public static String getVodafoneGuestPrefix() {

        switch (AppConfigurator.getBuildOpco())
        {
            case IT:
                return "Vodafone";

            case DE:
                return "";

            case UK:
                return "";

            case ES:
                return "";

            case IE:
                return "";

            case LITE:
                return "";

            case GR:
                return "";

            default:
                return "VodafoneGuest";
        }
    }

    /**
     * bandType values 0 and 3 count as high band. For IT, an older VOX3-WiFi6 firmware takes
     * priority over the band check. Examples: payload 0 gives "Vodafone", payload 1 gives
     * "Vodafone5GHz".
     */
    public static String getVodafoneMainPrefix(int bandType) {

        String prefix = "";

        /* In case of VOX3-WiFi6 Italian opco with a firmware older than XF6_3.0.13.00,
           the old SSID naming is used */
        boolean hasVoxWithHighBand = (bandType == 0) || (bandType == 3);

        // For IT the firmware check comes first: an old-convention VOX3-WiFi6 gets the -C prefix
        // whatever the band. The other listed opcos get an empty prefix, and unlisted opcos get
        // the default prefix regardless of band.
        switch (AppConfigurator.getBuildOpco()) {

            case IT:
                // Because of short-circuit evaluation, hasNewSSIDConvention is consulted only when
                // isVox3Wifi6 is true.
                if (AppConfigurator.isVox3Wifi6() && !hasNewSSIDConvention()) {
                    prefix = "Vodafone-C";
                } else if (hasVoxWithHighBand) {
                    prefix = "Vodafone";
                } else {
                    prefix = "Vodafone5GHz";
                }
                break;

            case DE:
                prefix = "";
                break;

            case UK:
                prefix = "";
                break;

            case ES:
                prefix = "";
                break;

            case IE:
                prefix = "";
                break;

            case LITE:
                prefix = "";
                break;

            case GR:
                prefix = "";
                break;

            default:
                prefix = "Vodafone";
                break;
        }

        return prefix;
    }

    /**
     * Band suffix by opco; bandType values other than 0 and 3 count as the other band. DE and IT
     * add -5GHz only for an old-convention VOX3-WiFi6. UK, IE and GR add 5GHz, and ES, LITE and
     * unlisted opcos add nothing. For example, UK with bandType 1 gives 5GHz, and with bandType 3
     * gives an empty string.
     */
    public static String getVodafoneMainSuffix(int bandType) {

        String suffix = "";

        // In case of VOX3-WiFi6 Italian and German opco with a firmware older than XF6_3.0.13.00,
        // the old SSID naming with the specific suffix is used
        boolean hasVoxWithHighBand = (bandType == 0) || (bandType == 3);

        switch (AppConfigurator.getBuildOpco())
        {
            // DE falls through and shares the IT branch.
            case DE:
            case IT:
                if (!hasVoxWithHighBand) {
                    if (AppConfigurator.isVox3Wifi6() && !hasNewSSIDConvention()){
                        suffix = "-5GHz";
                    }
                }

                break;

            case UK:
                if (!hasVoxWithHighBand) {
                    suffix = "5GHz";
                }

                break;

            case ES:
                break;

            case IE:
                if (!hasVoxWithHighBand) {
                    suffix = "5GHz";
                }

                break;

            case LITE:
                break;

            case GR:
                if (!hasVoxWithHighBand) {
                    suffix = "5GHz";
                }

                break;

            default:
                break;
        }

        return suffix;

    }

    // Returns false only when the current VOX firmware is older than XF6_3.0.13.00
    public static boolean hasNewSSIDConvention() {

        // Starts true, so a null or empty firmware string counts as the new convention.
        boolean hasNewConvention = true;

        String currentVoxFirmware = AppConfigurator.getCurrentVoxFirmwareVersion();

        if (currentVoxFirmware != null && !currentVoxFirmware.isEmpty()){

            CpeV30Wifi6SercommFirmwareComparator comparator = new CpeV30Wifi6SercommFirmwareComparator();

            if (comparator.compareFirmware(currentVoxFirmware, "XF6_3.0.13.00") < 0){
                hasNewConvention = false;
            }
        }

        return hasNewConvention;
    }

    /**
     * On API 23 and later this checks the active network's transport. Earlier versions use the
     * NetworkInfo type, and that path also counts a Wi-Fi network that is still connecting.
     */
    public static boolean isClientConnectToAWiFi() {

        ConnectivityManager connManager = (ConnectivityManager) AppConfigurator.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                Network network = connManager.getActiveNetwork();

                if (network == null) {
                    return false;
                } else {

                    NetworkCapabilities netCaps = connManager.getNetworkCapabilities(network);
                    return netCaps != null && netCaps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }

            } else {

                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

                return networkInfo != null && networkInfo.isConnectedOrConnecting() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }

        return false;
    }

    /**
     * On API 23 and later both INTERNET and VALIDATED are required, so a network whose internet
     * access the system has not verified reads as offline. Earlier versions only check that the
     * active network is available and connected.
     */
    public static boolean isClientConnectToInternet() {

        ConnectivityManager connManager = (ConnectivityManager) AppConfigurator.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                Network network = connManager.getActiveNetwork();

                if (network == null) {
                    return false;
                } else {
                    NetworkCapabilities nc = connManager.getNetworkCapabilities(network);
                    return nc != null &&
                            nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }

            } else {

                NetworkInfo info = connManager.getActiveNetworkInfo();

                return info != null && info.isAvailable() && info.isConnected();
            }
        }

        return false;
    }

    /**
     * Reports only whether the Wi-Fi radio is on, not whether a network is joined; a missing
     * service gives false.
     */
    private static boolean isDeviceWifiEnabled(Context context) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            return wifiManager.isWifiEnabled();
        }

        return false;
    }

    public static boolean isGoogleDnsReachable() {

        String pingCommand = "/system/bin/ping -c 1 8.8.8.8";
        Process p;

        try {
            p = Runtime.getRuntime().exec(pingCommand);
            return (p.waitFor() == 0);

        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * getByName resolves the host first; a literal IP needs no lookup. isReachable then probes
     * within the timeout. An unresolvable host throws UnknownHostException, an IOException, and so
     * returns false like any other I/O failure.
     */
    public static boolean isHostReachable(String IPAddress, int timeoutInMs) {

        try {
            return InetAddress.getByName(IPAddress).isReachable(timeoutInMs);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the last value written. A connected event in onConnectionChange does not set the
     * flag back to true.
     */
    public static boolean isInternetConnectionAvailable() {
        return isInternetConnectionAvailable;
    }

    /**
     * Calls the hidden getMobileDataEnabled method by reflection, and also requires the active
     * network to be a connected mobile one; both must hold. Any reflection or invocation failure
     * ends at the final false.
     */
    private static boolean isMobileDataEnabled(Context context) {

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {

                Method method = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);

                boolean mobileDataEnabled = (Boolean) method.invoke(cm);

                // Force check if Connection interface is Mobile
                boolean connectedMobile = false;

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                if (activeNetwork != null)
                    connectedMobile = activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;

                return mobileDataEnabled && connectedMobile;
            }
        } catch (Exception e) {
            new StringBuilder().append("isMobileDataEnabled exception ").append(Log.getStackTraceString(e));
            // Some problem accessible private API
        }

        return false;
    }

    // Used by NetworkReachabilityListener to listen network connected/disconnected/changed events
    private static void onConnectionChange(ConnectivityListener.ConnectivityStatus connectivityStatus) {

        // The whole handler runs under netMutex, including the early return on the timer check, so
        // two events never interleave their navigation changes.
        synchronized (netMutex) {

            new StringBuilder().append("STATE: ").append(connectivityStatus.getState());
            new StringBuilder().append("TYPE NAME: ").append(connectivityStatus.getTypeName());
            new StringBuilder().append("TYPE: ").append(connectivityStatus.getType());

            // Until the first onboarding is complete, every event, connected or not, only shows
            // onboarding.
            if (DMANavigationCL.getInstance().hasUserCompletedTheFirstOnBoard()) {

                // A disconnect clears the internet flag, marks the SIP service stopped, reports
                // the loss and starts the error process.
                if (connectivityStatus.getState() == ConnectivityListener.NetworkConnectionState.DISCONNECTED) {
                    isInternetConnectionAvailable = false;
                    PjsipManager.updateSipServiceStatusBehaviourSubject(PjsipManager.SIP_SERVICE_STATUS.STOPPED);
                    sendSmapiEventForConnectivityChange(false, -1);
                    DMANavigationCL.getInstance().clearCurrentStatusAndStartAppErrorProcess();

                } else {

                    // The connected event is reported before the timer check, so it is tracked
                    // even when routing is then skipped.
                    sendSmapiEventForConnectivityChange(true, connectivityStatus.getType());

                    // With the CoCuS backend, network changes are ignored while the app timer is still running
                    if (AppTimer.getRemainingTime() > 0 && AppConfigurator.isCocusBackend())
                        return;

                    // Type 0 is Wi-Fi
                    if (connectivityStatus.getType() == 0)
                        DMANavigationCL.getInstance().setupDiscoveryProcess();
                    else
                        // Mobile
                        DMANavigationCL.getInstance().setupRemoteAccessProcess();
                }

            } else {
                DMANavigationCL.getInstance().showFirstOnBoard();
            }
        }
    }

    /**
     * Builds a Discovery KPI event. When connectivity is available it is PhoneConnected, labelled
     * WiFi for type 0 and Mobile for any other type; otherwise it is PhoneNotConnected with no
     * label. The -1 type passed on disconnect is therefore never read.
     */
    private static void sendSmapiEventForConnectivityChange(boolean isConnectivityAvailable, int connectivityType) {

        if (isConnectivityAvailable) {

            KPIAppUsage event = new KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Discovery,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.PhoneConnected,
                    connectivityType == 0 ? "WiFi" : "Mobile");

            SmapiManager.trackEvent(event, SmapiManager.UIeventElement.NA);

        } else {

            KPIAppUsage event = new KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Discovery,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.PhoneNotConnected,
                    null);

            SmapiManager.trackEvent(event, SmapiManager.UIeventElement.NA);
        }
    }

    // Configures the security settings of the Wi-Fi configuration for the given cipher mode
    private static void setChiperMode(WifiConfiguration wifiConfig, int chiperMode, String password) {
        // Mode numbers are shifted by one between the two paths. When isHuawei() is true, 0 is
        // open, 1 is a WPA passphrase and 2 is WEP; otherwise 1 is open, 2 is WPA and 3 is WEP.
        // Unlisted modes leave the configuration with no security fields set.
        if (AppConfigurator.isHuawei()) {
            switch (chiperMode) {
                case 0:
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    break;
                case 1:
                    // Wrapping the key in double quotes makes WifiConfiguration read it as an
                    // ASCII passphrase rather than a hex key.
                    wifiConfig.preSharedKey = String.format("\"%s\"", password);
                    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    break;
                case 2:
                    // The WEP key goes in slot 0 with no key management, and only WEP40 is set as
                    // the group cipher.
                    wifiConfig.wepKeys[0] = String.format("\"%s\"", password);
                    wifiConfig.wepTxKeyIndex = 0;
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    break;
            }

        } else { // Cipher modes for the other modem types
            switch (chiperMode) {
                case 1:
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    break;
                case 2:
                    wifiConfig.preSharedKey = String.format("\"%s\"", password);
                    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    break;
                case 3:
                    wifiConfig.wepKeys[0] = String.format("\"%s\"", password);
                    wifiConfig.wepTxKeyIndex = 0;
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    break;
            }
        }
    }


    /**
     * Disposing first keeps at most one subscription alive, so repeated starts do not deliver each
     * event more than once.
     */
    public static void startNetworkReachabilityListener() {
        dismissNetworkReachabilityListener();
        networkReachabilityDisp = ConnectivityListener.INSTANCE.observeNetworkConnectivity(getNetworkConsumer());
    }

    /**
     * Finds the interface that holds the DHCP-assigned address and returns the broadcast of the
     * last interface address that has one; IPv6 entries have no broadcast. It returns null when
     * DhcpInfo is missing or anything throws, for example when no interface matches the address.
     */
    public static String getBroadcastIpAddressForTheCurrentSubnet(Context context) {

        String broadcastIpAddress = null;

        try {
            DhcpInfo dhcpInfo = getCurrentDhcpInfo(context);

            if (dhcpInfo != null) {

                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByAddress(toBytes(dhcpInfo.ipAddress)));

                for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                    new StringBuilder().append("Address ").append(interfaceAddress.toString());
                    InetAddress address = interfaceAddress.getBroadcast();
                    if (address != null) {
                        broadcastIpAddress = address.getHostAddress();
                    }
                }
            }

        } catch (Exception e) {
            new StringBuilder().append("Failed to get broadcast ip address: ").append(e.getMessage());
        }

        new StringBuilder().append("Broadcast ip address: ").append(broadcastIpAddress);

        return broadcastIpAddress;
    }

    /**
     * A zero gateway means no address is set, and the method returns null. Otherwise the int is
     * unpacked by toBytes into a dotted IPv4 string.
     */
    private static String getGatewayIpAddressForTheCurrentSubnet(Context context) {

        String gatewayIpAddress = null;

        try {
            DhcpInfo dhcpInfo = getCurrentDhcpInfo(context);

            // The gateway is stored little-endian, so addresses with the last octet >= 128 are negative
            if (dhcpInfo != null && dhcpInfo.gateway != 0) {

                new StringBuilder().append("Gateway ip address as int: ").append(dhcpInfo.gateway);

                InetAddress address = InetAddress.getByAddress(toBytes(dhcpInfo.gateway));

                if (address != null) {
                    gatewayIpAddress = address.getHostAddress();
                }
            }

        } catch (Exception e) {
            new StringBuilder().append("Failed to get gateway ip address: ").append(e.getMessage());
        }

        new StringBuilder().append("Gateway ip address: ").append(gatewayIpAddress);

        return gatewayIpAddress;
    }

    public static boolean areDeviceWifiAndMobileDataDisabled(Context context) {

        // Return true if both Wi-Fi and Mobile Data are disabled on the Device
        return !isDeviceWifiEnabled(context) && !isMobileDataEnabled(context);
    }

    /**
     * Adapts onConnectionChange to the Consumer type that ConnectivityListener expects.
     */
    private static Consumer<ConnectivityListener.ConnectivityStatus> getNetworkConsumer() {
        return connectivityStatus -> onConnectionChange(connectivityStatus);
    }

    /**
     * Besides external callers, the connectivity check calls this from the io thread; it does not
     * take netMutex.
     */
    public static void setInternetConnection(boolean internetConnectionAvailable) {
        NetworkManager.isInternetConnectionAvailable = internetConnectionAvailable;
    }

    /**
     * Unpacks an int low byte first, so the least significant byte lands at index 0. The byte cast
     * keeps only the low 8 bits, so octets above 127 become negative. For example, 0x0101A8C0
     * gives {-64, -88, 1, 1}, which is 192.168.1.1.
     */
    private static byte[] toBytes(int i) {

        byte[] result = new byte[4];

        for (int j = 0; j < 4; j++) {
            result[j] = (byte) (i >> (j * 8));
        }

        return result;
    }
}
