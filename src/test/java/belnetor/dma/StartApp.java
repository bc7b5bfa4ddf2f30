package belnetor.dma;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program the way Android would and shows what a user sees. Not a test: its name
 * matches none of surefire's includes, so only {@code mvn test -Dtest=StartApp} runs it.
 *
 * <p>Robolectric creates the application named in the manifest; this class then plays the part of
 * the launcher and the system: it launches the launcher activity ({@code -Dstart.activity} picks
 * one of the manifest's launcher entries by name, the first by default), starts each activity the
 * app asks for, finishes those that finish and hands results back. It runs the main looper, with the
 * app's clock and frames following real time, and lets background work run until the screen has
 * not changed for {@link #QUIET_MS} (or until {@link #TIME_LIMIT_S} seconds have passed), then
 * prints the activity and fragments showing and the texts and buttons on screen and saves a
 * picture of the screen to {@code target/start/<launcher>.png}. If the app throws, it prints how far
 * it got and fails with the app's stack trace.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final long QUIET_MS = 5_000;
    private static final long TIME_LIMIT_S = Long.getLong("start.timeout", 120);

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = launcher(app, System.getProperty("start.activity", ""));
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher:    " + launcher.getClassName());

        AppSession session = new AppSession(QUIET_MS, TIME_LIMIT_S);
        String reached;
        RuntimeException crash = null;
        try {
            reached = session.start(launcher);
        } catch (RuntimeException e) {
            reached = "the app stopped with " + e + " (stack trace below)";
            crash = e;
        }

        System.out.println();
        System.out.println("State:       " + reached);
        if (session.activity() == null) {
            System.out.println("No activity is showing.");
        } else {
            System.out.println(session.screen());
            String name = launcher.getClassName();
            File png = new File(System.getProperty("basedir", "."),
                    "target/start/" + name.substring(name.lastIndexOf('.') + 1) + ".png");
            System.out.println("Picture:     " + (session.save(png) ? png.getPath() : "none (the window has no size yet)"));
        }
        if (crash != null) {
            throw crash;
        }
    }

    /** The manifest's launcher entry whose class name ends with {@code name}; for "" the first in the manifest. */
    private static ComponentName launcher(Application app, String name) throws PackageManager.NameNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> launchers = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            launchers.add(info.activityInfo.name);
        }
        for (ActivityInfo activity : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (launchers.contains(activity.name) && activity.name.endsWith(name)) {
                return new ComponentName(app.getPackageName(), activity.name);
            }
        }
        throw new IllegalArgumentException("start.activity=" + name + " names none of the manifest's launchers " + launchers);
    }

}
