package belnetor.dma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvoza.idtmlib.lib.network.Environment;
import com.ixvoza.lib.seclibng.network.RetrofitBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import standin.idtm.IdtmBackend;
import standin.seclib.SecLibBackend;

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
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartApp.ProvidersFirst.class)
public class StartApp {

    private static final long STEP_MS = 20;
    private static final long QUIET_MS = 5_000;
    private static final long TIME_LIMIT_S = Long.getLong("start.timeout", 120);

    private static IdtmBackend idtm;
    private static SecLibBackend telemetry;

    /** One activity on the back stack, with who started it for a result. */
    private static final class Shown {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Shown caller;
        final Intent intent;
        final int requestCode;
        boolean started;
        boolean resumed;
        boolean stopped;

        Shown(ActivityController<? extends Activity> controller, Shown caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Shown> stack = new ArrayList<>();

    /**
     * Installs the manifest's content providers before the application's onCreate, as Android's
     * ActivityThread does (Robolectric leaves them until first use).
     */
    @Implements(Instrumentation.class)
    public static class ProvidersFirst extends ShadowInstrumentation {
        @Implementation
        protected void callApplicationOnCreate(Application app) throws Exception {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
            app.onCreate();
        }
    }

    /** The stand-ins that run as servers, started before Robolectric creates the application. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        idtm = new IdtmBackend("user-1");
        idtm.start();
        System.setProperty(Environment.URL_PROPERTY, idtm.getUrl());
        telemetry = new SecLibBackend(0, null, SecLibBackend.DEFAULT_SETTINGS);
        telemetry.start();
        System.setProperty(RetrofitBuilder.HOMEDOC_URL_PROPERTY, telemetry.getUrl());
    }

    @AfterClass
    public static void stopStandIns() {
        System.clearProperty(Environment.URL_PROPERTY);
        System.clearProperty(RetrofitBuilder.HOMEDOC_URL_PROPERTY);
        idtm.stop();
        telemetry.stop();
    }

    @Test
    public void start() throws Exception {
        // Frames come as the clock moves on, instead of each moving the clock on by itself.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = launcher(app, System.getProperty("start.activity", ""));
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher:    " + launcher.getClassName());

        String reached;
        RuntimeException crash = null;
        try {
            launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(launcher)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED), -1);
            reached = settle();
        } catch (RuntimeException e) {
            reached = "the app stopped with " + e + " (stack trace below)";
            crash = e;
        }

        Shown top = top();
        System.out.println();
        System.out.println("State:       " + reached);
        if (top == null) {
            System.out.println("No activity is showing.");
        } else {
            System.out.println(String.join("\n", screen(top.activity)));
            String name = launcher.getClassName();
            File png = new File(System.getProperty("basedir", "."),
                    "target/start/" + name.substring(name.lastIndexOf('.') + 1) + ".png");
            System.out.println("Picture:     " + (save(top.activity, png) ? png.getPath() : "none (the window has no size yet)"));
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

    // region The system's part: start, finish, results

    private Shown top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void launch(Intent intent, int requestCode) throws ClassNotFoundException {
        Shown caller = top();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("  (leaves the app: " + intent + ")");
            return;
        }
        System.out.println("  starts " + component.getClassName()
                + (requestCode >= 0 ? " for a result (" + requestCode + ")" : ""));
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity.getClass().getName().equals(component.getClassName())) {
                    for (int j = stack.size() - 1; j >= i; j--) {
                        stack.get(j).activity.finish();
                    }
                    break;
                }
            }
        }
        if (caller != null && caller.resumed) {
            caller.controller.pause();
            caller.resumed = false;
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        Shown shown = new Shown(Robolectric.buildActivity(type, intent).create(), caller, intent, requestCode);
        stack.add(shown);
        // An activity that finishes in onCreate is destroyed without being started, as on Android.
        if (!shown.activity.isFinishing()) {
            resume(shown);
            if (caller != null && caller.started) {
                caller.controller.stop();
                caller.started = false;
                caller.stopped = true;
            }
        }
    }

    private static void resume(Shown shown) {
        if (!shown.started) {
            if (shown.stopped) {
                shown.controller.restart();
            } else {
                shown.controller.start().postCreate(null);
            }
            shown.started = true;
        }
        shown.controller.resume().visible().topActivityResumed(true);
        shown.resumed = true;
    }

    /** Starts what the app asked to start and removes what finished; true when anything did. */
    private boolean navigate() throws ClassNotFoundException {
        List<ShadowActivity.IntentForResult> asked = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; ) {
            asked.add(0, next);
        }
        for (ShadowActivity.IntentForResult next : asked) {
            launch(next.intent, next.requestCode);
        }
        boolean changed = !asked.isEmpty();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Shown shown = stack.get(i);
            if (!shown.activity.isFinishing()) {
                continue;
            }
            changed = true;
            stack.remove(i);
            if (shown.resumed) {
                shown.controller.pause();
            }
            if (shown.started) {
                shown.controller.stop();
            }
            shown.controller.destroy();
            System.out.println("  finishes " + shown.activity.getClass().getName());
            ShadowActivity result = shadowOf(shown.activity);
            if (shown.requestCode >= 0 && shown.caller != null && stack.contains(shown.caller)) {
                shadowOf(shown.caller.activity).receiveResult(shown.intent, result.getResultCode(), result.getResultIntent());
            }
        }
        Shown top = top();
        if (top != null && !top.resumed) {
            resume(top);
            changed = true;
        }
        return changed;
    }

