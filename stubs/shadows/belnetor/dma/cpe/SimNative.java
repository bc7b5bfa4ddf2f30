// Stand-in for the JNI side of the maker's native library "cpefull" (not here): what the Robolectric shadows of the
// belnetor.dma.cpe wrappers hand on to. It answers from the one simulated router, cloud and backends (cpe.sim), turning
// their state into the app's models; asynchronous answers go to the NativeCallbackListener on the library's thread.
// This file: connection and certificate setup, discovery, the backends, the login cloud and the demo setters.
package belnetor.dma.cpe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.cpe.sim.SimCertificates;
import belnetor.dma.cpe.sim.SimCloud;
import belnetor.dma.cpe.sim.SimRouter;
import belnetor.dma.models.interface_.CPEInterface;
import belnetor.dma.models.interface_.NativeCallbackListener;
import belnetor.dma.models.obj_.backend.VoxNotifications;
import belnetor.dma.models.obj_.cocus.Footprint;
import belnetor.dma.models.obj_.cpe.CPE_Discovery;
import belnetor.dma.models.obj_.cpe.PairedCPE;
import belnetor.dma.models.obj_.cpe.athena.AthenaDiscount;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.native_responses.HttpResponseCode;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.util.PushNotificationPlatform;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorPreview;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorTip;

public final class SimNative {

    /** Native error codes (InternalErrorCode) and the cloud's (CocusResponseCode). */
    static final int CONNECTION_ERROR = -1, SOCKET_CONNECTION_FAILED = 18, ROUTER_UNREACHABLE = 1002;

    private SimNative() {
    }

    // ---- plumbing ----

