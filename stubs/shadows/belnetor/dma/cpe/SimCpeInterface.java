// Stand-in for the router requests of the maker's native library "cpefull" (not here): the CPEInterface natives of the
// per-model wrappers (CpeV30Ra1JrpcWrp, CpeV25SoapWrp, CpeV30JrpcWrp, CpeGigahubJrpcWrp) and SercomRestClient's speed
// test. Each request is answered from the simulated router (cpe.sim.SimRouter) on the library's thread, as a
// Native_Response with the id and model that CpeCommunicationManager.nativeResponseCallback reads. Arguments are copied
// on the caller's thread, as JNI would read them.
package belnetor.dma.cpe;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import belnetor.dma.cpe.sim.Sim;
import belnetor.dma.cpe.sim.SimRouter;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.CPE_LEDsInfo;
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSpeedTestResult;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummaryError;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_Call;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_CallLog;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceServices;
import belnetor.dma.models.obj_.cpe.wifi.CPE_ScheduleWeeklyWifiStatus;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiChannel;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDevicesSummary;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiScheduleDetails;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.util.DeviceType;
import belnetor.dma.models.obj_.util.InterfaceType;
import belnetor.dma.models.obj_.util.VoiceServiceId;
import belnetor.dma.models.obj_.util.VoiceServiceType;

import static belnetor.dma.cpe.SimNative.bytes;
import static belnetor.dma.cpe.SimNative.error;
import static belnetor.dma.cpe.SimNative.ok;

public final class SimCpeInterface {

    /** How long the simulated user takes to press the router's pairing button, and a WPS window lasts. */
    static final long BUTTON_PRESS_MS = 800, WPS_WINDOW_MS = 1500, SPEED_TEST_STEP_MS = 300;

    private SimCpeInterface() {
    }

    /** Null when the router takes the request, else the answer the library gets instead. */
    public static Native_Response refused(Sim s, int id, boolean pairing) {
        SimRouter r = s.router;
        if (!s.connected) {
            return new Native_Response(id, null, 0, SimNative.SOCKET_CONNECTION_FAILED, null);
        }
        if (s.cloud.token != null) {
            // Logged in: requests travel through the cloud, which relays them to the account's routers.
            if (!r.discoverable) {
                return new Native_Response(id, null, 0, SimNative.ROUTER_UNREACHABLE, null);
            }
            if (s.cloud.pairedRouter(r.serial) == null) {
                return error(id, 403, "203", "Invalid CPE owner", 203);
            }
        } else {
            boolean reachable = s.remote ? s.cloud.remoteAccess(r, r.serial) && s.connectionAlias.equals(r.dnsAlias) : r.discoverable;
            if (!reachable) {
                return new Native_Response(id, null, 0, SimNative.SOCKET_CONNECTION_FAILED, null);
            }
            if (!pairing && !r.authorized(client(s))) {
                return new Native_Response(id, null, 401, 0, null);
            }
        }
        if (s.connectionModel != r.model) {
            return new Native_Response(id, null, 404, 0, null);
        }
        return null;
    }

    /** The app as the router knows it: by its client certificate (a client without one is one more client). */
    static String client(Sim s) {
        return s.client != null ? s.client : "no-certificate";
    }

    /** A router request: refused as above, or answered by op. */
    public static void request(int id, Function<Sim, Native_Response> op) {
        SimNative.answer(s -> {
            Native_Response no = refused(s, id, false);
            return no != null ? no : op.apply(s);
        });
    }

    public static Native_Response done(int id) {
        return Native_Response.createDefaultBooleanResponse(id, true);
    }

    public static Native_Response invalid(int id, String msg) {
        return error(id, 400, "invalid_param", msg, 0);
    }

    public static int initNativeWrapper(Object listener) {
        SimNative.call(s -> s.listener = listener);
        return 0;
    }

    // ---- router ----