    /**
     * Runs the main looper and the app's clock along with real time, while the app's background
     * threads run on their own, until the screen has stayed the same for {@link #QUIET_MS} or the
     * time limit is reached; answers which of the two.
     */
    private String settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long clock = start;
        String last = null;
        long quietSince = start;
        while (true) {
            main.idle();
            while (navigate()) {
                main.idle();
            }
            String now = snapshot();
            long real = System.currentTimeMillis();
            if (!now.equals(last)) {
                last = now;
                quietSince = real;
            } else if (real - quietSince >= QUIET_MS) {
                return "waits for the user (no change for " + (real - quietSince) / 1000 + " s)";
            }
            if (real - start > TIME_LIMIT_S * 1000) {
                return "time limit of " + TIME_LIMIT_S + " s reached while the screen still changed";
            }
            Thread.sleep(STEP_MS);
            real = System.currentTimeMillis();
            main.idleFor(Duration.ofMillis(real - clock));
            clock = real;
        }
    }

    // endregion

    // region What the user sees

    private String snapshot() {
        Shown top = top();
        return top == null ? "" : String.join("\n", screen(top.activity));
    }

    private List<String> screen(Activity activity) {
        List<String> lines = new ArrayList<>();
        lines.add("Activity:    " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                fragments(fragment, "  ", lines);
            }
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            lines.add("Asks for permissions: " + String.join(", ", asked.requestedPermissions));
        }
        lines.add("On screen:");
        views(activity.getWindow().getDecorView(), lines);
        for (Dialog dialog : dialogs(activity)) {
            lines.add("Dialog " + dialog.getClass().getName() + ":");
            views(dialog.getWindow().getDecorView(), lines);
        }
        return lines;
    }

    /** The dialogs showing over the activity. */
    private static List<Dialog> dialogs(Activity activity) {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && dialog.getWindow() != null && context == activity) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    private static void fragments(Fragment fragment, String indent, List<String> lines) {
        if (!fragment.isVisible()) {
            return;
        }
        lines.add("Fragment:  " + indent + fragment.getClass().getName()
                + (fragment.getTag() != null ? " (tag " + fragment.getTag() + ")" : ""));
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            fragments(child, indent + "  ", lines);
        }
    }

    /** The visible views that show text or take a tap, in drawing order. */
    private static void views(View view, List<String> lines) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String label = null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            label = "\"" + ((TextView) view).getText().toString().replace("\n", "\\n") + "\"";
        } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
            label = "(hint) \"" + ((EditText) view).getHint() + "\"";
        } else if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            label = "(description) \"" + view.getContentDescription() + "\"";
        }
        String kind = view instanceof EditText ? "field"
                : view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "checked" : "unchecked")
                : view instanceof Button || view.isClickable() ? "button"
                : "text";
        if (label != null || kind.equals("button")) {
            // Resource ids carry a package byte; ids made at run time (View.generateViewId) have none.
            String id = view.getId() != View.NO_ID && (view.getId() & 0xff000000) != 0 ? idName(view) : "";
            lines.add(String.format("  %-9s %s%s", kind, label == null ? "(" + view.getClass().getSimpleName() + ")" : label, id));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), lines);
            }
        }
    }

    private static String idName(View view) {
        try {
            return " [" + view.getResources().getResourceEntryName(view.getId()) + "]";
        } catch (RuntimeException unnamed) {
            return "";
        }
    }

    /** Draws the activity's window, and any dialog over it, into a PNG. */
    private static boolean save(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs(activity)) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            View window = dialog.getWindow().getDecorView();
            Rect at = new Rect();
            Gravity.apply(params.gravity == 0 ? Gravity.CENTER : params.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return true;
    }

    // endregion
}