    /** Runs op under the state lock on the library's thread, after delayMs, and hands its answer to the listener. */
    public static void answer(long delayMs, Function<Sim, Native_Response> op) {
        Sim s = Sim.get();
        s.worker.schedule(() -> {
            Native_Response res;
            synchronized (s) {
                res = op.apply(s);
            }
            deliver(s, res);
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    public static void answer(Function<Sim, Native_Response> op) {
        answer(0, op);
    }

    public static void deliver(Sim s, Native_Response res) {
        NativeCallbackListener l = (NativeCallbackListener) s.listener;
        if (l != null && res != null) {
            l.nativeResponseCallback(res);
        }
    }

    /** A synchronous call: runs op under the state lock on the caller's thread. */
    public static <T> T call(Function<Sim, T> op) {
        Sim s = Sim.get();
        synchronized (s) {
            return op.apply(s);
        }
    }

    public static Native_Response ok(int id, Object body) {
        return new Native_Response(id, body, 200, 0, null);
    }

    public static Native_Response error(int id, int http, String code, String msg, int err) {
        return new Native_Response(id, null, http, 0, new Error_Response(code, msg, err));
    }

    public static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    /** Reports a request to the backends and its status to the SMAPI network-event callback, if one is set. */
    public static void networkEvent(Sim s, String path, HttpResponseCode.httpMethod method, int status) {
        CpeInitWrp.SmapiNetworkEventCallback cb = (CpeInitWrp.SmapiNetworkEventCallback) s.smapiCallback;
        if (cb != null) {
            String id = UUID.randomUUID().toString();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            cb.onSmapiNetworkEventRequestReceived(id, path, method.getValue(), headers);
            cb.onSmapiNetworkEventResponseReceived(id, status, null, headers);
        }
    }

    // ---- CpeInitWrp ----

    public static int loadSecureConfigurations(String configuration) {
        return call(s -> {
            try {
                new JSONObject(configuration);
            } catch (JSONException | NullPointerException e) {
                return CONNECTION_ERROR;
            }
            s.configuration = configuration;
            return 0;
        });
    }

    /** Sets up the way to the router: its model's protocol, locally or by its remote alias. */
    public static int setupCPEConnections(String apiPrefix, int model, String trustStore, boolean remote, String alias, String backupDir) {
        return call(s -> {
            if (!s.router.knowsModel(model) || (remote && (alias == null || alias.trim().isEmpty()))) {
                s.connected = false;
                return CONNECTION_ERROR;
            }
            s.connected = true;
            s.connectionModel = model;
            s.remote = remote;
            s.connectionAlias = alias;
            return 0;
        });
    }

    /**
     * The router seen on this LAN; while it is not seen, the cloud's onboarding error (demo) or no answer. A DE router is
     * looked up in the cloud under the user's ID login, which refuses a discovery without it.
     */
    public static Native_Response discoveryCPE(String trustStore, String gateway, String addresses) {
        return call(s -> {
            SimRouter r = s.router;
            if ("DE".equals(r.opco) && !loggedIn(s)) {
                return error(0, 401, "unauthorized", "No valid access token", 401);
            }
            if (!r.discoverable) {
                switch (s.cloud.backendError) {
                    case -1:
                        return new Native_Response(0, null, 0, SOCKET_CONNECTION_FAILED, null);
                    case 0:
                        return error(0, 404, "102", "Subscriptions not found", 102);
                    case 1:
                        return error(0, 404, "103", "Invalid subscriptions", 103);
                    case 2:
                        return error(0, 404, "105", "Customer owning id not set", 105);
                    case 4:
                        return error(0, 404, "no_broadband_subscriptions", "No broadband subscription", 0);
                    case 5:
                        return error(0, 500, "999", "Generic error", 999);
                    default:
                        return error(0, 404, "107", "No active router in the contract", 107);
                }
            }
            return ok(0, new CPE_Discovery(r.model, bytes(r.manufacturer), bytes(r.apiVersion), bytes(r.hardware), bytes(r.serial),
                    bytes(r.localId), bytes(r.apiPrefix), bytes(r.opco), r.adminPasswordIsDefault));
        });
    }

    public static int createNewCertificate(String opco, String serial, String serialHex, String certPath, String keyPath, byte[] secret) {
        return SimCertificates.create(serial, certPath, keyPath, secret);
    }

    public static int storeClientCertificate(String certPath, String keyPath, String certPem, String keyPem, byte[] secret) {
        return SimCertificates.store(certPath, keyPath, certPem, keyPem, secret);
    }

    /** Loads the client certificate the library presents to the router from now on. */
    public static int configureCertificate(String certPath, String keyPath, byte[] secret) {
        int[] code = new int[1];
        String[] client = SimCertificates.load(certPath, keyPath, secret, code);
        if (client != null) {
            call(s -> {
                s.clientCertificate = client[1];
                return s.client = client[0];
            });
        }
        return code[0];
    }

    // ---- CpeBackendWrp ----

    public static int setupBackendConnections(String trustStore) {
        return call(s -> {
            if (trustStore == null || !new java.io.File(trustStore).isFile()) {
                return CONNECTION_ERROR;
            }
            s.trustStore = trustStore;
            return 0;
        });
    }

    /** Argument order as BackendManager passes it. */
    public static Native_Response registerVoxOnBackend(boolean update, String serial, String mac, String pushToken, String os, String deviceType,
                                                String osVersion, String firmware, String appVersion, String opco, VoxNotifications n,
                                                PushNotificationPlatform platform, String uuid, boolean remote, int model, String hardware) {
        return call(s -> {
            if (serial == null || serial.isEmpty() || n == null) {
                networkEvent(s, "/registration", HttpResponseCode.httpMethod.POST, 400);
                return error(Native_Response.BACKEND_REGISTRATION, 400, "bad_request", "serial and notifications required", 0);
            }
            SimCloud.Registration reg = new SimCloud.Registration();
            reg.serial = serial;
            reg.pushToken = pushToken;
            reg.platform = platform == null ? null : platform.name();
            reg.appVersion = appVersion;
            reg.newDevice = n.isNewDeviceNotificationActive();
            reg.missedCall = n.isMissedCallNotificationActive();
            reg.wifiExpired = n.isWifiExpiredNotificationActive();
            reg.guestExpiration = n.isGuestWifiExpiration();
            String id = s.cloud.register(update, uuid, reg);
            int status = id == null ? 404 : update ? 200 : 201;
            networkEvent(s, "/registration", update ? HttpResponseCode.httpMethod.PUT : HttpResponseCode.httpMethod.POST, status);
            return id == null ? error(Native_Response.BACKEND_REGISTRATION, 404, "not_registered", "unknown registration", 0)
                    : new Native_Response(Native_Response.BACKEND_REGISTRATION, id, status, 0, null);
        });
    }

    /** Argument order as ForceAppUpdateManager passes it. */
    public static Native_Response getForcedUpdateStatus(String serial, String mac, String channelId, String os, String phoneModel, String osVersion,
                                                 String firmware, String appVersion, String opco, VoxNotifications n,
                                                 PushNotificationPlatform platform, int model, String hardware, String routers) {
        return call(s -> {
            networkEvent(s, "/app/update", HttpResponseCode.httpMethod.POST, 200);
            String verdict = s.cloud.updateVerdict(appVersion);
            try {
                JSONObject body = new JSONObject().put("status", verdict).put("additionalInfo", s.cloud.latestAppVersion)
                        .put("message", "ALL_GOOD".equals(verdict) ? "up to date" : "version " + s.cloud.latestAppVersion + " available");
                return ok(0, body.toString());
            } catch (JSONException e) {
                return error(0, 500, "server_error", e.getMessage(), 0);
            }
        });
    }

    private static boolean ownRouter(Sim s, String serial) {
        return s.router.serial.equals(serial);
    }

    public static Native_Response getWifiDoctorBatchId(String serial) {
        return call(s -> ownRouter(s, serial) ? ok(0, s.cloud.newWifiDoctorBatch(serial)) : error(0, 404, "not_found", "unknown router", 0));
    }

    public static Native_Response getWifiDoctorQualityLevel(String serial, String batchId, String testId) {
        return call(s -> ownRouter(s, serial) && batchId != null ? ok(0, SimCloud.wifiQuality(s.router))
                : error(0, 404, "not_found", "unknown analysis", 0));
    }

    public static Native_Response getWifiDoctorPreview(String serial, String batchId) {
        return call(s -> ownRouter(s, serial) && batchId != null
                ? ok(Native_Response.WIFI_DOCTOR_PREVIEW_ID, new WifiDoctorPreview(SimCloud.wifiQuality(s.router), wifiTips(s)))
                : error(Native_Response.WIFI_DOCTOR_PREVIEW_ID, 404, "not_found", "unknown analysis", 0));
    }

    public static Native_Response getWifiDoctorTips(String serial, String batchId, String testId) {
        return call(s -> ownRouter(s, serial) && batchId != null ? ok(0, wifiTips(s)) : error(0, 404, "not_found", "unknown analysis", 0));
    }

    private static ArrayList<WifiDoctorTip> wifiTips(Sim s) {
        ArrayList<WifiDoctorTip> tips = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : SimCloud.wifiTips(s.router).entrySet()) {
            ArrayList<byte[]> devices = new ArrayList<>();
            for (String d : e.getValue()) devices.add(bytes(d));
            tips.add(new WifiDoctorTip(e.getKey(), devices));
        }
        return tips;
    }

    public static byte[] getVodafoneStartUrl(String serial, String uniqueId, boolean mobileData, String client) {
        return call(s -> uniqueId == null || serial == null ? null
                : bytes(s.cloud.startUrl + "?serial=" + enc(serial) + "&id=" + enc(uniqueId) + "&network=" + (mobileData ? "mobile" : "wifi")
                + "&client=" + enc(client)));
    }

    public static byte[] getVodafoneStartUniqueId(String serial) {
        return call(s -> serial == null ? null : bytes(s.cloud.startIds.computeIfAbsent(serial, k -> UUID.randomUUID().toString())));
    }

    public static boolean isDDURemoteAccessEnable(String id) {
        return call(s -> {
            networkEvent(s, "/remote-access", HttpResponseCode.httpMethod.GET, 200);
            return s.cloud.remoteAccess(s.router, id);
        });
    }

    public static boolean setDDURemoteAccessStatus(String id, boolean enable) {
        return call(s -> {
            if (id == null || !(id.equals(s.router.serial) || id.equals(s.router.linkAccount))) {
                networkEvent(s, "/remote-access", HttpResponseCode.httpMethod.PUT, 404);
                return false;
            }
            s.cloud.setRemoteAccess(s.router, id, enable);
            networkEvent(s, "/remote-access", HttpResponseCode.httpMethod.PUT, 204);
            return true;
        });
    }

    /** Argument order as AthenaManager passes it: market, current speed, router serial, phone MAC. */
    public static Native_Response getAthenaDiscount(String market, String speed, String serial, String mac) {
        return call(s -> {
            double current;
            try {
                current = Double.parseDouble(speed);
            } catch (NumberFormatException | NullPointerException e) {
                return error(Native_Response.GET_ATHENA_DISCOUNT, 400, "bad_request", "speed required", 0);
            }
            if (!ownRouter(s, serial)) {
                return error(Native_Response.GET_ATHENA_DISCOUNT, 404, "not_found", "unknown router", 0);
            }
            s.cloud.athenaNextRequest = Sim.timestamp(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)));
            return ok(Native_Response.GET_ATHENA_DISCOUNT, new AthenaDiscount(s.cloud.athenaVerdict(current), s.cloud.athenaThreshold,
                    s.cloud.athenaNextRequest));
        });
    }

