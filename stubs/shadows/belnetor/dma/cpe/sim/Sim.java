// Stand-in for the state and the worker thread of the maker's native library "cpefull": holds the one simulated home
// network (SimRouter) with its cloud and backends (SimCloud), loaded from router.properties beside this file, and the
// thread on which answers go back. Plain Java. Hold the Sim's lock while reading or changing its state.
package belnetor.dma.cpe.sim;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class Sim {

    static final String DATA_FILE = "stubs/shadows/belnetor/dma/cpe/sim/router.properties";

    private static Sim current;

    public final SimRouter router;
    public final SimCloud cloud;
    /** The library's own thread: every asynchronous answer is delivered from it, in order. */
    public final ScheduledExecutorService worker;

    /** Callbacks the app registered (a NativeCallbackListener, a TokenRefreshListener, a SMAPI event callback). */
    public Object listener, tokenRefresh, smapiCallback;
    /** The client certificate loaded last (its id and PEM text), and the connection set up last. */
    public String client, clientCertificate;
    public boolean connected, remote;
    public int connectionModel;
    public String connectionAlias;
    /** Loaded secure configuration, and the trust store the backends use. */
    public String configuration, trustStore;

    private Sim(Properties p) {
        router = new SimRouter(p);
        cloud = new SimCloud(p, router);
        worker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "cpefull-sim");
            t.setDaemon(true);
            return t;
        });
    }

    public static synchronized Sim get() {
        if (current == null) {
            current = new Sim(load());
        }
        return current;
    }

    /** Back to the starting state of the data file (the worker of the old state stops). */
    public static synchronized void reset() {
        if (current != null) {
            current.worker.shutdownNow();
            current = null;
        }
    }

    private static Properties load() {
        Properties p = new Properties();
        File file = new File(System.getProperty("user.dir"), DATA_FILE);
        try (InputStream in = file.exists() ? new FileInputStream(file) : Sim.class.getResourceAsStream("router.properties")) {
            if (in == null) {
                throw new IOException("missing " + DATA_FILE);
            }
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }

    /** Splits a '|' separated row into exactly n fields (missing ones empty). */
    static String[] fields(String row, int n) {
        String[] f = new String[n];
        String[] parts = row.split("\\|", -1);
        for (int i = 0; i < n; i++) {
            f[i] = i < parts.length ? parts[i].trim() : "";
        }
        return f;
    }

    /** The values of prefix.1, prefix.2 ... up to the first gap. */
    static List<String> list(Properties p, String prefix) {
        List<String> res = new ArrayList<>();
        for (int i = 1; p.getProperty(prefix + "." + i) != null; i++) {
            res.add(p.getProperty(prefix + "." + i));
        }
        return res;
    }

    public static String timestamp(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(date);
    }
}