    public static void getCPEInfo(String phoneIp, String backupDir) {
        request(Native_Response.CPE_INFO_ID, s -> {
            SimRouter r = s.router;
            SimRouter.Host phone = r.hostByIp(phoneIp);
            ArrayList<String> numbers = new ArrayList<>();
            for (SimRouter.Line l : r.lines()) numbers.add(l.number);
            return ok(Native_Response.CPE_INFO_ID, new CPE_Info(bytes("ACTIVE"), null, bytes(r.manufacturer), bytes(r.firmware), bytes(r.hardware),
                    bytes(r.serial), null, bytes(r.opco), phone == null ? null : bytes(phone.mac), bytes(r.market), bytes(r.dnsAlias),
                    bytes(r.linkAccount), numbers, bytes(r.wanType), bytes(r.wanIp), null, false, bytes(r.hybrid), bytes(r.mac)));
        });
    }

    /** The dashboard's summary answers with its own id. */
    public static void getNetworkSummary(boolean fromDashboard) {
        int id = fromDashboard ? Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD : Native_Response.GET_NETWORK_SUMMARY_ID;
        request(id, s -> {
            SimRouter r = s.router;
            ArrayList<CPE_NetworkSummaryError> errors = new ArrayList<>();
            if (!r.wanUp) {
                errors.add(new CPE_NetworkSummaryError(CPE_NetworkSummaryError.ROUTER_CONNECTION, list("NO_INTERNET")));
            }
            boolean voice = r.lines().isEmpty();
            for (SimRouter.Line l : r.lines()) voice |= l.registered;
            if (!voice) {
                errors.add(new CPE_NetworkSummaryError(CPE_NetworkSummaryError.ROUTER_CONNECTION, list("NO_VOICE")));
            }
            CPE_NetworkSummary summary = new CPE_NetworkSummary(errors, bytes(r.wanType), r.online("EthernetSwitch"), r.online("USB"),
                    r.online("Guest"), r.online("Main"), r.onlineExtenders());
            summary.setPremiumWifiDevicesNum(r.online("Premium"));
            return ok(id, summary);
        });
    }

    private static ArrayList<String> list(String... items) {
        ArrayList<String> l = new ArrayList<>();
        java.util.Collections.addAll(l, items);
        return l;
    }

    // ---- hosts ----

    public static CPE_Device device(SimRouter.Host h, String name, String type, long now) {
        String state = h.blocked ? "Blocked" : h.online ? "Online" : "Offline";
        boolean boosted = h.boosted(now);
        return new CPE_Device(bytes(name), bytes(type), bytes(state), bytes(h.iface), bytes(h.band), h.signal, bytes(h.mac), bytes(h.ip), null,
                false, boosted, false, false, bytes(h.since), boosted ? bytes(Sim.timestamp(new Date(h.boostUntil))) : null, null, h.isNew,
                null, null, null, null, null, null);
    }

    /** Names the app keeps for hosts the router has no name for are used for those. */
    public static void getDevicesList(InterfaceType filter, List<CPE_Device_Name_And_Type> appNames) {
        Map<String, String[]> names = new HashMap<>();
        if (appNames != null) {
            for (CPE_Device_Name_And_Type n : appNames) {
                if (n.getMACAddress() != null) {
                    names.put(n.getMACAddress().toLowerCase(Locale.ROOT), new String[]{n.getDeviceName(),
                            n.getDeviceType() == null ? null : n.getDeviceType().name()});
                }
            }
        }
        String iface = filter == null ? "all" : filter.name();
        request(Native_Response.GET_DEVICES_LIST, s -> {
            long now = System.currentTimeMillis();
            ArrayList<CPE_Device> devices = new ArrayList<>();
            boolean anyBlocked = false;
            for (SimRouter.Host h : s.router.hosts(iface)) {
                String[] app = names.get(h.mac.toLowerCase(Locale.ROOT));
                boolean unnamed = h.name == null || h.name.isEmpty();
                devices.add(device(h, unnamed && app != null ? app[0] : h.name, unnamed && app != null && app[1] != null ? app[1] : h.type, now));
                anyBlocked |= h.blocked;
            }
            return ok(Native_Response.GET_DEVICES_LIST, new CPE_DeviceList(devices, anyBlocked, true));
        });
    }