    /** An eligible line gets its discount request filed (201); any other answers 200, nothing filed. */
    public static Native_Response sendAthenaDiscount(String market, String speed, String serial, String mac) {
        return call(s -> {
            if (!ownRouter(s, serial)) {
                return error(Native_Response.SEND_ATHENA_DISCOUNT, 404, "not_found", "unknown router", 0);
            }
            if ("ELIGIBLE".equals(s.cloud.athenaStatus)) {
                s.cloud.athenaStatus = "PENDING_REQUEST";
                return new Native_Response(Native_Response.SEND_ATHENA_DISCOUNT, null, 201, 0, null);
            }
            return new Native_Response(Native_Response.SEND_ATHENA_DISCOUNT, null, 200, 0, null);
        });
    }

    /** The self-care page for the line, signed over its parameters. Argument order as the callers pass it. */
    public static String createDiagnosticURL(String number, String account, String opco, int model) {
        return call(s -> {
            String query = "number=" + enc(number) + "&account=" + enc(account) + "&opco=" + enc(opco) + "&model=" + model;
            return s.cloud.diagnosticUrl + "?" + query + "&sig=" + sha256(query + s.router.serial);
        });
    }

    /** "missed_call" or "new_device"; clearing the latter also ends the router's "new" mark on its hosts. */
    public static boolean clearVoxNotification(String type) {
        return call(s -> {
            if ("new_device".equals(type)) {
                for (SimRouter.Host h : s.router.hosts) h.isNew = false;
            }
            boolean any = false;
            for (SimCloud.Registration r : s.cloud.registrations.values()) {
                if ("missed_call".equals(type)) r.pendingMissedCalls = 0;
                else if ("new_device".equals(type)) r.pendingNewDevices = 0;
                else return false;
                any = true;
            }
            networkEvent(s, "/notifications/" + type, HttpResponseCode.httpMethod.DELETE, any ? 204 : 404);
            return any;
        });
    }

