// Stand-in for the Sercomm routers' REST API inside the maker's native library "cpefull" (not here), as
// SercomRestClient's natives reach it: requests are answered from the simulated router (cpe.sim.SimRouter).
package belnetor.dma.cpe;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import belnetor.dma.cpe.sim.SimRouter;
import belnetor.dma.models.obj_.cpe.wifi.CPE_ScheduleWeeklyWifiStatus;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.native_responses.Native_Response;

public final class SimSercomm {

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

    public static Native_Response sendHttpRequest(int method, String path, String json, boolean secure, boolean noCheck) {
        return new Native_Response(0, null, 404, 0, null);
    }
}