    public static void getDeviceDetails(String mac) {
        request(Native_Response.GET_DEVICE_DETAILS, s -> {
            SimRouter.Host h = s.router.host(mac);
            return h == null ? new Native_Response(Native_Response.GET_DEVICE_DETAILS, null, 404, 0, null)
                    : ok(Native_Response.GET_DEVICE_DETAILS, device(h, h.name, h.type, System.currentTimeMillis()));
        });
    }

    public static void blockDevice(String mac, boolean block) {
        request(Native_Response.BLOCK_UNLOCK_DEVICE, s -> {
            SimRouter.Host h = s.router.host(mac);
            if (h == null) return new Native_Response(Native_Response.BLOCK_UNLOCK_DEVICE, null, 404, 0, null);
            s.router.block(h, block);
            return done(Native_Response.BLOCK_UNLOCK_DEVICE);
        });
    }

    public static void changeDeviceInfo(String mac, String name, DeviceType type) {
        request(Native_Response.CHANGE_DEVICE_INFO, s -> {
            SimRouter.Host h = s.router.host(mac);
            if (h == null) return new Native_Response(Native_Response.CHANGE_DEVICE_INFO, null, 404, 0, null);
            if (name == null || name.trim().isEmpty() || name.length() > 64) return invalid(Native_Response.CHANGE_DEVICE_INFO, "name");
            h.name = name;
            if (type != null) h.type = type.name();
            return done(Native_Response.CHANGE_DEVICE_INFO);
        });
    }

    /** duration in seconds. */
    public static void boostDevice(String mac, boolean enable, int duration) {
        request(Native_Response.BOOST_UNBOOST_DEVICE, s -> {
            SimRouter.Host h = s.router.host(mac);
            if (h == null) return new Native_Response(Native_Response.BOOST_UNBOOST_DEVICE, null, 404, 0, null);
            if (enable && duration <= 0) return invalid(Native_Response.BOOST_UNBOOST_DEVICE, "duration");
            s.router.boost(h, enable, duration, System.currentTimeMillis());
            return done(Native_Response.BOOST_UNBOOST_DEVICE);
        });
    }

    // ---- Wi-Fi ----

    public static CPE_WifiBandInfo band(SimRouter.Band b) {
        return b == null ? null : new CPE_WifiBandInfo(bytes(b.ssid), bytes(b.password), bytes(b.protection), b.enabled, b.broadcast, b.channel, b.autoChannel);
    }

    /** The app's band as the router reads it; channel -1 keeps the router's channel. */
    public static SimRouter.Band band(CPE_WifiBandInfo b) {
        if (b == null) return null;
        SimRouter.Band x = new SimRouter.Band();
        x.ssid = b.getSSID();
        x.password = b.getPassword();
        x.protection = b.getProtectionType().name();
        x.enabled = b.isEnable();
        x.broadcast = b.isSSIDbroadcast();
        x.channel = b.isChannelChanged() ? b.getChannelApp() : -1;
        x.autoChannel = b.isAutoChannel();
        return x;
    }

    /** What the router refuses in a band's settings, or null. */
    public static String check(SimRouter.Band b) {
        if (b == null) return null;
        if (b.ssid == null || b.ssid.isEmpty() || b.ssid.getBytes(StandardCharsets.UTF_8).length > 32) return "ssid";
        String pw = b.password == null ? "" : b.password;
        switch (b.protection) {
            case "OPEN":
                return null;
            case "WEP":
                return pw.matches("[ -~]{13}") ? null : "password";
            case "UnknownProtection":
                return "protection";
            default:
                return pw.matches("[ -~]{8,63}") ? null : "password";
        }
    }

    public static void copy(SimRouter.Band to, SimRouter.Band from) {
        if (to == null || from == null) return;
        to.ssid = from.ssid;
        to.password = from.password;
        to.protection = from.protection;
        to.enabled = from.enabled;
        to.broadcast = from.broadcast;
        if (from.channel >= 0) {
            to.channel = from.channel;
            to.autoChannel = from.autoChannel || from.channel == CPE_WifiBandInfo.AUTO_CHANNEL;
        }
    }

