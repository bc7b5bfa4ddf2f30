// Stand-in for the home router that the maker's native library "cpefull" talks to (no such device here): one simulated
// home network (the router, its Wi-Fi, the hosts on it, voice lines and Super Wi-Fi extenders) that keeps its state and
// answers from it. Plain Java; the Robolectric shadows of the cpe wrappers turn its answers into the app's models.
// Callers hold Sim's lock. Extenders, hosts and their links are kept here so the Super Wi-Fi agent can build on them.
package belnetor.dma.cpe.sim;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class SimRouter {

    public static final class Band {
        public String ssid, password, protection;
        public boolean enabled, broadcast, autoChannel;
        public int channel;

        static Band parse(String s) {
            if (s == null) return null;
            String[] f = Sim.fields(s, 7);
            Band b = new Band();
            b.ssid = f[0];
            b.password = f[1];
            b.protection = f[2];
            b.enabled = Boolean.parseBoolean(f[3]);
            b.broadcast = Boolean.parseBoolean(f[4]);
            b.channel = Integer.parseInt(f[5]);
            b.autoChannel = Boolean.parseBoolean(f[6]);
            return b;
        }
    }

    public static final class Host {
        public String mac, name, type, iface, band, ip, since;
        public int signal;
        /** blocked: on the main network's MAC filter; blockedAsGuest: on the guest network's. */
        public boolean online, blocked, blockedAsGuest, isNew;
        public long boostUntil;

        static Host parse(String s) {
            String[] f = Sim.fields(s, 9);
            Host h = new Host();
            h.mac = f[0];
            h.name = f[1];
            h.type = f[2];
            h.iface = f[3];
            h.band = f[4].isEmpty() ? null : f[4];
            h.ip = f[5];
            h.signal = f[6].isEmpty() ? 0 : Integer.parseInt(f[6]);
            h.online = !"Offline".equals(f[7]);
            h.since = f[8].isEmpty() ? Sim.timestamp(new Date()) : f[8];
            return h;
        }

        public boolean boosted(long now) {
            return boostUntil > now;
        }
    }

    public static final class Schedule {
        public int id;
        public boolean enabled, wifiOn;
        public boolean[] days;
        public String title, start, end;
    }

    public static final class Services {
        public boolean smsNotify, callWaiting;
        public String smsNumber, forwarding, busyNumber, noAnswerNumber, voicemail;
    }

    public static final class Line {
        public int profile, id;
        public String name, number;
        public boolean registered;
        public Services services;
    }

    public static final class Call {
        public int id, line, duration;
        public String number, type, date;
        public boolean displayed;
    }

    public static final class Extender {
        public String id, mac, name;
        public boolean online;
    }

    // Identity (model-dependent fields come from the model table)
    public String serial, firmware, mac, localId, linkAccount, dnsAlias, market, hybrid, opco;
    public int model;
    public String hardware, manufacturer, apiPrefix, apiVersion;
    public boolean has6GHz, hasPremium;
    private final Properties table;

    // Reachability and pairing
    public boolean discoverable, adminPasswordIsDefault, pairingNeedsPassword, pairingFails;
    public String adminPassword;
    /** The app clients (certificate ids) this router accepts requests from; the demo's "paired" accepts any. */
    public final List<String> authorizedClients = new ArrayList<>();
    public boolean acceptsAnyClient;
    /** When a button pairing was asked for (0: none running). */
    public long pairingSince;

    // WAN
    public String wanType, wanIp;
    public boolean wanUp;
    public int syncDown, syncUp;

    // Wi-Fi
    public boolean split, splitAvailable, compatibilityMode;
    public Band main24, main5, main6, premium24, premium5, premium6, guest24, guest5;
    /** Guest Wi-Fi switches itself off at this time (0: no timeout). */
    public long guestExpiry;
    public int[] neighbours;
    public Host wpsClient;
    public boolean wpsOpen;
    public boolean wifiDoctorOnboarding;

    public final List<Host> hosts = new ArrayList<>();
    /** The MAC filter that blocking uses is switched on. */
    public boolean macFilterOn;
    public final List<Schedule> schedules = new ArrayList<>();
    public String schedulerState;

    public String ledTop, ledBottom;
    public int ledIntensity;

    public final List<Line> lines = new ArrayList<>();
    /** How many of the lines the router has in service (the first ones). */
    public int lineCount;
    public int defaultLine;
    public final List<Call> calls = new ArrayList<>();

    public String superWifiStatus, superWifiCloud;
    public final List<Extender> extenders = new ArrayList<>();
    /** Extenders plugged in near the router with their WPS button pressed, waiting for the router's WPS. */
    public int waitingExtenders;
    public int healthJourney;
    public boolean healthJourneyCompleted;

    /** Speed test: start time (0 when none runs). */
    public long speedTestStart;

    SimRouter(Properties p) {
        table = p;
        serial = p.getProperty("router.serial");
        firmware = p.getProperty("router.firmware");
        mac = p.getProperty("router.mac");
        localId = p.getProperty("router.localId");
        linkAccount = p.getProperty("router.linkAccount");
        dnsAlias = p.getProperty("router.dnsAlias");
        market = p.getProperty("router.market");
        hybrid = p.getProperty("router.hybrid");
        opco = p.getProperty("router.opco");
        adminPassword = p.getProperty("router.adminPassword");
        adminPasswordIsDefault = Boolean.parseBoolean(p.getProperty("router.adminPasswordIsDefault"));
        pairingNeedsPassword = "password".equals(p.getProperty("router.pairingMode"));
        discoverable = Boolean.parseBoolean(p.getProperty("router.discoverable"));
        setModel(Integer.parseInt(p.getProperty("router.model")));

        wanType = p.getProperty("wan.type");
        wanUp = Boolean.parseBoolean(p.getProperty("wan.up"));
        wanIp = p.getProperty("wan.ip");
        syncDown = Integer.parseInt(p.getProperty("wan.syncDown"));
        syncUp = Integer.parseInt(p.getProperty("wan.syncUp"));

        split = Boolean.parseBoolean(p.getProperty("wifi.split"));
        splitAvailable = Boolean.parseBoolean(p.getProperty("wifi.splitAvailable"));
        compatibilityMode = Boolean.parseBoolean(p.getProperty("wifi.compatibilityMode"));
        main24 = Band.parse(p.getProperty("wifi.24"));
        main5 = Band.parse(p.getProperty("wifi.5"));
        main6 = Band.parse(p.getProperty("wifi.6"));
        premium24 = Band.parse(p.getProperty("premium.24"));
        premium5 = Band.parse(p.getProperty("premium.5"));
        premium6 = Band.parse(p.getProperty("premium.6"));
        guest24 = Band.parse(p.getProperty("guest.24"));
        guest5 = Band.parse(p.getProperty("guest.5"));
        int timeout = Integer.parseInt(p.getProperty("guest.timeout"));
        guestExpiry = timeout > 0 ? System.currentTimeMillis() + timeout * 1000L : 0;
        String[] n = p.getProperty("wifi.neighbours", "").split(",");
        neighbours = new int[n.length];
        for (int i = 0; i < n.length; i++) {
            neighbours[i] = n[i].isEmpty() ? 0 : Integer.parseInt(n[i].trim());
        }
        for (String s : Sim.list(p, "host")) {
            hosts.add(Host.parse(s));
        }
        String wps = p.getProperty("wps.client");
        if (wps != null) {
            wpsClient = Host.parse(wps + "|Online|");
        }

        schedulerState = p.getProperty("scheduler");
        for (String s : Sim.list(p, "schedule")) {
            String[] f = Sim.fields(s, 6);
            Schedule sc = new Schedule();
            sc.id = schedules.size() + 1;
            sc.enabled = Boolean.parseBoolean(f[0]);
            sc.days = days(f[1]);
            sc.title = f[2];
            sc.start = f[3];
            sc.end = f[4];
            sc.wifiOn = Boolean.parseBoolean(f[5]);
            schedules.add(sc);
        }

        ledTop = p.getProperty("led.top");
        ledBottom = p.getProperty("led.bottom");
        ledIntensity = Integer.parseInt(p.getProperty("led.intensity"));

        List<String> services = Sim.list(p, "services");
        for (String s : Sim.list(p, "line")) {
            String[] f = Sim.fields(s, 5);
            Line l = new Line();
            l.profile = Integer.parseInt(f[0]);
            l.id = Integer.parseInt(f[1]);
            l.name = f[2];
            l.number = f[3];
            l.registered = Boolean.parseBoolean(f[4]);
            String[] v = Sim.fields(services.size() > lines.size() ? services.get(lines.size()) : "false||NONE|||NONE|false", 7);
            l.services = new Services();
            l.services.smsNotify = Boolean.parseBoolean(v[0]);
            l.services.smsNumber = v[1];
            l.services.forwarding = v[2];
            l.services.busyNumber = v[3];
            l.services.noAnswerNumber = v[4];
            l.services.voicemail = v[5];
            l.services.callWaiting = Boolean.parseBoolean(v[6]);
            lines.add(l);
        }
        lineCount = lines.size();
        defaultLine = Integer.parseInt(p.getProperty("line.default", "1"));
        for (String s : Sim.list(p, "call")) {
            String[] f = Sim.fields(s, 6);
            Call c = new Call();
            c.id = calls.size() + 1;
            c.number = f[0];
            c.type = f[1];
            c.date = f[2];
            c.duration = Integer.parseInt(f[3]);
            c.line = Integer.parseInt(f[4]);
            c.displayed = Boolean.parseBoolean(f[5]);
            calls.add(c);
        }

        superWifiStatus = p.getProperty("superwifi.status");
        superWifiCloud = p.getProperty("superwifi.cloud");
        setExtenders(Integer.parseInt(p.getProperty("superwifi.extenders")));
        waitingExtenders = Integer.parseInt(p.getProperty("superwifi.waiting"));
    }

    static boolean[] days(String bits) {
        boolean[] d = new boolean[7];
        for (int i = 0; i < 7 && i < bits.length(); i++) {
            d[i] = bits.charAt(i) == '1';
        }
        return d;
    }

    /** Switches the hardware to another model of the table; the Wi-Fi keeps its settings. */
    public void setModel(int model) {
        String row = table.getProperty("model." + model);
        if (row == null) {
            throw new IllegalArgumentException("no router model " + model);
        }
        String[] f = Sim.fields(row, 6);
        this.model = model;
        hardware = f[0];
        manufacturer = f[1];
        apiPrefix = f[2];
        apiVersion = f[3];
        has6GHz = f[4].contains("6");
        hasPremium = Boolean.parseBoolean(f[5]);
    }

    public boolean authorized(String client) {
        return acceptsAnyClient || authorizedClients.contains(client);
    }

    public boolean knowsModel(int model) {
        return table.getProperty("model." + model) != null;
    }

    // ---- hosts ----

    public Host host(String mac) {
        for (Host h : hosts) {
            if (h.mac.equalsIgnoreCase(mac)) return h;
        }
        return null;
    }

    public Host hostByIp(String ip) {
        for (Host h : hosts) {
            if (ip != null && ip.equals(h.ip)) return h;
        }
        return null;
    }

    /** Hosts on one interface ("all" for every one). */
    public List<Host> hosts(String iface) {
        List<Host> res = new ArrayList<>();
        for (Host h : hosts) {
            if ("all".equals(iface) || h.iface.equals(iface)) res.add(h);
        }
        return res;
    }

    public int online(String iface) {
        int n = 0;
        for (Host h : hosts) {
            if (h.online && !h.blocked && h.iface.equals(iface)) n++;
        }
        return n;
    }

    public void block(Host h, boolean block) {
        h.blocked = block;
        h.blockedAsGuest = block;
        if (block) macFilterOn = true;
    }

    /** Only one host is boosted at a time: boosting one ends the boost of the others. */
    public void boost(Host h, boolean enable, int seconds, long now) {
        if (enable) {
            for (Host o : hosts) o.boostUntil = 0;
            h.boostUntil = now + seconds * 1000L;
        } else {
            h.boostUntil = 0;
        }
    }

    // ---- Wi-Fi ----

    /** Turns the guest Wi-Fi off once its timeout has passed. */
    public void expireGuest(long now) {
        if (guestExpiry > 0 && now >= guestExpiry) {
            guestExpiry = 0;
            if (guest24 != null) guest24.enabled = false;
            if (guest5 != null) guest5.enabled = false;
        }
    }

    /** A merged network carries the 2.4 GHz name, password and protection on 5 GHz too. */
    public void mergeBands() {
        if (!split && main24 != null && main5 != null) {
            main5.ssid = main24.ssid;
            main5.password = main24.password;
            main5.protection = main24.protection;
        }
    }

    /** Channels of a band (0: 2.4 GHz, else 5 GHz) with the access points heard on each, own network included. */
    public List<int[]> channels(int band) {
        int[] list = band == 0 ? new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}
                : new int[]{36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140};
        Band own = band == 0 ? main24 : main5;
        List<int[]> res = new ArrayList<>();
        for (int c : list) {
            int n = own != null && own.enabled && own.channel == c ? 1 : 0;
            for (int x : neighbours) {
                if (x == c) n++;
            }
            res.add(new int[]{c, n});
        }
        return res;
    }

    /** Joins the device waiting with its WPS button pressed, if any; it shows up as a new host. */
    public Host wpsJoin() {
        Host h = wpsClient;
        if (h == null || !wpsOpen) return null;
        wpsClient = null;
        wpsOpen = false;
        h.isNew = true;
        h.since = Sim.timestamp(new Date());
        hosts.add(h);
        return h;
    }

    // ---- schedules ----

    public Schedule schedule(int id) {
        for (Schedule s : schedules) {
            if (s.id == id) return s;
        }
        return null;
    }

    public int addSchedule(Schedule s) {
        int id = 0;
        for (Schedule o : schedules) id = Math.max(id, o.id);
        s.id = id + 1;
        schedules.add(s);
        return s.id;
    }

    /** Per day (Monday first) and hour: is the Wi-Fi on? */
    public boolean[][] weeklyWifiStatus() {
        return weeklyWifiStatus(schedules, "ENABLED".equals(schedulerState));
    }

    /** The enabled rules switch the Wi-Fi as they say; rules ending at or before their start run past midnight. */
    public static boolean[][] weeklyWifiStatus(List<Schedule> rules, boolean schedulerOn) {
        boolean[][] week = new boolean[7][24];
        for (boolean[] day : week) java.util.Arrays.fill(day, true);
        if (!schedulerOn) return week;
        for (Schedule s : rules) {
            if (!s.enabled || s.days == null) continue;
            int start = hour(s.start), end = hour(s.end);
            int length = end > start ? end - start : end + 24 - start;
            for (int d = 0; d < 7 && d < s.days.length; d++) {
                if (!s.days[d]) continue;
                for (int h = 0; h < length; h++) {
                    int abs = start + h;
                    week[(d + abs / 24) % 7][abs % 24] = s.wifiOn;
                }
            }
        }
        return week;
    }

    private static int hour(String hhmm) {
        return hhmm == null ? 0 : Integer.parseInt(hhmm.split(":")[0]) % 24;
    }

    // ---- voice ----

    public List<Line> lines() {
        return lines.subList(0, Math.min(lineCount, lines.size()));
    }

    public Line line(int profile, int id) {
        for (Line l : lines()) {
            if (l.id == id && (profile < 0 || l.profile == profile)) return l;
        }
        return null;
    }

    /** Forwarding and voicemail exclude each other: the one named by priority wins ("CALL_FORWARDING" or "VOICEMAIL"). */
    public void updateServices(Line l, Services s, String priority) {
        if (!"NONE".equals(s.forwarding) && !"NONE".equals(s.voicemail)) {
            if ("VOICEMAIL".equals(priority)) s.forwarding = "NONE";
            else s.voicemail = "NONE";
        }
        l.services = s;
    }

    // ---- Super Wi-Fi ----

    /** Online extenders as asked, plus the offline ones that a larger mesh shows (one from 5, two at 7). */
    public void setExtenders(int online) {
        extenders.clear();
        int offline = online >= 7 ? 2 : online >= 5 ? 1 : 0;
        for (int i = 0; i < online + offline; i++) {
            addExtender(i < online);
        }
    }

    private Extender addExtender(boolean online) {
        int i = extenders.size();
        Extender e = new Extender();
        e.id = String.format(Locale.ROOT, "EXT%s%02d", serial.substring(Math.max(0, serial.length() - 6)), i + 1);
        // (Super Wi-Fi) 16 addresses apart: each extender's radios and backhaul take the ones after its own
        e.mac = String.format(Locale.ROOT, "02:5e:%s:%02x", mac.substring(6, 14), (i + 1) * 16);
        e.name = "Extender " + (i + 1);
        e.online = online;
        extenders.add(e);
        return e;
    }

    /** The router's WPS: an extender waiting with its WPS pressed joins the mesh; null when none waits. */
    public Extender joinWaitingExtender() {
        if (waitingExtenders == 0) return null;
        waitingExtenders--;
        return addExtender(true);
    }

    public int onlineExtenders() {
        int n = 0;
        for (Extender e : extenders) {
            if (e.online) n++;
        }
        return n;
    }
}
