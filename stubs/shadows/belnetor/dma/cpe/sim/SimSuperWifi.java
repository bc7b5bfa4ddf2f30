// Stand-in for the Super Wi-Fi agent on the simulated router (SimRouter) and what the maker's native library "cpefull"
// does towards it (no agent, MQTT broker or view service here): onboarding authentication and tokens, the MQTT session
// with its topics, the station policies (pauses, schedules) and SSID settings the app publishes, and the view service.
// The mesh is the router plus the extenders and hosts SimRouter holds; paused stations leave it. Plain Java; replies
// go to the registered Client on the broker's own thread, as a broker's would. Takes Sim's lock for its state.
package belnetor.dma.cpe.sim;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import belnetor.dma.models.obj_.swat.SwatApKt;

public final class SimSuperWifi {

    /** The app's MQTT client as the broker sees it. */
    public interface Client {
        void received(String topic, String message);

        void delivered(int token);
    }

    /** A view-service answer: HTTP status and body. */
    public static final class Reply {
        public final int code;
        public final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Result codes: success, unauthorized, agent not found, agent of another tenant, no button press. */
    public static final int OK = 0, UNAUTHORIZED = 401, FORBIDDEN = 403, NOT_FOUND = 404, TIMEOUT = 408;
    /** Network latency of one MQTT hop, the period of the indications, the user's walk to the router's button. */
    static final long LATENCY_MS = 20, IND_PERIOD_MS = 5_000, BUTTON_PRESS_MS = 2_000;
    static final String ROUTER_TYPE = "SIM-" + SwatApKt.RouterNodeId.toUpperCase(Locale.ROOT);
    static final String EXTENDER_TYPE = SwatApKt.AirtiesExtenderId;
    private static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    private static final String[] PROTECTIONS = {"OPEN", "WPAWPA2", "WEP", "WPA2", "WPA3", "WPA2WPA3"};
    private static final String[] PROTOCOLS = {"none", "wpa-wpa2-psk", "wep", "wpa2-psk", "wpa3-sae", "wpa2-psk-wpa3-sae"};

    private static SimSuperWifi current;

    private final Sim sim;
    private final ScheduledExecutorService broker;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair agentKeys;

    // Agent and cloud
    private String tenantHost;
    private PublicKey clientKey;
    private final Set<String> mqttTokens = new HashSet<>(), viewTokens = new HashSet<>();
    private JSONObject policies = new JSONObject();
    /** SSID toggles by interface: the admin state and when the toggle ends (epoch seconds). */
    private final Map<String, Object[]> toggles = new HashMap<>();

    // The library's session
    private PrivateKey heldKey;
    private boolean mqttAuthorized, viewAuthorized;
    private Client client;
    private int lastToken;
    private final Map<String, Long> subscribedUntil = new HashMap<>();
    private final Map<String, ScheduledFuture<?>> publishers = new HashMap<>();