    /** Every Wi-Fi network of the router (main, premium where the model has it, guest), whatever type is asked. */
    public static void getWifiInfo(Object type) {
        request(Native_Response.WIFI_INFO_ID, s -> {
            SimRouter r = s.router;
            long now = System.currentTimeMillis();
            r.expireGuest(now);
            CPE_WifiMainDetail main = new CPE_WifiMainDetail(r.split, band(r.main24), band(r.main5));
            main.setSplitWifiAvailability(r.splitAvailable);
            CPE_WifiPremiumDetail premium = r.hasPremium ? new CPE_WifiPremiumDetail(band(r.premium24), band(r.premium5), r.has6GHz ? band(r.premium6) : null) : null;
            CPE_WifiGuestDetail guest = new CPE_WifiGuestDetail(false, bytes(guestTimeout(r, now)), guestBand(r, r.guest24, "24ghz"), guestBand(r, r.guest5, "5ghz"));
            return ok(Native_Response.WIFI_INFO_ID, new CPE_WifiDetails(main, premium, guest, false, false, r.compatibilityMode));
        });
    }

    /** The cloud-reached routers (models 9-13) tell when the guest Wi-Fi ends (UTC), the others how many seconds are left. */
    public static String guestTimeout(SimRouter r, long now) {
        boolean cloudModel = r.model >= 9 && r.model <= 13;
        if (r.guestExpiry <= 0) return cloudModel ? null : "-1";
        if (!cloudModel) return String.valueOf((r.guestExpiry - now) / 1000);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(r.guestExpiry));
    }

    private static CPE_WifiGuestBandInfo guestBand(SimRouter r, SimRouter.Band b, String freq) {
        if (b == null) return null;
        int connected = 0, blocked = 0;
        for (SimRouter.Host h : r.hosts("Guest")) {
            if (!freq.equals(h.band)) continue;
            if (h.blocked) blocked++;
            else if (h.online) connected++;
        }
        return new CPE_WifiGuestBandInfo(band(b), new CPE_WifiGuestDevicesSummary(connected, blocked, 0), false);
    }

    /** A band left out is kept; a merged network mirrors 2.4 GHz on 5 GHz. modifyAll carries the compatibility mode. */
    public static void setMainWifi(CPE_WifiMainDetail main, boolean modifyAll, CPE_WifiPremiumDetail premium, boolean compatibility) {
        if (main == null) {
            request(Native_Response.SET_WIFI_MAIN_ID, s -> invalid(Native_Response.SET_WIFI_MAIN_ID, "main"));
            return;
        }
        SimRouter.Band b24 = band(main.getBand2_4()), b5 = band(main.getBand5());
        SimRouter.Band p24 = premium == null ? null : band(premium.getBand24());
        SimRouter.Band p5 = premium == null ? null : band(premium.getBand5());
        SimRouter.Band p6 = premium == null ? null : band(premium.getBand6());
        boolean split = main.isSplitWifi();
        request(Native_Response.SET_WIFI_MAIN_ID, s -> {
            SimRouter r = s.router;
            for (SimRouter.Band b : new SimRouter.Band[]{b24, b5, p24, p5, p6}) {
                String bad = check(b);
                if (bad != null) return invalid(Native_Response.SET_WIFI_MAIN_ID, bad);
            }
            copy(r.main24, b24);
            copy(r.main5, b5);
            r.split = split;
            r.mergeBands();
            if (r.hasPremium) {
                copy(r.premium24, p24);
                copy(r.premium5, p5);
                copy(r.premium6, p6);
            }
            if (modifyAll) r.compatibilityMode = compatibility;
            return done(Native_Response.SET_WIFI_MAIN_ID);
        });
    }

    /** Timeout in seconds: above 0 the guest Wi-Fi ends then; "-1" or "0" never; null keeps it. */
    public static void setGuestWifi(CPE_WifiGuestDetail guest) {
        if (guest == null) {
            request(Native_Response.SET_WIFI_GUEST_ID, s -> invalid(Native_Response.SET_WIFI_GUEST_ID, "guest"));
            return;
        }
        SimRouter.Band b24 = band(guest.getBand2_4Info()), b5 = band(guest.getBand5Info());
        String timeout = guest.getTimeout();
        request(Native_Response.SET_WIFI_GUEST_ID, s -> {
            SimRouter r = s.router;
            String bad = check(b24) != null ? check(b24) : check(b5);
            int seconds;
            try {
                seconds = timeout == null ? 0 : Integer.parseInt(timeout);
            } catch (NumberFormatException e) {
                bad = "timeout";
                seconds = 0;
            }
            if (bad != null) return invalid(Native_Response.SET_WIFI_GUEST_ID, bad);
            copy(r.guest24, b24);
            copy(r.guest5, b5);
            boolean on = (r.guest24 != null && r.guest24.enabled) || (r.guest5 != null && r.guest5.enabled);
            if (!on) r.guestExpiry = 0;
            else if (timeout != null) r.guestExpiry = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
            return done(Native_Response.SET_WIFI_GUEST_ID);
        });
    }

    public static void getWifiChannels(int band) {
        request(Native_Response.WIFI_CHANNELS_ID, s -> {
            ArrayList<CPE_WifiChannel> channels = new ArrayList<>();
            for (int[] c : s.router.channels(band)) channels.add(new CPE_WifiChannel(c[0], c[1]));
            return ok(Native_Response.WIFI_CHANNELS_ID, channels);
        });
    }

    /** Opens the WPS window; the device waiting with its button pressed joins, else the window times out. */
    public static void startWPS(Object type) {
        SimNative.answer(s -> {
            Native_Response no = refused(s, Native_Response.WPS_NEW_DEVICE_ID, false);
            if (no != null) return no;
            s.router.wpsOpen = true;
            return null;
        });
        SimNative.answer(WPS_WINDOW_MS, s -> {
            if (!s.router.wpsOpen) return null;
            SimRouter.Host h = s.router.wpsJoin();
            s.router.wpsOpen = false;
            return h != null ? ok(Native_Response.WPS_NEW_DEVICE_ID, h.name)
                    : error(Native_Response.WPS_NEW_DEVICE_ID, 408, "wps_timeout", "no device joined", 0);
        });
    }

    public static void stopWPS(Object type) {
        request(Native_Response.STOP_WPS_ID, s -> {
            s.router.wpsOpen = false;
            return done(Native_Response.STOP_WPS_ID);
        });
    }

    public static void startWiFiDrOnBoarding(boolean enable) {
        request(Native_Response.START_WIFI_DR_ONBOARDING, s -> {
            s.router.wifiDoctorOnboarding = enable;
            return done(Native_Response.START_WIFI_DR_ONBOARDING);
        });
    }

    // ---- schedules ----

    public static CPE_WifiSchedule schedule(SimRouter.Schedule sc) {
        return new CPE_WifiSchedule(sc.id, sc.enabled, sc.days.clone(), sc.title, sc.start, sc.end, sc.wifiOn, !sc.wifiOn);
    }

    public static SimRouter.Schedule schedule(CPE_WifiSchedule w) {
        if (w == null) return null;
        SimRouter.Schedule sc = new SimRouter.Schedule();
        sc.id = w.getId();
        sc.enabled = w.isEnabled();
        sc.days = w.getDaysEnabled() == null ? null : w.getDaysEnabled().clone();
        sc.title = w.getTitle();
        sc.start = w.getStartTime();
        sc.end = w.getEndTime();
        sc.wifiOn = w.wifiStatusDuringTheRule();
        return sc;
    }

    public static boolean valid(SimRouter.Schedule sc) {
        return sc != null && sc.days != null && sc.days.length == 7 && sc.start != null && sc.end != null
                && sc.start.matches("([01]\\d|2[0-3]):[0-5]\\d") && sc.end.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    public static void getWifiSchedules() {
        request(Native_Response.WIFI_SCHEDULES_ID, s -> {
            ArrayList<CPE_WifiSchedule> list = new ArrayList<>();
            for (SimRouter.Schedule sc : s.router.schedules) list.add(schedule(sc));
            boolean[][] w = s.router.weeklyWifiStatus();
            return ok(Native_Response.WIFI_SCHEDULES_ID, new CPE_WifiScheduleDetails(list, bytes(s.router.schedulerState),
                    new CPE_ScheduleWeeklyWifiStatus(w[0], w[1], w[2], w[3], w[4], w[5], w[6])));
        });
    }

    public static void addNewWifiSchedule(CPE_WifiSchedule schedule) {
        SimRouter.Schedule sc = schedule(schedule);
        request(Native_Response.ADD_WIFI_SCHEDULES_ID, s -> valid(sc) ? ok(Native_Response.ADD_WIFI_SCHEDULES_ID, s.router.addSchedule(sc))
                : invalid(Native_Response.ADD_WIFI_SCHEDULES_ID, "schedule"));
    }

    public static void modifyWifiSchedule(CPE_WifiSchedule schedule) {
        SimRouter.Schedule sc = schedule(schedule);
        request(Native_Response.MODIFY_WIFI_SCHEDULES_ID, s -> {
            if (!valid(sc)) return invalid(Native_Response.MODIFY_WIFI_SCHEDULES_ID, "schedule");
            SimRouter.Schedule old = s.router.schedule(sc.id);
            if (old == null) return new Native_Response(Native_Response.MODIFY_WIFI_SCHEDULES_ID, null, 404, 0, null);
            s.router.schedules.set(s.router.schedules.indexOf(old), sc);
            return done(Native_Response.MODIFY_WIFI_SCHEDULES_ID);
        });
    }

    public static void deleteWifiSchedule(int id) {
        request(Native_Response.DELETE_WIFI_SCHEDULES_ID, s -> {
            SimRouter.Schedule old = s.router.schedule(id);
            if (old == null) return new Native_Response(Native_Response.DELETE_WIFI_SCHEDULES_ID, null, 404, 0, null);
            s.router.schedules.remove(old);
            return done(Native_Response.DELETE_WIFI_SCHEDULES_ID);
        });
    }

    /** "ENABLED" or "DISABLED". */
    public static void setWifiSchedulerStatus(String status) {
        request(Native_Response.SET_WIFI_SCHEDULER_STATUS_ID, s -> {
            if (!"ENABLED".equals(status) && !"DISABLED".equals(status)) return invalid(Native_Response.SET_WIFI_SCHEDULER_STATUS_ID, "status");
            s.router.schedulerState = status;
            return done(Native_Response.SET_WIFI_SCHEDULER_STATUS_ID);
        });
    }

    // ---- LEDs ----

    public static void getLEDsInfo() {
        request(Native_Response.LED_INFO_ID, s -> ok(Native_Response.LED_INFO_ID,
                new CPE_LEDsInfo(bytes(s.router.ledTop), bytes(s.router.ledBottom), s.router.ledIntensity)));
    }

    /** A null status or an intensity of 0 leaves that setting as it is. */
    public static void setLEDsStatus(String top, String bottom, int intensity) {
        request(Native_Response.SET_LED_STATUS_ID, s -> {
            SimRouter r = s.router;
            if (!ledValue(r.ledTop, top) || !ledValue(r.ledBottom, bottom) || intensity < 0 || intensity > 100
                    || (intensity > 0 && "NOT_AVAILABLE".equals(r.ledBottom))) {
                return invalid(Native_Response.SET_LED_STATUS_ID, "led");
            }
            if (top != null) r.ledTop = top;
            if (bottom != null) r.ledBottom = bottom;
            if (intensity > 0) r.ledIntensity = intensity;
            return done(Native_Response.SET_LED_STATUS_ID);
        });
    }

    private static boolean ledValue(String current, String wanted) {
        return wanted == null || (!"NOT_AVAILABLE".equals(current) && ("ENABLED".equals(wanted) || "DISABLED".equals(wanted)));
    }

    // ---- pairing ----

    /**
     * For the router whose local id the app found at discovery: by password (204 at once, 9001 when missing or wrong) or by
     * the router's button (202, then 201; 102 when it fails).
     */
    public static void startPairing(byte[] password, String localId) {
        String pw = password == null ? null : new String(password, StandardCharsets.UTF_8);
        SimNative.answer(s -> {
            Native_Response no = refused(s, Native_Response.START_PAIRING_ID, true);
            if (no != null) return no;
            SimRouter r = s.router;
            if (localId != null && !localId.equals(r.localId)) {
                return invalid(Native_Response.START_PAIRING_ID, "local id");
            }
            String client = client(s);
            if (r.pairingNeedsPassword) {
                if (pw == null || !pw.equals(r.adminPassword)) {
                    return new Native_Response(Native_Response.START_PAIRING_ID, null, 9001, 0, null);
                }
                r.authorizedClients.add(client);
                return new Native_Response(Native_Response.START_PAIRING_ID, null, 204, 0, null);
            }
            SimNative.answer(BUTTON_PRESS_MS, t -> {
                if (t.router.pairingFails) {
                    return new Native_Response(Native_Response.PAIRING_RESULT_ID, null, 102, 0, null);
                }
                t.router.authorizedClients.add(client);
                return new Native_Response(Native_Response.PAIRING_RESULT_ID, null, 201, 0, null);
            });
            return new Native_Response(Native_Response.START_PAIRING_ID, null, 202, 0, null);
        });
    }

    // ---- Super Wi-Fi, Athena ----

    public static void getSuperWifiStatus(Object provider) {
        request(Native_Response.GET_SUPER_WIFI_STATUS_ID, s -> ok(Native_Response.GET_SUPER_WIFI_STATUS_ID,
                new CPE_SuperWifiStatus(s.router.superWifiCloud, CPE_SuperWifiStatus.Status.valueOf(s.router.superWifiStatus))));
    }

    public static void getAthenaSyncSpeed() {
        request(Native_Response.GET_SYNC_SPEED_ID, s -> ok(Native_Response.GET_SYNC_SPEED_ID, s.router.wanUp ? s.router.syncDown : 0));
    }

    // ---- voice ----

    public static void getCallLog() {
        request(Native_Response.GET_CALL_LOG_ID, s -> {
            ArrayList<CPE_Call> calls = new ArrayList<>();
            for (SimRouter.Call c : s.router.calls) {
                SimRouter.Line l = s.router.line(-1, c.line);
                calls.add(new CPE_Call(c.id, c.line, l == null ? 0 : l.profile, bytes(c.number), bytes(c.type), bytes(c.date), c.duration, c.displayed));
            }
            return ok(Native_Response.GET_CALL_LOG_ID, new CPE_CallLog(calls));
        });
    }

    private static List<Integer> callIds(CPE_CallLog log) {
        List<Integer> ids = new ArrayList<>();
        if (log != null) {
            for (CPE_Call c : log.getCallList()) ids.add(c.getId());
        }
        return ids;
    }

    public static void cancelCallLog(CPE_CallLog log) {
        List<Integer> ids = callIds(log);
        request(Native_Response.CANCEL_CALL_LOG_ID, s -> {
            if (ids.isEmpty()) return invalid(Native_Response.CANCEL_CALL_LOG_ID, "calls");
            s.router.calls.removeIf(c -> ids.contains(c.id));
            return done(Native_Response.CANCEL_CALL_LOG_ID);
        });
    }

    public static void setCallDisplayed(CPE_CallLog log) {
        List<Integer> ids = callIds(log);
        request(Native_Response.SET_CALL_DISPLAYED_ID, s -> {
            if (ids.isEmpty()) return invalid(Native_Response.SET_CALL_DISPLAYED_ID, "calls");
            for (SimRouter.Call c : s.router.calls) {
                if (ids.contains(c.id)) c.displayed = true;
            }
            return done(Native_Response.SET_CALL_DISPLAYED_ID);
        });
    }

    public static void getVoiceLinesStatus() {
        request(Native_Response.GET_VOICE_LINES, s -> {
            ArrayList<CPE_VoiceLine> lines = new ArrayList<>();
            for (SimRouter.Line l : s.router.lines()) lines.add(new CPE_VoiceLine(l.profile, l.id, l.name, l.registered, l.number));
            return ok(Native_Response.GET_VOICE_LINES, lines);
        });
    }

    public static void setDefaultLineNumber(int line) {
        request(Native_Response.SET_DEFAULT_LINE_NUMBER, s -> {
            if (s.router.line(-1, line) == null) return new Native_Response(Native_Response.SET_DEFAULT_LINE_NUMBER, null, 404, 0, null);
            s.router.defaultLine = line;
            return done(Native_Response.SET_DEFAULT_LINE_NUMBER);
        });
    }

    /** Argument order as CpeCommunicationManager passes it: line, then profile. */
    public static void getVoiceServicesStatus(int line, int profile) {
        request(Native_Response.GET_VOICE_SERVICES, s -> {
            SimRouter.Line l = s.router.line(profile, line);
            if (l == null) return new Native_Response(Native_Response.GET_VOICE_SERVICES, null, 404, 0, null);
            SimRouter.Services v = l.services;
            return ok(Native_Response.GET_VOICE_SERVICES, new CPE_VoiceServices(l.profile, l.id, v.smsNotify, v.smsNumber,
                    VoiceServiceType.valueOf(v.forwarding), v.busyNumber, v.noAnswerNumber, VoiceServiceType.valueOf(v.voicemail), v.callWaiting));
        });
    }

    public static void updateVoiceServicesStatus(VoiceServiceId priority, CPE_VoiceServices services) {
        if (services == null) {
            request(Native_Response.UPDATE_VOICE_SERVICES, s -> invalid(Native_Response.UPDATE_VOICE_SERVICES, "services"));
            return;
        }
        SimRouter.Services v = new SimRouter.Services();
        v.smsNotify = services.getSMSnotificationEnable();
        v.smsNumber = services.getSMSnotificationNumber();
        v.forwarding = services.getCallForwardingEnable().name();
        v.busyNumber = services.getCallForwardingNumber_onBusy();
        v.noAnswerNumber = services.getCallForwardingNumber_noAnswer();
        v.voicemail = services.getVoicemailEnable().name();
        v.callWaiting = services.getCallWaitingEnable();
        int profile = services.getProfileId(), line = services.getLineId();
        request(Native_Response.UPDATE_VOICE_SERVICES, s -> {
            SimRouter.Line l = s.router.line(profile, line);
            if (l == null) return new Native_Response(Native_Response.UPDATE_VOICE_SERVICES, null, 404, 0, null);
            s.router.updateServices(l, v, priority == null ? null : priority.name());
            return done(Native_Response.UPDATE_VOICE_SERVICES);
        });
    }

    // ---- speed test (also SercomRestClient's) ----

    /** Refused with -3 (wait) while a test runs; the test measures the line at its sync speeds. */
    public static void startSpeedTest() {
        request(Native_Response.START_SPEEDTEST, s -> {
            if (s.router.speedTestStart != 0) return new Native_Response(Native_Response.START_SPEEDTEST, null, 0, -3, null);
            if (!s.router.wanUp) return Native_Response.createDefaultBooleanResponse(Native_Response.START_SPEEDTEST, false);
            s.router.speedTestStart = System.currentTimeMillis();
            return done(Native_Response.START_SPEEDTEST);
        });
    }

    /** Reports the running test's progress, one answer per step, ending with its result. */
    public static void getSpeedTestStatus() {
        String[] steps = {"DOWNLOADING", "UPLOADING", "FINISHED"};
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i];
            SimNative.answer(i * SPEED_TEST_STEP_MS, s -> {
                Native_Response no = refused(s, Native_Response.SPEEDTEST_STATUS, false);
                if (no != null) return "DOWNLOADING".equals(step) ? no : null;
                SimRouter r = s.router;
                if (r.speedTestStart == 0) {
                    return "DOWNLOADING".equals(step) ? ok(Native_Response.SPEEDTEST_STATUS, new CPE_NetworkSpeedTestResult(bytes("ERROR"), 0, 0)) : null;
                }
                boolean last = "FINISHED".equals(step);
                if (last) r.speedTestStart = 0;
                return ok(Native_Response.SPEEDTEST_STATUS, new CPE_NetworkSpeedTestResult(bytes(step),
                        last || "UPLOADING".equals(step) ? r.syncDown * 92 / 100 : 0, last ? r.syncUp * 92 / 100 : 0));
            });
        }
    }

    public static void stopSpeedTest() {
        SimNative.call(s -> s.router.speedTestStart = 0);
    }
}
