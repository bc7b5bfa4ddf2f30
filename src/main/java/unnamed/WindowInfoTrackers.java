/*
 * Gets the window info tracker for a context by delegating to the library's companion getOrCreate,
 * keeping no state of its own.
 */
package unnamed;

import android.content.Context;

import androidx.window.layout.WindowInfoTracker;

import kotlin.jvm.JvmName;
import kotlin.jvm.JvmStatic;

public final class WindowInfoTrackers {
    static {
        WindowInfoTracker.Companion companion = WindowInfoTracker.Companion;
    }

    @JvmStatic
    @JvmName(name = "getOrCreate")
    public static WindowInfoTracker getWindowInfoTracker(Context context) {
        return WindowInfoTracker.Companion.getOrCreate(context);
    }
}
