// Stand-in for the cloud and the operator's backends that the maker's native library "cpefull" talks to (none can be
// had): the login cloud with the account's paired routers, default router and token, and the backends for push
// registration, remote access, forced updates, Wi-Fi doctor, Athena discounts and the diagnostic and start pages.
// Plain Java; answers come from this state and the simulated router's. Callers hold Sim's lock.
package belnetor.dma.cpe.sim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class SimCloud {

    public static final class PairedRouter {
        public final String serial;
        public final int model;

        public PairedRouter(String serial, int model) {
            this.serial = serial;
            this.model = model;
        }
    }

    public static final class Registration {
        public String serial, pushToken, platform, appVersion;
        public boolean newDevice, missedCall, wifiExpired, guestExpiration;
        public int pendingMissedCalls, pendingNewDevices;
    }

    // Login cloud
    public String token, accountId, subId, appVersion;
    public boolean skipLoginEndpoint;
    public int timeoutSeconds;
    public final List<PairedRouter> paired = new ArrayList<>();
    public String defaultSerial;
    public final List<String> footprint = new ArrayList<>();
    /** Onboarding error the cloud answers discovery with (demo): -1 none, else a DmaDemoManager case. */
    public int backendError = -1;

    // Backends
    public final Map<String, Registration> registrations = new HashMap<>();
    public final Map<String, Boolean> remoteAccess = new HashMap<>();
    public final Map<String, String> startIds = new HashMap<>();
    public String latestAppVersion, minAppVersion, diagnosticUrl, startUrl;
    public boolean remoteAccessDefault;
    public String athenaStatus, athenaNextRequest;
    public int athenaThreshold;
    private int wifiDoctorBatches;

    SimCloud(Properties p, SimRouter router) {
        accountId = p.getProperty("cloud.account");
        for (String s : p.getProperty("cloud.paired", "").split(",")) {
            if ("router".equals(s)) paired.add(new PairedRouter(router.serial, router.model));
            else if (!s.isEmpty()) paired.add(new PairedRouter(s, router.model));
        }
        for (String s : p.getProperty("cloud.footprint", "").split(",")) {
            if (!s.isEmpty()) footprint.add(s);
        }
        latestAppVersion = p.getProperty("backend.latestAppVersion");
        minAppVersion = p.getProperty("backend.minAppVersion");
        remoteAccessDefault = Boolean.parseBoolean(p.getProperty("backend.remoteAccess"));
        athenaStatus = p.getProperty("backend.athenaStatus");
        athenaThreshold = Integer.parseInt(p.getProperty("backend.athenaThreshold"));
        diagnosticUrl = p.getProperty("backend.diagnosticUrl");
        startUrl = p.getProperty("backend.startUrl");
    }

    public PairedRouter pairedRouter(String serial) {
        for (PairedRouter r : paired) {
            if (r.serial.equals(serial)) return r;
        }
        return null;
    }

    /** Adds or drops the router from the account, as pairing it in the cloud or removing it does. */
    public void setPaired(SimRouter router, boolean isPaired) {
        PairedRouter r = pairedRouter(router.serial);
        if (r != null) paired.remove(r);
        if (isPaired) paired.add(new PairedRouter(router.serial, router.model));
        if (!isPaired && router.serial.equals(defaultSerial)) defaultSerial = null;
    }

    // ---- backends ----

    /** Registers (or updates) an app installation for a router's notifications; answers its id, or null if unknown. */
    public String register(boolean update, String uuid, Registration r) {
        if (update) {
            if (uuid == null || !registrations.containsKey(uuid)) return null;
        } else if (uuid == null || !registrations.containsKey(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        registrations.put(uuid, r);
        return uuid;
    }

    /** Remote access for a router, known by its serial or its link account. */
    public boolean remoteAccess(SimRouter router, String id) {
        String key = router.linkAccount != null && router.linkAccount.equals(id) ? router.serial : id;
        Boolean b = remoteAccess.get(key);
        return b != null ? b : remoteAccessDefault && router.serial.equals(key);
    }

    public void setRemoteAccess(SimRouter router, String id, boolean enable) {
        String key = router.linkAccount != null && router.linkAccount.equals(id) ? router.serial : id;
        remoteAccess.put(key, enable);
    }

    /** FORCE_UPDATE below the oldest allowed version, SUGGESTED below the newest, else ALL_GOOD. */
    public String updateVerdict(String version) {
        if (compareVersions(version, minAppVersion) < 0) return "FORCE_UPDATE";
        if (compareVersions(version, latestAppVersion) < 0) return "SUGGESTED";
        return "ALL_GOOD";
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("[^0-9]+"), y = (b == null ? "0" : b).split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    /** A new Wi-Fi doctor analysis of the router's network. */
    public String newWifiDoctorBatch(String serial) {
        return serial + "-" + (++wifiDoctorBatches);
    }

    /** Wi-Fi quality 0..100 of the wireless hosts online (signal 0..4, 4 being very low), 100 with none. */
    public static int wifiQuality(SimRouter router) {
        int sum = 0, n = 0;
        for (SimRouter.Host h : router.hosts) {
            if (!h.online || h.band == null) continue;
            int s = h.signal == 4 ? 0 : Math.max(0, h.signal);
            sum += s * 100 / 3;
            n++;
        }
        return n == 0 ? 100 : Math.min(100, sum / n);
    }

    /** Tips: weak stations should move closer, strong 2.4 GHz stations could use 5 GHz. Type to device names. */
    public static Map<String, List<String>> wifiTips(SimRouter router) {
        Map<String, List<String>> tips = new HashMap<>();
        for (SimRouter.Host h : router.hosts) {
            if (!h.online || h.band == null) continue;
            String type = null;
            if (h.signal <= 1 || h.signal == 4) type = "move_station";
            else if ("24ghz".equals(h.band) && h.signal == 3 && router.main5 != null && router.main5.enabled) type = "confine_station_to_5GHz";
            if (type != null) tips.computeIfAbsent(type, k -> new ArrayList<>()).add(h.name);
        }
        return tips;
    }

    /** Athena verdict for a line running at the given speed (kbit/s). */
    public String athenaVerdict(double speed) {
        if ("ELIGIBLE".equals(athenaStatus) && speed > athenaThreshold) return "ABOVE_THRESHOLD";
        return athenaStatus;
    }
}
