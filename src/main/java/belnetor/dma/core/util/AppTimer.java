package belnetor.dma.core.util;

import android.os.SystemClock;

/**
 * One app-wide waiting time, in milliseconds. A new start replaces the running one.
 */
public class AppTimer {

    private static long endTime = 0;

    public static synchronized void startTimer(int milliseconds) {
        endTime = SystemClock.elapsedRealtime() + milliseconds;
    }

    /**
     * Milliseconds left, or 0 once the time has run out (or was never started).
     */
    public static synchronized int getRemainingTime() {
        long remaining = endTime - SystemClock.elapsedRealtime();
        return remaining > 0 ? (int) remaining : 0;
    }
}
