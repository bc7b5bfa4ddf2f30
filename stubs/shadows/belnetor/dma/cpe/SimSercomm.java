// Stand-in for the Sercomm routers' REST API (models 3, 8, 14) as the maker's native library "cpefull" reaches it
// through SercomRestClient's natives (no such router or library here): each request is answered from the simulated
// router (cpe.sim.SimRouter) in the JSON that CpeV3SercomRestWrp reads, and what a PUT, POST or DELETE changes, a later
// GET returns. Paths it does not serve answer 404.
package belnetor.dma.cpe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.cpe.sim.SimRouter;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.wifi.CPE_ScheduleWeeklyWifiStatus;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.native_responses.HttpResponseCode;
import belnetor.dma.models.obj_.native_responses.Native_Response;

public final class SimSercomm {

    private static final String API = "/api/v1/";
    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    private SimSercomm() {
    }

    public static String md5(String text) {
        if (text == null) return null;
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client certificate the library presents (the one configured last), as PEM text. */
    public static String getCertificate() {
        return SimNative.call(s -> s.clientCertificate);
    }

    /** What the given rules make of the week (the scheduler taken as on). */
    public static CPE_ScheduleWeeklyWifiStatus createScheduleWeeklyWifiStatus(List<CPE_WifiSchedule> rules) {
        List<SimRouter.Schedule> list = new ArrayList<>();
        if (rules != null) {
            for (CPE_WifiSchedule r : rules) list.add(SimCpeInterface.schedule(r));
        }
        boolean[][] w = SimRouter.weeklyWifiStatus(list, true);
        return new CPE_ScheduleWeeklyWifiStatus(w[0], w[1], w[2], w[3], w[4], w[5], w[6]);
    }

    /** The backend's history of the router's hosts: every host it has seen, with its first connection and "new" flag. */
    public static CPE_DeviceList getBackendDeviceHistory() {
        return SimNative.call(s -> {
            ArrayList<CPE_Device> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (SimRouter.Host h : s.router.hosts) list.add(SimCpeInterface.device(h, h.name, h.type, now));
            return new CPE_DeviceList(list);
        });
    }

    public static Native_Response sendHttpRequest(int method, String path, String body, boolean secure, boolean noCheck) {
        HttpResponseCode.httpMethod m = HttpResponseCode.httpMethod.fromInt(method);
        if (path == null || !path.startsWith(API)) {
            return answer(404, null);
        }
        return SimNative.call(s -> {
            boolean open = path.equals(API + "Identification") || path.equals(API + "Certificate");
            Native_Response no = SimCpeInterface.refused(s, 0, open);
            if (no != null) return no;
            try {
                return serve(s, m, path.substring(API.length()), body);
            } catch (JSONException | RuntimeException e) {
                return answer(400, "{\"error\":{\"code\":\"invalid\"}}");
            }
        });
    }

    private static Native_Response answer(int http, Object json) {
        return new Native_Response(0, json == null ? null : json.toString(), http, 0, null);
    }

    private static Native_Response done() {
        return new Native_Response(0, null, 204, 0, null);
    }

    private static Native_Response serve(Sim s, HttpResponseCode.httpMethod m, String path, String body) throws JSONException {
        SimRouter r = s.router;
        boolean get = m == HttpResponseCode.httpMethod.GET;
        switch (path) {
            case "Certificate":
                return certificate(s, new JSONObject(body));
            case "Identification":
                return answer(200, new JSONObject().put("ModelName", r.hardware).put("FirmwareVersion", r.firmware)
                        .put("SerialNumber", r.serial).put("ClientMACAddress", ""));
            case "DeviceInfo":
                return answer(200, new JSONObject().put("ModelName", r.hardware).put("HardwareVersion", r.hardware)
                        .put("SoftwareVersion", r.firmware).put("Brand", r.manufacturer).put("WANConnectionType", r.wanType)
                        .put("WANIPAddress", r.wanIp).put("Opco", r.opco).put("ConfiguredMarket", r.market).put("LinkAccount", r.linkAccount)
                        .put("DNSAlias", r.dnsAlias).put("HybridAccessStatus", r.hybrid));
            case "WANConnection":
                return answer(200, new JSONObject().put("WANConnection", new JSONArray()
                        .put(wan(1, r.wanUp, r.wanType, "Internet"))
                        .put(wan(2, r.wanUp && anyLineUp(r), r.wanType, "Voice"))));
            case "Security":
                return answer(200, new JSONObject().put("SecureNetwork", false));
            case "Devices":
                int wifi = r.online("Main") + r.online("Premium"), eth = r.online("EthernetSwitch"), usb = r.online("USB"), guest = r.online("Guest");
                int blocked = 0;
                for (SimRouter.Host h : r.hosts) if (h.online && h.blocked) blocked++;
                return answer(200, new JSONObject().put("NumberOfConnected", wifi + eth + usb + guest + blocked).put("NumberOfEthernetConnected", eth)
                        .put("NumberOfWiFiConnected", wifi).put("NumberOfGuestWiFiConnected", guest).put("NumberOfUSBConnected", usb));
            case "Devices/Device":
                return answer(200, new JSONObject().put("Devices.Device", hosts(r)));
            case "Devices/Boost":
                return boost(r, get, body);
            case "LED":
                if (get) return answer(200, new JSONObject().put("LED", new JSONArray().put(new JSONObject().put("ID", 1).put("State", "ENABLED".equals(r.ledBottom)))));
                r.ledBottom = new JSONObject(body).getBoolean("State") ? "ENABLED" : "DISABLED";
                return done();
            case "WiFi/AP":
                return get ? answer(200, new JSONObject().put("WiFi.AP", aps(r))) : putAps(r, new JSONArray(body));
            case "WiFi/Radio":
                return get ? answer(200, new JSONObject().put("WiFi.Radio", radios(r))) : putRadios(r, new JSONArray(body));
            case "WiFi/Guest":
                return guest(r, get, body);
            case "WiFi/FON":
                return get ? answer(200, new JSONObject().put("Available", false).put("Enabled", false)) : answer(403, null);
            case "WiFi/MACFilter":
                if (get) return answer(200, new JSONObject().put("Enable", r.macFilterOn).put("Mode", "deny").put("GuestEnable", r.macFilterOn).put("GuestMode", "deny"));
                JSONObject f = new JSONObject(body);
                if ("allow".equals(f.optString("Mode")) || "allow".equals(f.optString("GuestMode"))) return answer(400, null);
                r.macFilterOn = f.optBoolean("Enable", r.macFilterOn);
                return done();
            case "WiFi/MACFilter/MainRule":
            case "WiFi/MACFilter/GuestRule":
                return macRules(r, m, path.endsWith("GuestRule"), body);
            case "WiFi/Schedule":
                if (get) return answer(200, new JSONObject().put("Enable", "ENABLED".equals(r.schedulerState)));
                r.schedulerState = new JSONObject(body).getBoolean("Enable") ? "ENABLED" : "DISABLED";
                return done();
            case "WiFi/Schedule/Rule":
                return scheduleRules(r, m, body);
            case "VoIP/Lines":
                JSONArray lines = new JSONArray();
                for (SimRouter.Line l : r.lines()) {
                    lines.put(new JSONObject().put("ServiceStatus", l.registered ? "Up" : "Down").put("FriendlyName", l.name).put("CallerID", l.number));
                }
                return answer(200, new JSONObject().put("Lines", lines));
            case "VoIP/OutGoingMap":
                String line = new JSONObject(body).getString("ExternalLine");
                if (!line.matches("Line[12]") || r.line(-1, line.charAt(4) - '0') == null) return answer(404, null);
                r.defaultLine = line.charAt(4) - '0';
                return done();
            case "VoIP/CallHistory":
                return calls(r, get, body);
            case "VoIP/CallHistory/NewMissedCall":
                JSONArray read = new JSONArray(body);
                for (int i = 0; i < read.length(); i++) {
                    for (SimRouter.Call c : r.calls) if (c.id == read.getJSONObject(i).getInt("ID")) c.displayed = true;
                }
                return done();
            case "Services/SuperWiFi":
            case "Services/Plume":
                if (!get) {
                    r.superWifiStatus = new JSONObject(body).getString("ControlMode");
                    return done();
                }
                return answer(200, new JSONObject().put("ControlMode", "PassivePlus".equals(r.superWifiStatus) ? "Passive+" : r.superWifiStatus)
                        .put("CloudAddress", r.superWifiCloud));
            case "Services/SuperWiFi/startAgentOnboarding":
                r.wifiDoctorOnboarding = new JSONObject(body).getBoolean("Start");
                return done();
            case "jsonrpc":
                return jsonRpc(s, new JSONObject(body).getString("method"));
            default:
                if (path.matches("VoIP/Lines/\\d+/Features")) {
                    SimRouter.Line l = r.line(-1, Integer.parseInt(path.split("/")[2]));
                    if (l == null) return answer(404, null);
                    return get ? answer(200, features(l.services)) : putFeatures(l, new JSONObject(body));
                }
                return answer(404, null);
        }
    }

    // ---- pairing ----

    /** status -3: paired; -1: waiting for the button; -2: another client was faster; 102: the button was not pressed. */
    private static Native_Response certificate(Sim s, JSONObject req) throws JSONException {
        SimRouter r = s.router;
        String content = req.getString("Content");
        String client = content.equals(s.clientCertificate) ? SimCpeInterface.client(s) : SimNative.sha256(content).substring(0, 16);
        int status;
        if (r.authorized(client)) {
            status = -3;
        } else if (r.pairingNeedsPassword) {
            if (!md5(r.adminPassword).equals(req.optString("Password", null))) return answer(401, null);
            r.authorizedClients.add(client);
            status = -3;
        } else if (r.pairingSince == 0) {
            r.pairingSince = System.currentTimeMillis();
            status = -1;
        } else if (System.currentTimeMillis() - r.pairingSince < SimCpeInterface.BUTTON_PRESS_MS) {
            status = -1;
        } else {
            r.pairingSince = 0;
            if (r.pairingFails) {
                status = 102;
            } else {
                r.authorizedClients.add(client);
                status = -3;
            }
        }
        return answer(200, new JSONObject().put("status", status));
    }

    // ---- WAN, voice ----

    private static JSONObject wan(int id, boolean up, String type, String network) throws JSONException {
        return new JSONObject().put("ID", id).put("LinkStatus", up ? "Up" : "Down").put("ConnectionStatus", up ? "Connected" : "Disconnected")
                .put("Type", type).put("TransportLayer", "DSL").put("NetworkType", network);
    }

    private static boolean anyLineUp(SimRouter r) {
        for (SimRouter.Line l : r.lines()) if (l.registered) return true;
        return false;
    }

    private static final String[][] FORWARDING = {{"BUSY", "OnBusy"}, {"ALWAYS", "Always"}, {"TIMING", "OnNoAnswer"}};

    private static String option(String type) {
        for (String[] f : FORWARDING) if (f[0].equals(type)) return f[1];
        return null;
    }

    private static String type(String option) {
        for (String[] f : FORWARDING) if (f[1].equals(option)) return f[0];
        return "OnOffline".equals(option) ? "TIMING" : null;
    }

    /** Voicemail is forwarding to "VM". */
    private static JSONObject features(SimRouter.Services v) throws JSONException {
        boolean vm = !"NONE".equals(v.voicemail), fwd = !"NONE".equals(v.forwarding);
        String number = vm ? "VM" : "TIMING".equals(v.forwarding) ? v.noAnswerNumber : v.busyNumber;
        return new JSONObject().put("CallWaitingEnable", v.callWaiting).put("AnonymousCall", false).put("CallForwardingEnable", vm || fwd)
                .put("CallForwardingOptions", option(vm ? v.voicemail : v.forwarding)).put("CallForwardingTimeout", 30)
                .put("CallForwardingNumber", vm || fwd ? number : "").put("SMSNotificationEnable", v.smsNotify);
    }

    /** Forwarding on busy and call waiting exclude each other. */
    private static Native_Response putFeatures(SimRouter.Line l, JSONObject req) throws JSONException {
        SimRouter.Services v = l.services;
        if (req.has("CallWaitingEnable")) {
            boolean on = req.getBoolean("CallWaitingEnable");
            if (on && ("BUSY".equals(v.forwarding) || "BUSY".equals(v.voicemail))) return answer(409, null);
            v.callWaiting = on;
        }
        if (req.has("CallForwardingEnable")) {
            if (!req.getBoolean("CallForwardingEnable")) {
                v.forwarding = "NONE";
                v.voicemail = "NONE";
            } else {
                String type = type(req.getString("CallForwardingOptions"));
                String number = req.getString("CallForwardingNumber");
                if (type == null || number.isEmpty() || ("BUSY".equals(type) && v.callWaiting)) return answer(409, null);
                if ("VM".equals(number)) {
                    v.voicemail = type;
                    v.forwarding = "NONE";
                } else {
                    v.forwarding = type;
                    v.voicemail = "NONE";
                    if ("TIMING".equals(type)) v.noAnswerNumber = number;
                    else v.busyNumber = number;
                }
            }
        }
        return done();
    }

    private static Native_Response calls(SimRouter r, boolean get, String body) throws JSONException {
        if (!get) {
            int id = new JSONObject(body).getInt("ID");
            return r.calls.removeIf(c -> c.id == id) ? done() : answer(404, null);
        }
        JSONArray list = new JSONArray();
        for (SimRouter.Call c : r.calls) {
            SimRouter.Line l = r.line(-1, c.line);
            list.put(new JSONObject().put("ID", String.valueOf(c.id)).put("State", "IN".equals(c.type) ? "received" : "OUT".equals(c.type) ? "dialed" : "missed")
                    .put("Unread", !c.displayed).put("LocalNumber", l == null ? "" : l.number).put("FarEndNumber", c.number)
                    .put("Duration", String.valueOf(c.duration)).put("StartTime", c.date).put("Line", String.valueOf(c.line)));
        }
        return answer(200, new JSONObject().put("CallHistory", list));
    }

    // ---- hosts ----

    private static JSONArray hosts(SimRouter r) throws JSONException {
        JSONArray list = new JSONArray();
        for (SimRouter.Host h : r.hosts) {
            String iface = "EthernetSwitch".equals(h.iface) ? "LAN1" : ("5ghz".equals(h.band) ? "WLAN5G" : "WLAN2.4G") + ("Guest".equals(h.iface) ? "Guest" : "");
            int hostType = "PC".equals(h.type) ? 0x02 : "MobilePhone".equals(h.type) ? 0x05 : "GameConsole".equals(h.type) ? 0x04 : 0x01;
            int rssi = h.signal == 3 ? -45 : h.signal == 2 ? -60 : h.signal == 1 || h.signal == 4 ? -75 : 0;
            list.put(new JSONObject().put("Active", h.online).put("NetworkInterface", iface).put("Name", h.name).put("IPAddress", h.ip)
                    .put("MACAddress", h.mac).put("HostType", hostType).put("RSSI", rssi).put("Band", h.band == null ? "" : "5ghz".equals(h.band) ? "5GHz" : "2.4GHz")
                    .put("Blacklisted", h.blocked).put("LastConnectionStartTime", h.since.replace('T', ' ')).put("Enable", r.macFilterOn).put("Mode", "deny"));
        }
        return list;
    }

    /** Duration in seconds; -1 ends the boost. */
    private static Native_Response boost(SimRouter r, boolean get, String body) throws JSONException {
        long now = System.currentTimeMillis();
        if (get) {
            for (SimRouter.Host h : r.hosts) {
                if (h.boosted(now)) return answer(200, new JSONObject().put("MACAddress", h.mac).put("RemainedTime", (h.boostUntil - now) / 1000));
            }
            return answer(200, new JSONObject().put("MACAddress", "").put("RemainedTime", 0));
        }
        JSONObject req = new JSONObject(body);
        SimRouter.Host h = r.host(req.getString("MACAddress"));
        if (h == null) return answer(404, null);
        int duration = req.getInt("Duration");
        r.boost(h, duration > 0, duration, now);
        return done();
    }

    /** A rule per blocked host, with the host's place in the list as its ID; a rule for an unknown MAC adds that host. */
    private static Native_Response macRules(SimRouter r, HttpResponseCode.httpMethod m, boolean guest, String body) throws JSONException {
        if (m == HttpResponseCode.httpMethod.GET) {
            JSONArray rules = new JSONArray();
            for (int i = 0; i < r.hosts.size(); i++) {
                SimRouter.Host h = r.hosts.get(i);
                if (guest ? h.blockedAsGuest : h.blocked) rules.put(new JSONObject().put("ID", i + 1).put("Name", h.name).put("MAC", h.mac));
            }
            return answer(200, new JSONObject().put(guest ? "WiFi.MACFilter.GuestRule" : "WiFi.MACFilter.MainRule", rules));
        }
        JSONArray req = new JSONArray(body);
        for (int i = 0; i < req.length(); i++) {
            JSONObject rule = req.getJSONObject(i);
            SimRouter.Host h;
            if (m == HttpResponseCode.httpMethod.DELETE) {
                int id = rule.getInt("ID");
                if (id < 1 || id > r.hosts.size()) return answer(404, null);
                h = r.hosts.get(id - 1);
            } else {
                h = r.host(rule.getString("MAC"));
                if (h == null) {
                    h = new SimRouter.Host();
                    h.mac = rule.getString("MAC");
                    h.name = rule.optString("Name", h.mac);
                    h.type = "Unknown";
                    h.iface = "Main";
                    h.since = Sim.timestamp(new Date());
                    r.hosts.add(h);
                }
            }
            if (guest) h.blockedAsGuest = m != HttpResponseCode.httpMethod.DELETE;
            else h.blocked = m != HttpResponseCode.httpMethod.DELETE;
        }
        return done();
    }

    // ---- Wi-Fi ----

    /** AP ids: 1 and 5 main 2.4 and 5 GHz, 4 and 8 guest. */
    private static SimRouter.Band ap(SimRouter r, int id) {
        switch (id) {
            case 1:
                return r.main24;
            case 5:
                return r.main5;
            case 4:
                return r.guest24;
            case 8:
                return r.guest5;
            default:
                return null;
        }
    }

    private static final String[][] SECURITY = {{"OPEN", "None"}, {"WEP", "WEP128"}, {"WPAWPA2", "WPA-WPA2-Personal"}, {"WPA_C", "WPA-WPA2-Personal"},
            {"WPA2", "WPA2-Personal"}, {"WPA2WPA3", "WPA2-WPA3-Personal"}, {"WPA3", "WPA3-Personal"}};

    private static String securityMode(String protection) {
        for (String[] x : SECURITY) if (x[0].equals(protection)) return x[1];
        return "WPA2-Personal";
    }

    private static String protection(String mode) {
        for (String[] x : SECURITY) if (x[1].equalsIgnoreCase(mode)) return x[0];
        return "WEP64".equalsIgnoreCase(mode) ? "WEP" : "UnknownProtection";
    }

    private static JSONArray aps(SimRouter r) throws JSONException {
        JSONArray list = new JSONArray();
        for (int id : new int[]{1, 5, 4, 8}) {
            SimRouter.Band b = ap(r, id);
            if (b == null) continue;
            list.put(new JSONObject().put("ID", id).put("SSID", b.ssid).put("SplitSSIDEnable", id == 1 || id == 5 ? r.split : false)
                    .put("EnabledSecurityMode", securityMode(b.protection)).put("KeyPassphrase", b.password).put("Enable", b.enabled)
                    .put("SSIDAdvertisementEnable", b.broadcast).put("WPSEnable", id == 1 || id == 5));
        }
        return list;
    }

    private static Native_Response putAps(SimRouter r, JSONArray req) throws JSONException {
        List<Object[]> changes = new ArrayList<>();
        for (int i = 0; i < req.length(); i++) {
            JSONObject a = req.getJSONObject(i);
            SimRouter.Band now = ap(r, a.getInt("ID"));
            if (now == null) return answer(404, null);
            SimRouter.Band b = new SimRouter.Band();
            b.ssid = a.optString("SSID", now.ssid);
            b.password = a.optString("KeyPassphrase", now.password);
            b.protection = a.has("EnabledSecurityMode") ? protection(a.getString("EnabledSecurityMode")) : now.protection;
            b.enabled = a.optBoolean("Enable", now.enabled);
            b.broadcast = a.optBoolean("SSIDAdvertisementEnable", now.broadcast);
            b.channel = -1;
            String bad = SimCpeInterface.check(b);
            if (bad != null) return answer(400, new JSONObject().put("error", new JSONObject().put("code", "invalid").put("message", bad)));
            changes.add(new Object[]{now, b, a});
        }
        for (Object[] c : changes) {
            SimCpeInterface.copy((SimRouter.Band) c[0], (SimRouter.Band) c[1]);
            JSONObject a = (JSONObject) c[2];
            if (a.has("SplitSSIDEnable") && (a.getInt("ID") == 1 || a.getInt("ID") == 5)) r.split = a.getBoolean("SplitSSIDEnable");
        }
        r.mergeBands();
        return done();
    }

    private static JSONArray radios(SimRouter r) throws JSONException {
        JSONArray list = new JSONArray();
        for (int id : new int[]{1, 5, 4, 8}) {
            SimRouter.Band b = ap(r, id);
            if (b == null) continue;
            boolean b24 = id == 1 || id == 4;
            StringBuilder channels = new StringBuilder();
            for (int[] c : r.channels(b24 ? 0 : 1)) channels.append(channels.length() > 0 ? "," : "").append(c[0]);
            int associated = 0;
            for (SimRouter.Host h : r.hosts) {
                if (h.online && h.iface.equals(id < 4 || id == 5 ? "Main" : "Guest") && (b24 ? "24ghz" : "5ghz").equals(h.band)) associated++;
            }
            list.put(new JSONObject().put("ID", id).put("PossibleChannels", channels.toString()).put("AutoChannelEnable", b.autoChannel)
                    .put("Channel", String.valueOf(b.channel)).put("OperatingChannelBandwidth", b24 ? "20MHz" : "80MHz")
                    .put("NumberOfAssociatedDevice", associated).put("MACAddress", r.mac));
        }
        return list;
    }

    private static Native_Response putRadios(SimRouter r, JSONArray req) throws JSONException {
        for (int i = 0; i < req.length(); i++) {
            JSONObject a = req.getJSONObject(i);
            SimRouter.Band b = ap(r, a.getInt("ID"));
            if (b == null) return answer(404, null);
            boolean valid = !a.has("Channel");
            for (int[] c : r.channels(b == r.main24 || b == r.guest24 ? 0 : 1)) valid |= c[0] == a.optInt("Channel");
            if (!valid) return answer(400, null);
        }
        for (int i = 0; i < req.length(); i++) {
            JSONObject a = req.getJSONObject(i);
            SimRouter.Band b = ap(r, a.getInt("ID"));
            b.autoChannel = a.optBoolean("AutoChannelEnable", b.autoChannel);
            if (a.has("Channel")) b.channel = a.getInt("Channel");
        }
        return done();
    }

    /** One guest network on both bands; Duration in hours (-1: no end), ExpireTime in seconds left. */
    private static Native_Response guest(SimRouter r, boolean get, String body) throws JSONException {
        long now = System.currentTimeMillis();
        r.expireGuest(now);
        SimRouter.Band g = r.guest24 != null ? r.guest24 : r.guest5;
        if (g == null) return answer(404, null);
        if (get) {
            int associated = r.online("Guest");
            long left = r.guestExpiry > 0 ? (r.guestExpiry - now) / 1000 : -1;
            return answer(200, new JSONObject().put("Enable", g.enabled).put("SSID", g.ssid).put("AvailableDurations", "1,2,4,8,24")
                    .put("ExpireTime", left).put("Duration", left < 0 ? -1 : (left + 3599) / 3600).put("NumberOfAssociatedDevice", associated)
                    .put("KeyPassphrase", g.password));
        }
        JSONObject req = new JSONObject(body);
        SimRouter.Band b = new SimRouter.Band();
        b.ssid = req.optString("SSID", g.ssid);
        b.password = req.optString("KeyPassphrase", g.password);
        b.protection = g.protection;
        b.enabled = req.optBoolean("Enable", g.enabled);
        b.broadcast = g.broadcast;
        b.channel = -1;
        if (SimCpeInterface.check(b) != null) return answer(400, null);
        SimCpeInterface.copy(r.guest24, b);
        SimCpeInterface.copy(r.guest5, b);
        if (!b.enabled) r.guestExpiry = 0;
        else if (req.has("Duration")) r.guestExpiry = req.getInt("Duration") > 0 ? now + req.getInt("Duration") * 3_600_000L : 0;
        return done();
    }

    // ---- schedules ----

    private static Native_Response scheduleRules(SimRouter r, HttpResponseCode.httpMethod m, String body) throws JSONException {
        if (m == HttpResponseCode.httpMethod.GET) {
            JSONArray list = new JSONArray();
            for (SimRouter.Schedule sc : r.schedules) {
                StringBuilder days = new StringBuilder();
                for (int d = 0; d < 7; d++) if (sc.days[d]) days.append(days.length() > 0 ? "," : "").append(DAYS[d]);
                list.put(new JSONObject().put("ID", sc.id).put("Name", sc.title).put("Enable", sc.wifiOn).put("Mode", "individual day")
                        .put("WeekDay", days.toString()).put("StartTime", sc.start).put("EndTime", sc.end));
            }
            return answer(200, new JSONObject().put("WiFi.Schedule.Rule", list));
        }
        JSONArray req = new JSONArray(body);
        for (int i = 0; i < req.length(); i++) {
            JSONObject rule = req.getJSONObject(i);
            if (m == HttpResponseCode.httpMethod.DELETE) {
                if (!r.schedules.removeIf(sc -> sc.id == rule.optInt("ID"))) return answer(404, null);
                continue;
            }
            SimRouter.Schedule sc = new SimRouter.Schedule();
            sc.id = rule.optInt("ID", -1);
            sc.enabled = true;
            sc.wifiOn = rule.getBoolean("Enable");
            sc.title = rule.optString("Name");
            sc.start = rule.getString("StartTime");
            sc.end = rule.getString("EndTime");
            sc.days = days(rule.optString("Mode"), rule.optString("WeekDay"));
            if (!SimCpeInterface.valid(sc)) return answer(400, null);
            if (m == HttpResponseCode.httpMethod.POST) {
                r.addSchedule(sc);
            } else {
                SimRouter.Schedule old = r.schedule(sc.id);
                if (old == null) return answer(404, null);
                r.schedules.set(r.schedules.indexOf(old), sc);
            }
        }
        return done();
    }

    private static boolean[] days(String mode, String weekDays) {
        switch (mode) {
            case "every day":
                return new boolean[]{true, true, true, true, true, true, true};
            case "every workday":
                return new boolean[]{true, true, true, true, true, false, false};
            case "all weekend":
                return new boolean[]{false, false, false, false, false, true, true};
            default:
                boolean[] d = new boolean[7];
                for (String day : weekDays.split(",")) {
                    for (int i = 0; i < 7; i++) d[i] |= DAYS[i].equals(day);
                }
                return d;
        }
    }

    // ---- WPS: the result goes out over UDP, which the app only listens to ----

    private static Native_Response jsonRpc(Sim s, String method) {
        switch (method) {
            case "StartWPS":
                s.router.wpsOpen = true;
                s.worker.schedule(() -> {
                    synchronized (s) {
                        s.router.wpsJoin();
                        s.router.wpsOpen = false;
                    }
                }, SimCpeInterface.WPS_WINDOW_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
                return done();
            case "StopWPS":
                s.router.wpsOpen = false;
                return done();
            default:
                return answer(404, null);
        }
    }
}
