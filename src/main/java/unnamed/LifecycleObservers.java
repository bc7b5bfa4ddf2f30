/*
 * Static callbacks that take an observer and an owner and never touch either.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

// No-op lifecycle callbacks for a DefaultLifecycleObserver.
public final class LifecycleObservers {
    /**
     * Neither argument is read, so a null value causes no error here.
     */
    public static void onCreate(DefaultLifecycleObserver observer, LifecycleOwner owner) {}

    public static void onStart(DefaultLifecycleObserver observer, LifecycleOwner owner) {}

    public static void onResume(DefaultLifecycleObserver observer, LifecycleOwner owner) {}

    public static void onPause(DefaultLifecycleObserver observer, LifecycleOwner owner) {}

    public static void onStop(DefaultLifecycleObserver observer, LifecycleOwner owner) {}
}