    private SimSuperWifi(Sim sim) {
        this.sim = sim;
        broker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "swat-mqtt-sim");
            t.setDaemon(true);
            return t;
        });
        agentKeys = newKeyPair();
    }

    /** The agent of the current Sim (a new one after Sim.reset()). */
    public static synchronized SimSuperWifi get() {
        Sim sim = Sim.get();
        if (current == null || current.sim != sim) {
            if (current != null) current.broker.shutdownNow();
            current = new SimSuperWifi(sim);
        }
        return current;
    }

    // ---- tenant and authentication ----

    public void setTenant(String url, String user, String password) {
        synchronized (sim) {
            tenantHost = java.net.URI.create(url).getHost();
        }
    }

    /**
     * Finds the agent on the LAN, asks the user to press the router's button (pressButton), waits for the press and
     * hands out the client's private key and the refresh tokens of MQTT and the view service.
     */
    public int onboard(Runnable pressButton, String broadcastIp, StringBuffer pkey, StringBuffer refreshToken,
                       StringBuffer refreshTokenVS) {
        synchronized (sim) {
            SimRouter r = sim.router;
            if (broadcastIp == null || broadcastIp.isEmpty() || !r.discoverable || "Off".equals(r.superWifiStatus)) {
                return NOT_FOUND;
            }
            if (tenantHost != null && !tenantHost.equalsIgnoreCase(r.superWifiCloud)) {
                return FORBIDDEN;
            }
        }
        pressButton.run();
        try {
            Thread.sleep(BUTTON_PRESS_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return TIMEOUT;
        }
        KeyPair keys = newKeyPair();
        synchronized (sim) {
            clientKey = keys.getPublic();
            heldKey = keys.getPrivate();
            mqttTokens.clear();
            viewTokens.clear();
            pkey.append(Base64.getEncoder().encodeToString(heldKey.getEncoded()));
            refreshToken.append(newToken(mqttTokens));
            refreshTokenVS.append(newToken(viewTokens));
            mqttAuthorized = viewAuthorized = true;
            return OK;
        }
    }

    /** A known refresh token is swapped for a new one and opens the MQTT session to the key's holder. */
    public int refreshMqtt(String pkey, String refreshToken, StringBuffer newRefreshToken) {
        synchronized (sim) {
            if (!mqttTokens.remove(refreshToken)) return UNAUTHORIZED;
            try {
                heldKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pkey)));
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                return UNAUTHORIZED;
            }
            newRefreshToken.append(newToken(mqttTokens));
            mqttAuthorized = true;
            return OK;
        }
    }

    public int refreshViewService(String refreshToken, StringBuffer newRefreshToken) {
        synchronized (sim) {
            if (!viewTokens.remove(refreshToken)) return UNAUTHORIZED;
            newRefreshToken.append(newToken(viewTokens));
            viewAuthorized = true;
            return OK;
        }
    }

    private String newToken(Set<String> into) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        into.add(token);
        return token;
    }

    // ---- MQTT session ----

    public int connect(String storePath, Client c) {
        synchronized (sim) {
            if (!mqttAuthorized || "Off".equals(sim.router.superWifiStatus)) return UNAUTHORIZED;
            client = c;
            return OK;
        }
    }

    public int close() {
        synchronized (sim) {
            client = null;
            for (ScheduledFuture<?> f : publishers.values()) f.cancel(false);
            publishers.clear();
            subscribedUntil.clear();
            return OK;
        }
    }

    /** Asks for the indications of one topic (hosts, network_stats, network_topology) during duration seconds. */
    public int subscribe(String topic, int duration, String uuid) {
        synchronized (sim) {
            int token = publish();
            if (token < 0) return token;
            subscribedUntil.put(topic, System.currentTimeMillis() + duration * 1000L);
            send("rsp/" + topic, new JSONObject(map("id", uuid, "duration", duration)).toString());
            if (!publishers.containsKey(topic)) {
                publishers.put(topic, broker.scheduleAtFixedRate(() -> indicate(topic), 2 * LATENCY_MS, IND_PERIOD_MS,
                        TimeUnit.MILLISECONDS));
            }
            return token;
        }
    }

    private void indicate(String topic) {
        synchronized (sim) {
            Long until = subscribedUntil.get(topic);
            if (client == null || until == null || System.currentTimeMillis() > until) {
                subscribedUntil.remove(topic);
                ScheduledFuture<?> f = publishers.remove(topic);
                if (f != null) f.cancel(false);
                return;
            }
            send("ind/" + topic, indication(topic).toString());
        }
    }

    /** The user presses the router's WPS button: an extender waiting joins the mesh, and the agent indicates the change. */
    public void pressRouterWps() {
        synchronized (sim) {
            if (sim.router.joinWaitingExtender() == null) return;
            for (String topic : subscribedUntil.keySet()) send("ind/" + topic, indication(topic).toString());
        }
    }

    public int getStationPolicy(String uuid) {
        synchronized (sim) {
            int token = publish();
            if (token > 0) send("rsp/station_policy", stationPolicy(uuid).toString());
            return token;
        }
    }

    /** The app publishes the whole set of policies; it replaces the agent's, and the mesh follows at once. */
    public int setStationPolicy(String json) {
        synchronized (sim) {
            int token = publish();
            if (token < 0) return token;
            try {
                policies = new JSONObject(json).getJSONObject("policies");
            } catch (JSONException e) {
                return token;
            }
            for (String topic : subscribedUntil.keySet()) {
                if (!"network_topology".equals(topic)) send("ind/" + topic, indication(topic).toString());
            }
            return token;
        }
    }

    public int getPublicKey(String uuid) {
        synchronized (sim) {
            int token = publish();
            String key = Base64.getEncoder().encodeToString(agentKeys.getPublic().getEncoded());
            if (token > 0) send("rsp/public_key", new JSONObject(map("id", uuid, "publicKey", key)).toString());
            return token;
        }
    }

    /** The agent answers with the SSID settings sealed for the onboarded client. */
    public int getSsidSettings(String uuid) {
        synchronized (sim) {
            int token = publish();
            if (token < 0) return token;
            JSONObject plain = new JSONObject(map("id", uuid, "config", ssidConfig()));
            String data = seal(clientKey, plain.toString());
            send("rsp/ssid_settings", new JSONObject(map("id", uuid, "data", data)).toString());
            return token;
        }
    }

    /** Seals the settings with the agent's public key (from its public_key message); the agent opens and applies them. */
    public int setSsidSettings(String settings, String publicKeyMessage, String uuid) {
        synchronized (sim) {
            int token = publish();
            if (token < 0) return token;
            String error = null;
            try {
                byte[] key = Base64.getDecoder().decode(new JSONObject(publicKeyMessage).getString("publicKey"));
                String sealed = seal(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)), settings);
                String opened = open(agentKeys.getPrivate(), sealed);
                error = opened == null ? "message not readable" : applySsidSettings(new JSONObject(opened).getJSONArray("config"));
            } catch (JSONException | GeneralSecurityException | IllegalArgumentException e) {
                error = "bad request: " + e.getMessage();
            }
            JSONObject rsp = new JSONObject(map("id", uuid));
            put(rsp, "error", error);
            send("rsp/ssid_settings_set", rsp.toString());
            return token;
        }
    }

    /** The library opens a sealed ssid_settings message with the key it holds; null when it cannot. */
    public String decipher(String message) {
        synchronized (sim) {
            try {
                return heldKey == null ? null : open(heldKey, new JSONObject(message).getString("data"));
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /** A new delivery token, or -1 without a session; the broker confirms the delivery after one hop. */
    private int publish() {
        if (client == null) return -1;
        int token = ++lastToken;
        Client c = client;
        broker.schedule(() -> c.delivered(token), LATENCY_MS, TimeUnit.MILLISECONDS);
        return token;
    }

    /** Sends a message from the agent to the current client after two hops (to the broker and on). */
    private void send(String topic, String message) {
        String full = "agent/" + sim.router.serial + "/" + topic;
        broker.schedule(() -> {
            Client c;
            synchronized (sim) {
                c = client;
            }
            if (c != null) c.received(full, message);
        }, 2 * LATENCY_MS, TimeUnit.MILLISECONDS);
    }

    // ---- the mesh ----

    /** One access point of the mesh: the router (parent -1) or an extender. */
    static final class Node {
        String id, serial, mac, product;
        int parent = -1, rssi;
        boolean online;
    }

    /** The router first, then the extenders; the first three hang on the router, each further one on an extender. */
    List<Node> nodes() {
        SimRouter r = sim.router;
        List<Node> res = new ArrayList<>();
        Node root = new Node();
        root.serial = r.serial;
        root.mac = r.mac;
        root.product = ROUTER_TYPE;
        root.id = r.serial + "||" + ROUTER_TYPE;
        root.online = true;
        res.add(root);
        for (int i = 0; i < r.extenders.size(); i++) {
            SimRouter.Extender e = r.extenders.get(i);
            Node n = new Node();
            n.serial = e.id;
            n.mac = e.mac;
            n.product = EXTENDER_TYPE;
            n.id = e.id + "||" + EXTENDER_TYPE;
            n.online = e.online;
            n.parent = i < 3 ? 0 : i - 2;
            n.rssi = i < 3 ? -58 - 2 * i : -74;
            res.add(n);
        }
        return res;
    }

    private static List<Node> online(List<Node> nodes) {
        List<Node> res = new ArrayList<>();
        for (Node n : nodes) {
            if (n.online) res.add(n);
        }
        return res;
    }

    private static boolean wireless(SimRouter.Host h) {
        return h.band != null && !"EthernetSwitch".equals(h.iface);
    }

    /** The node a host is (or was last) connected to: private Wi-Fi hosts spread over the access points online, the rest on the router. */
    Node nodeOf(SimRouter.Host h, List<Node> online) {
        if (!wireless(h) || "Guest".equals(h.iface)) return online.get(0);
        int i = 0;
        for (SimRouter.Host o : sim.router.hosts) {
            if (o == h) break;
            if (wireless(o)) i++;
        }
        return online.get(i % online.size());
    }

    /** The interface key a host uses on its node. */
    static String interfaceOf(Node n, SimRouter.Host h) {
        String radio = "5ghz".equals(h.band) ? "_wl1" : "6ghz".equals(h.band) ? "_wl2" : "_wl0";
        return n.id + radio + ("Guest".equals(h.iface) ? ".1" : "");
    }

    static String macPlus(String mac, int n) {
        long v = Long.parseLong(mac.replace(":", ""), 16) + n;
        StringBuilder b = new StringBuilder();
        for (int i = 5; i >= 0; i--) {
            b.append(String.format(Locale.ROOT, "%02x", (v >> (8 * i)) & 0xff)).append(i > 0 ? ":" : "");
        }
        return b.toString();
    }

    /** Is the station paused now: by an unexpired "off" policy or an enabled schedule whose window holds this moment. */
    public boolean isPaused(String mac) {
        long nowSec = System.currentTimeMillis() / 1000;
        Calendar now = Calendar.getInstance();
        int day = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (String id : keys(policies)) {
            JSONObject p = policies.optJSONObject(id);
            if (p == null || !holds(p.optJSONArray("stations"), mac)) continue;
            String type = p.optString("type");
            if ("off".equals(type) && p.optLong("expires") > nowSec) return true;
            JSONObject schedule = p.optJSONObject("schedule");
            if ("schedule".equals(type) && p.optBoolean("enabled") && schedule != null) {
                JSONArray w = schedule.optJSONArray(DAYS[day]);
                if (w == null || w.length() < 2) continue;
                int start = w.optInt(0), end = w.optInt(1);
                if (start <= end ? minute >= start && minute <= end : minute >= start || minute <= end) return true;
            }
        }
        return false;
    }

    private static boolean holds(JSONArray macs, String mac) {
        for (int i = 0; macs != null && i < macs.length(); i++) {
            if (mac.equalsIgnoreCase(macs.optString(i))) return true;
        }
        return false;
    }

    private boolean connected(SimRouter.Host h) {
        return h.online && !isPaused(h.mac);
    }

    private JSONObject indication(String topic) {
        switch (topic) {
            case "hosts":
                return hosts();
            case "network_stats":
                return networkStats();
            default:
                return networkTopology();
        }
    }

    /** /ind/hosts: the stations connected now and the extenders, with their addresses. */
    JSONObject hosts() {
        JSONObject hosts = new JSONObject();
        for (SimRouter.Host h : sim.router.hosts) {
            if (connected(h)) {
                put(hosts, h.mac, map("ipAddresses", new JSONArray().put(h.ip), "hostName", h.name, "userFriendlyName", ""));
            }
        }
        String lan = sim.router.hosts.isEmpty() ? "192.168.2." : sim.router.hosts.get(0).ip.replaceAll("\\d+$", "");
        List<Node> nodes = online(nodes());
        for (int i = 1; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            put(hosts, n.mac, map("ipAddresses", new JSONArray().put(lan + (200 + i)), "hostName", n.serial, "userFriendlyName", ""));
        }
        return new JSONObject(map("hosts", hosts));
    }

    /** /ind/network_stats: the signal of every Wi-Fi station, the extenders' backhaul links among them. */
    JSONObject networkStats() {
        JSONObject stats = new JSONObject();
        List<Node> all = nodes(), nodes = online(all);
        for (SimRouter.Host h : sim.router.hosts) {
            if (!wireless(h) || !connected(h)) continue;
            int rssi = -90 + 10 * Math.max(0, h.signal);
            put(stats, h.mac, map("rssi", rssi, "avg_rssi", rssi, "backbone", false, "interfaceId", interfaceOf(nodeOf(h, nodes), h)));
        }
        for (Node n : nodes) {
            if (n.parent < 0) continue;
            put(stats, macPlus(n.mac, 2), map("rssi", n.rssi, "avg_rssi", n.rssi, "backbone", true,
                    "interfaceId", all.get(n.parent).id + "_wl1"));
        }
        return stats;
    }

    /** The radios of a node: key suffix, band, channel, bandwidth. */
    private List<Object[]> radios() {
        SimRouter r = sim.router;
        List<Object[]> res = new ArrayList<>();
        res.add(new Object[]{"0", "2.4GHz", r.main24.channel, "20MHz", r.main24.ssid});
        res.add(new Object[]{"1", "5GHz", r.main5.channel, "80MHz", r.main5.ssid});
        if (r.has6GHz && r.main6 != null) res.add(new Object[]{"2", "6GHz", r.main6.channel, "160MHz", r.main6.ssid});
        return res;
    }

    /** /ind/network_topology: the access points online with their backhaul links, interfaces and radios. */
    JSONObject networkTopology() {
        List<Node> all = nodes(), nodes = online(all);
        JSONObject aps = new JSONObject(), interfaces = new JSONObject(), radios = new JSONObject();
        for (Node n : nodes) {
            JSONArray neighbors = new JSONArray();
            for (Node o : nodes) {
                Node other = o.parent >= 0 && all.get(o.parent) == n ? o : n.parent >= 0 && all.get(n.parent) == o ? o : null;
                if (other != null) {
                    neighbors.put(new JSONObject(map("type", "WIFI", "interfaceId", n.id + "_wl1",
                            "localMacAddress", macPlus(n.mac, 2), "remoteMacAddress", macPlus(other.mac, 2))));
                }
            }
            put(aps, n.id, map("backbone", new JSONObject(map("neighbors", neighbors)), "directInternet", n.parent < 0,
                    "macAddresses", new JSONArray().put(n.mac), "productId", n.product, "serialNumber", n.serial));
            for (Object[] radio : radios()) {
                String rid = n.id + "_r" + radio[0];
                put(radios, rid, map("band", radio[1], "channel", radio[2], "channelBandwidth", radio[3], "radioId", "wifi" + radio[0],
                        "standard", "ax"));
                int index = Integer.parseInt((String) radio[0]);
                put(interfaces, n.id + "_wl" + radio[0], map("interfaceId", "wl" + radio[0], "macAddress", macPlus(n.mac, 1 + index),
                        "radioId", rid, "ssid", radio[4]));
            }
            SimRouter r = sim.router;
            if (n.parent < 0 && r.guest24 != null && r.guest5 != null) {
                put(interfaces, n.id + "_wl0.1", map("interfaceId", "wl0.1", "macAddress", macPlus(n.mac, 4), "radioId", n.id + "_r0", "ssid", r.guest24.ssid));
                put(interfaces, n.id + "_wl1.1", map("interfaceId", "wl1.1", "macAddress", macPlus(n.mac, 5), "radioId", n.id + "_r1", "ssid", r.guest5.ssid));
            }
        }
        return new JSONObject(map("aps", aps, "interfaces", interfaces, "radios", radios));
    }

    /** /rsp/station_policy: the policies in force; pauses that have run out are gone. */
    JSONObject stationPolicy(String uuid) {
        long nowSec = System.currentTimeMillis() / 1000;
        for (String id : keys(policies)) {
            JSONObject p = policies.optJSONObject(id);
            if (p != null && "off".equals(p.optString("type")) && p.optLong("expires") <= nowSec) policies.remove(id);
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new JSONObject(map("id", uuid, "now", f.format(new Date()), "policies", policies));
    }

    // ---- SSID settings ----

    /** The private and guest interfaces of the router: label, interface key, band. */
    private List<Object[]> ssidInterfaces() {
        SimRouter r = sim.router;
        String root = nodes().get(0).id;
        List<Object[]> res = new ArrayList<>();
        res.add(new Object[]{"Private", root + "_wl0", r.main24});
        res.add(new Object[]{"Private", root + "_wl1", r.main5});
        if (r.has6GHz && r.main6 != null) res.add(new Object[]{"Private", root + "_wl2", r.main6});
        if (r.guest24 != null) res.add(new Object[]{"Guest", root + "_wl0.1", r.guest24});
        if (r.guest5 != null) res.add(new Object[]{"Guest", root + "_wl1.1", r.guest5});
        return res;
    }

    JSONArray ssidConfig() {
        long nowSec = System.currentTimeMillis() / 1000;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONArray config = new JSONArray();
        for (Object[] i : ssidInterfaces()) {
            SimRouter.Band b = (SimRouter.Band) i[2];
            Object[] toggle = toggles.get((String) i[1]);
            if (toggle != null && (long) toggle[1] <= nowSec) {
                b.enabled = (boolean) toggle[0];
                toggles.remove((String) i[1]);
                toggle = null;
            }
            JSONObject policy = toggle == null ? new JSONObject(map("type", "none"))
                    : new JSONObject(map("type", "toggle", "expires", toggle[1]));
            JSONObject state = new JSONObject(map("now", f.format(new Date()), "admin_enabled", toggle == null ? b.enabled : toggle[0],
                    "policy", policy));
            int p = java.util.Arrays.asList(PROTECTIONS).indexOf(b.protection);
            config.put(new JSONObject(map("label", i[0], "interfaceId", i[1], "ssid", b.ssid,
                    "encryption", new JSONObject(map("protocol", p < 0 ? "wpa2-psk" : PROTOCOLS[p], "key", b.password)), "state", state)));
        }
        return config;
    }

    /** Applies the interfaces the app sets; null, or what was wrong. */
    private String applySsidSettings(JSONArray config) throws JSONException {
        long nowSec = System.currentTimeMillis() / 1000;
        for (int k = 0; k < config.length(); k++) {
            JSONObject set = config.getJSONObject(k);
            SimRouter.Band b = null;
            for (Object[] i : ssidInterfaces()) {
                if (i[1].equals(set.getString("interfaceId"))) b = (SimRouter.Band) i[2];
            }
            int p = java.util.Arrays.asList(PROTOCOLS).indexOf(set.getJSONObject("encryption").getString("protocol"));
            if (b == null) return "unknown interface " + set.getString("interfaceId");
            if (p < 0) return "unknown protocol";
            b.ssid = set.getString("ssid");
            b.password = set.getJSONObject("encryption").optString("key");
            b.protection = PROTECTIONS[p];
            JSONObject state = set.getJSONObject("state");
            boolean admin = state.getBoolean("admin_enabled");
            JSONObject policy = state.optJSONObject("policy");
            long expires = policy != null && "toggle".equals(policy.optString("type")) ? policy.optLong("expires") : 0;
            if (expires > nowSec) {
                toggles.put(set.getString("interfaceId"), new Object[]{admin, expires});
                b.enabled = !admin;
            } else {
                toggles.remove(set.getString("interfaceId"));
                b.enabled = admin;
            }
        }
        SimRouter r = sim.router;
        r.split = !r.main24.ssid.equals(r.main5.ssid);
        return null;
    }

    // ---- view service ----

    /** Every node of the home, offline extenders included. */
    public Reply viewNodes() {
        synchronized (sim) {
            if (!viewAuthorized) return new Reply(UNAUTHORIZED, null);
            JSONArray ids = new JSONArray();
            for (Node n : nodes()) ids.put(n.id);
            return new Reply(200, new JSONObject(map("deviceIds", ids)).toString());
        }
    }

    private Node node(String id) {
        for (Node n : nodes()) {
            if (n.id.equals(id)) return n;
        }
        return null;
    }

    /** The home's devices with their radios, and the backhaul links between them. */
    public Reply viewTopology(String nodeId) {
        synchronized (sim) {
            if (!viewAuthorized) return new Reply(UNAUTHORIZED, null);
            if (node(nodeId) == null) return new Reply(NOT_FOUND, null);
            List<Node> all = nodes(), nodes = online(all);
            JSONArray devices = new JSONArray(), edges = new JSONArray();
            for (Node n : nodes) {
                JSONArray radios = new JSONArray();
                for (Object[] radio : radios()) {
                    int index = Integer.parseInt((String) radio[0]);
                    JSONObject itf = new JSONObject(map("id", 0, "ssid", radio[4], "bssid", macPlus(n.mac, 1 + index), "apIsolation", false));
                    radios.put(new JSONObject(map("id", index, "band", radio[1], "interfaces", new JSONArray().put(itf))));
                }
                devices.put(new JSONObject(map("deviceId", n.id, "directInternetConnection", n.parent < 0, "productFriendlyName", n.product,
                        "companyName", sim.router.manufacturer, "radios", radios, "productId", n.product, "serialNumber", n.serial)));
                if (n.parent >= 0) {
                    Node p = all.get(n.parent);
                    JSONArray ends = new JSONArray()
                            .put(new JSONObject(map("deviceId", p.id, "radioId", 1, "interfaceId", 0, "macaddress", macPlus(p.mac, 2))))
                            .put(new JSONObject(map("deviceId", n.id, "radioId", 1, "interfaceId", 0, "macaddress", macPlus(n.mac, 2))));
                    edges.put(new JSONObject(map("nodes", ends, "type", "WIFI")));
                }
            }
            String batch = UUID.nameUUIDFromBytes((nodeId + System.currentTimeMillis() / 3_600_000).getBytes(StandardCharsets.UTF_8)).toString();
            return new Reply(200, new JSONObject(map("batchId", batch, "deviceId", nodeId, "devices", devices, "edges", edges)).toString());
        }
    }

    /** The Wi-Fi stations the mesh has seen: all of the home's on the router, a node's own elsewhere. */
    public Reply viewStations(String nodeId) {
        synchronized (sim) {
            if (!viewAuthorized) return new Reply(UNAUTHORIZED, null);
            Node node = node(nodeId);
            if (node == null) return new Reply(NOT_FOUND, null);
            List<Node> nodes = online(nodes());
            JSONArray stations = new JSONArray();
            for (SimRouter.Host h : sim.router.hosts) {
                if (wireless(h) && (node.parent < 0 || nodeOf(h, nodes) == node)) stations.put(new JSONObject(map("macAddress", h.mac)));
            }
            return new Reply(200, new JSONObject(map("stations", stations)).toString());
        }
    }

    /** The hosts last seen on the node that are not connected now (gone or paused). */
    public Reply viewOfflineDevices(String nodeId) {
        synchronized (sim) {
            if (!viewAuthorized) return new Reply(UNAUTHORIZED, null);
            Node node = node(nodeId);
            if (node == null) return new Reply(NOT_FOUND, null);
            List<Node> nodes = online(nodes());
            JSONArray hosts = new JSONArray();
            for (SimRouter.Host h : sim.router.hosts) {
                if (!connected(h) && nodeOf(h, nodes).id.equals(node.id)) {
                    hosts.put(new JSONObject(map("macAddress", h.mac, "hostName", h.name, "userFriendlyName", "")));
                }
            }
            return new Reply(200, new JSONObject(map("hosts", hosts)).toString());
        }
    }

    /**
     * The cures of the last day's observation: extenders on a weak backhaul should move closer, stations with a weak
     * signal should move.
     */
    public Reply viewHomeCures(String nodeId) {
        synchronized (sim) {
            if (!viewAuthorized) return new Reply(UNAUTHORIZED, null);
            if (node(nodeId) == null) return new Reply(NOT_FOUND, null);
            List<Node> nodes = online(nodes());
            SimRouter r = sim.router;
            JSONArray cures = new JSONArray();
            for (Node n : nodes) {
                if (n.parent >= 0 && n.rssi < -70) {
                    cures.put(cure(cures.length(), "move_aps_closer", "weak_backhaul", n.id, "", r.main5.channel, "80MHz", r.main5.ssid));
                }
            }
            for (SimRouter.Host h : r.hosts) {
                if (wireless(h) && connected(h) && h.signal <= 1) {
                    SimRouter.Band b = "5ghz".equals(h.band) ? r.main5 : r.main24;
                    cures.put(cure(cures.length(), "move_station", "weak_signal", nodeOf(h, nodes).id, h.mac, b.channel, "20MHz", b.ssid));
                }
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            long end = System.currentTimeMillis() / 3_600_000 * 3_600_000;
            JSONObject period = new JSONObject(map("start", f.format(new Date(end - 86_400_000)), "end", f.format(new Date(end))));
            return new Reply(200, new JSONObject(map("batchId", "cures-" + end / 1000, "deviceId", nodeId,
                    "_embedded", new JSONObject(map("period", period)), "cures", cures)).toString());
        }
    }

    private static JSONObject cure(int n, String type, String diagnosis, String ap, String station, int channel, String width, String ssid) {
        JSONObject impact = new JSONObject(map("ap", ap, "radio", ap + "_r" + ("20MHz".equals(width) ? "0" : "1"), "station", station,
                "channel", new JSONObject(map("id", channel, "bandwidth", width)), "ssid", ssid));
        return new JSONObject(map("id", "cure-" + (n + 1), "type", type, "area", "radio_path",
                "diagnoses", new JSONArray().put(diagnosis), "impacts", new JSONArray().put(impact)));
    }

    // ---- helpers ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static List<String> keys(JSONObject o) {
        List<String> res = new ArrayList<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) res.add(it.next());
        return res;
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** RSA-OAEP wraps a fresh AES key, AES-GCM seals the text: base64 of key length, wrapped key, nonce, sealed text. */
    static String seal(PublicKey key, String text) {
        try {
            KeyGenerator g = KeyGenerator.getInstance("AES");
            g.init(128);
            SecretKey aes = g.generateKey();
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsa.init(Cipher.WRAP_MODE, key);
            byte[] wrapped = rsa.wrap(aes);
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
            gcm.init(Cipher.ENCRYPT_MODE, aes, new GCMParameterSpec(128, iv));
            byte[] sealed = gcm.doFinal(text.getBytes(StandardCharsets.UTF_8));
            ByteBuffer b = ByteBuffer.allocate(2 + wrapped.length + iv.length + sealed.length);
            b.putShort((short) wrapped.length).put(wrapped).put(iv).put(sealed);
            return Base64.getEncoder().encodeToString(b.array());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String open(PrivateKey key, String data) {
        try {
            ByteBuffer b = ByteBuffer.wrap(Base64.getDecoder().decode(data));
            byte[] wrapped = new byte[b.getShort()];
            byte[] iv = new byte[12];
            b.get(wrapped).get(iv);
            byte[] sealed = new byte[b.remaining()];
            b.get(sealed);
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsa.init(Cipher.UNWRAP_MODE, key);
            SecretKey aes = (SecretKey) rsa.unwrap(wrapped, "AES", Cipher.SECRET_KEY);
            Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
            gcm.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aes.getEncoded(), "AES"), new GCMParameterSpec(128, iv));
            return new String(gcm.doFinal(sealed), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