    public static String enc(String v) {
        try {
            return URLEncoder.encode(v == null ? "" : v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sha256(String v) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(v.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- CpeSuperWifiBackendWrp: the Super Wi-Fi (mesh) cloud, over the router's extenders and hosts ----

    public static Native_Response superWifiRequest(int method, int actionId, String url, String body, String clientId, String entityId) {
        return call(s -> {
            String[] p = url == null ? new String[0] : url.split("\\?")[0].split("/");
            // /api/Customers/{customer}/Locations | /api/Customers/{c}/locations/{l}/(devices|nodes[/{node}])
            if (p.length < 5 || !"Customers".equals(p[2])) {
                return new Native_Response(actionId, null, 404, 0, null);
            }
            String location = "loc-" + s.router.serial;
            try {
                if (p.length == 5 && "Locations".equals(p[4])) {
                    JSONObject loc = new JSONObject().put("id", location).put("customerId", p[3]).put("name", "Home")
                            .put("ssid", s.router.main24 == null ? null : s.router.main24.ssid);
                    return new Native_Response(actionId, bytes(new JSONArray().put(loc).toString()), 200, 0, null);
                }
                if (p.length < 7 || !location.equals(p[5])) {
                    return new Native_Response(actionId, null, 404, 0, null);
                }
                if ("devices".equals(p[6])) {
                    JSONArray devices = new JSONArray();
                    for (SimRouter.Host h : s.router.hosts) {
                        devices.put(new JSONObject().put("mac", h.mac).put("name", h.name).put("ip", h.ip)
                                .put("connectionState", h.online ? "connected" : "disconnected").put("freqBand", h.band)
                                .put("parentNodeId", s.router.serial));
                    }
                    return new Native_Response(actionId, bytes(new JSONObject().put("devices", devices).toString()), 200, 0, null);
                }
                if (p.length == 7 && "nodes".equals(p[6])) {
                    JSONArray nodes = new JSONArray();
                    for (SimRouter.Extender e : s.router.extenders) nodes.put(node(e));
                    return new Native_Response(actionId, bytes(new JSONObject().put("nodes", nodes).toString()), 200, 0, null);
                }
                SimRouter.Extender e = null;
                for (SimRouter.Extender x : s.router.extenders) {
                    if (p.length == 8 && x.id.equals(p[7])) e = x;
                }
                if (e == null) {
                    return new Native_Response(actionId, null, 404, 0, null);
                }
                switch (HttpResponseCode.httpMethod.fromInt(method)) {
                    case PUT:
                        e.name = new JSONObject(body).optString("nickname", e.name);
                        return new Native_Response(actionId, bytes(node(e).toString()), 200, 0, null);
                    case DELETE:
                        s.router.extenders.remove(e);
                        return new Native_Response(actionId, null, 204, 0, null);
                    default:
                        return new Native_Response(actionId, bytes(node(e).toString()), 200, 0, null);
                }
            } catch (JSONException | NullPointerException e) {
                return new Native_Response(actionId, null, 400, 0, null);
            }
        });
    }

    private static JSONObject node(SimRouter.Extender e) throws JSONException {
        return new JSONObject().put("id", e.id).put("mac", e.mac).put("nickname", e.name).put("defaultName", e.id)
                .put("connectionState", e.online ? "connected" : "offline");
    }

    // ---- CpeV30Ra1JrpcWrp's statics: the login cloud ----

    /** The cloud needs a token; without one it asks the app's refresh callback (if any) for a new one. */
    private static boolean loggedIn(Sim s) {
        if (s.cloud.token == null && s.tokenRefresh != null) {
            s.cloud.token = ((CPEInterface.TokenRefreshListener) s.tokenRefresh).onTokenRefresh();
        }
        return s.cloud.token != null;
    }

    public static void setToken(String token) {
        call(s -> s.cloud.token = token);
    }

    public static void setAccountIdAndSub(String accountId, String subId) {
        call(s -> {
            s.cloud.accountId = accountId;
            return s.cloud.subId = subId;
        });
    }

    public static void setSkipLoginEndpoint() {
        call(s -> s.cloud.skipLoginEndpoint = true);
    }

    public static void setAppVersion(String version) {
        call(s -> s.cloud.appVersion = version);
    }

    public static void setTimeout(int seconds) {
        call(s -> s.cloud.timeoutSeconds = seconds);
    }

    public static void setCallback(CPEInterface.TokenRefreshListener listener) {
        call(s -> s.tokenRefresh = listener);
    }

    public static ArrayList<PairedCPE> getCocusPairedCPEs() {
        return call(s -> {
            if (!loggedIn(s)) {
                return null;
            }
            ArrayList<PairedCPE> res = new ArrayList<>();
            for (SimCloud.PairedRouter r : s.cloud.paired) res.add(new PairedCPE(r.model, r.serial));
            return res;
        });
    }

    public static boolean setDefaultCPE(String serial) {
        return call(s -> {
            if (!loggedIn(s) || s.cloud.pairedRouter(serial) == null) {
                return false;
            }
            s.cloud.defaultSerial = serial;
            return true;
        });
    }

    public static boolean deleteCpe(String serial) {
        return call(s -> {
            SimCloud.PairedRouter r = s.cloud.pairedRouter(serial);
            if (!loggedIn(s) || r == null) {
                return false;
            }
            s.cloud.paired.remove(r);
            if (serial.equals(s.cloud.defaultSerial)) s.cloud.defaultSerial = null;
            return true;
        });
    }

    public static boolean deleteAllCpes() {
        return call(s -> {
            if (!loggedIn(s)) {
                return false;
            }
            s.cloud.paired.clear();
            s.cloud.defaultSerial = null;
            return true;
        });
    }

    public static Footprint getfootprint() {
        return call(s -> loggedIn(s) ? new Footprint(new ArrayList<>(s.cloud.footprint)) : null);
    }

    // ---- CpeDemoWrp's statics: the demo screen sets the simulated network's state ----

    public static void setDemoConnectionStatus(boolean up) {
        call(s -> s.router.wanUp = up);
    }

    public static void setDemoConnectionType(String type) {
        call(s -> s.router.wanType = type);
    }

    /** "Dormant", "Active" or "Passive+". */
    public static void setDemoSuperWiFiStatus(String status) {
        call(s -> s.router.superWifiStatus = "Passive+".equals(status) ? "PassivePlus" : status);
    }

    public static void setDemoAthenaStatus(String status) {
        call(s -> s.cloud.athenaStatus = status);
    }

    public static void setDemoPremiumWiFiCompatibilityStatus(boolean enabled) {
        call(s -> s.router.compatibilityMode = enabled);
    }

    /** 0: the app is paired (with the router and in the cloud); -1: it must pair; -2: pairing fails. */
    public static void setDemoPairingStatus(int status) {
        call(s -> {
            s.router.pairingFails = status == -2;
            s.router.authorizedClients.clear();
            s.router.acceptsAnyClient = status == 0;
            s.cloud.setPaired(s.router, status == 0 || s.cloud.pairedRouter(s.router.serial) != null);
            return null;
        });
    }

    public static void setDemoPairingPswdStatus(boolean needsPassword) {
        call(s -> s.router.pairingNeedsPassword = needsPassword);
    }

    public static void setDemoBackendError(int error) {
        call(s -> s.cloud.backendError = error);
    }

    public static void setDemoDiscoveryStatus(boolean discoverable) {
        call(s -> s.router.discoverable = discoverable);
    }

    public static void setDemoDiscoveredVox(int model) {
        call(s -> {
            s.router.setModel(model);
            if (s.cloud.pairedRouter(s.router.serial) != null) s.cloud.setPaired(s.router, true);
            return null;
        });
    }

    public static void setDemoSuperWiFiNumberOfExt(int online) {
        call(s -> {
            s.router.setExtenders(online);
            return null;
        });
    }

    public static void setDemoHybridNetworkStatus(String status) {
        call(s -> s.router.hybrid = status);
    }

    /** DemoConfigActivity passes "bands merged". */
    public static void setDemoMainWiFiBandsStatus(boolean merged) {
        call(s -> {
            s.router.split = !merged;
            s.router.mergeBands();
            return null;
        });
    }

    public static void setDemoNumberOfPhoneLines(int lines) {
        call(s -> s.router.lineCount = Math.max(0, Math.min(lines, s.router.lines.size())));
    }

    /** DemoConfigActivity passes the three footprint routers' flags in its list order (dsl, kd, um). */
    public static void setDemoCocusFootprint(boolean dsl, boolean kd, boolean um) {
        call(s -> {
            s.cloud.footprint.clear();
            if (dsl) s.cloud.footprint.add("vfdsl");
            if (kd) s.cloud.footprint.add("vfkd");
            if (um) s.cloud.footprint.add("vfum");
            return null;
        });
    }

    public static void setDemoNetworkHealthJourney(int journey, boolean completed) {
        call(s -> {
            s.router.healthJourney = journey;
            return s.router.healthJourneyCompleted = completed;
        });
    }

    public static void setDemoItMarketType(String market) {
        call(s -> s.router.market = market);
    }
}
