package belnetor.dma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import belnetor.dma.core.cocous.DmaIdtmManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.SharedPrefsManager;
import belnetor.dma.core.terms_and_conditions.TermsAndConditionsManager;
import belnetor.dma.cpe.cpe_impl.CpeDemoWrp;
import belnetor.dma.ui.MainActivity;
import belnetor.dma.ui.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Plays the launcher and the system for the program under Robolectric: launches an activity, starts each activity the
 * app asks for, finishes those that finish and hands results back, and runs the main looper and the app's clock along
 * with real time until the screen settles. It also reads what the user sees and acts as the user: finds views by their
 * id names, clicks, and draws the screen into a PNG. Used by StartApp and the jobs' tests.
 */
public class AppSession {

    private static final long STEP_MS = 20;

    private final long quietMs;
    private final long timeLimitS;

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
    private final List<Intent> left = new ArrayList<>();

    /** Settles after quietMs without change on screen, or gives up after timeLimitS. */
    public AppSession(long quietMs, long timeLimitS) {
        this.quietMs = quietMs;
        this.timeLimitS = timeLimitS;
        // Frames come as the clock moves on, instead of each moving the clock on by itself.
        ShadowChoreographer.setPaused(true);
        onWifi();
        // The ID login's client and redirect URI, which this build's configuration would name: the app's settings.
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("App_prefs", Context.MODE_PRIVATE);
        if (!settings.contains("idtm_client_id")) {
            settings.edit().putString("idtm_client_id", "sim-app").putString("idtm_redirect_uri", "https://app.sim.invalid/idtm/callback").commit();
        }
    }

    /** A session for tests: the screen counts as settled after 2.5 s without change (the app waits 2 s in places). */
    public AppSession() {
        this(2_500, 60);
    }

    /** Launches the activity as the launcher would and lets the app run until the screen settles. */
    public AppSession launch(Class<? extends Activity> activity) throws Exception {
        start(new ComponentName(RuntimeEnvironment.getApplication(), activity));
        return this;
    }

    /**
     * Starts the program as on a phone whose first onboarding is done (DE build): first the settings that the app's own
     * onboarding stores (tutorial and welcome page seen, terms accepted, data gathering answered without consent, first
     * onboarding and ID login completed), then the launcher. The app's own start then logs in (the ID-login stand-in
     * signs the user in through IdGatewayActivity), discovers the router on the Wi-Fi, checks the pairing through the
     * cloud and settles on MainActivity's dashboard, which shows the router.
     */
    public AppSession onboarded() throws Exception {
        SharedPrefsManager settings = AppConfigurator.getAppPrefsManager();
        settings.putBooleanPref("show_tutorial", false);
        settings.putBooleanPref("data_gathering", false);
        settings.putBooleanPref("show_wizard", false);
        DmaIdtmManager.INSTANCE.vfLoginCompleted();
        TermsAndConditionsManager.INSTANCE.userAcceptNewAppTermsAndConditionsVersion();
        return launch(SplashScreen.class).until(() -> activity() instanceof MainActivity).waitFor("home_fragment_router_button_text");
    }

    /**
     * Starts the program onboarded (see onboarded) with Super Wi-Fi active on the router and that many extenders in its
     * mesh, and sets Super Wi-Fi up from the dashboard's card as the user does: start, allow usage data, confirm the
     * router's button, done.
     */
    public AppSession superWifiSetUp(int extenders) throws Exception {
        CpeDemoWrp.setDemoSuperWiFiStatus("Active");
        CpeDemoWrp.setDemoSuperWiFiNumberOfExt(extenders);
        return onboarded().tap("Super Wi-Fi").click("action_button_top").click("action_button_top").click("action_button_bottom")
                .click("action_button_top");
    }

    /**
     * Lets the app run until the condition holds, checked each time the screen settles (at most the time limit): the
     * app waits in places with nothing changing on screen (the network's news comes 2 s late).
     */
    public AppSession until(BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + timeLimitS * 1000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle();
        }
        return this;
    }

    /** Launches the activity as the launcher would; answers how the screen settled (see settle). */
    public String start(ComponentName activity) throws Exception {
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(activity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED), -1);
        return settle();
    }

    /** What the app asked to open outside itself (a browser, the share sheet ...), in order. */
    public List<Intent> left() {
        return left;
    }

    /** The activity showing, or null. */
    public Activity activity() {
        Shown top = top();
        return top == null ? null : top.activity;
    }

    /** The visible fragment of the given type in the activity showing (searched through child fragments), or null. */
    public <T extends Fragment> T fragment(Class<T> type) {
        Activity activity = activity();
        return activity instanceof FragmentActivity
                ? find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type) : null;
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (!fragment.isVisible()) {
                continue;
            }
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** What the user sees, as StartApp prints it. */
    public String screen() {
        return snapshot();
    }

    /** The visible view with the given id name, in a dialog over the activity or in the activity; null when none. */
    public View view(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs(activity())) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity().getWindow().getDecorView());
        // One on the screen first (a pager keeps its other pages shown beside it), else one scrolled out of sight.
        for (boolean onScreen : new boolean[] {true, false}) {
            for (View root : roots) {
                View found = visible(root, id, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View visible(View view, int id, boolean onScreen) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = visible(group.getChildAt(i), id, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the visible view with the given id name, as a user's tap, and lets the app run until the screen settles; a
     * view that is not enabled is refused. Waits for the view first (see waitFor): a busy machine can leave a waiting
     * screen unchanged for longer than the quiet time.
     */
    public AppSession click(String idName) throws Exception {
        View view = waitFor(idName).view(idName);
        if (view == null) {
            throw new AssertionError("no visible view " + idName + " on screen:\n" + screen());
        }
        if (!view.isEnabled()) {
            // A finger's tap does nothing on a disabled view; performClick would still run its listener.
            throw new AssertionError("view " + idName + " is not enabled on screen:\n" + screen());
        }
        if (view instanceof CompoundButton) {
            // Switches and check boxes get the touches of a tap: some decide in a touch listener whether they change.
            long now = android.os.SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
                view.dispatchTouchEvent(event);
                event.recycle();
            }
        } else {
            view.performClick();
        }
        settle();
        return this;
    }

    /**
     * Flips the visible switch with the given id name as a finger does: a touch down and up on it (the app's switches
     * decide on the touch whether they turn), and lets the app run until the screen settles.
     */
    public AppSession toggle(String idName) throws Exception {
        View view = view(idName);
        if (view == null) {
            throw new AssertionError("no visible switch " + idName + " on screen:\n" + screen());
        }
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
        return this;
    }

    /** Presses the system's back button, and lets the app run until the screen settles. */
    public AppSession back() throws Exception {
        activity().onBackPressed();
        settle();
        return this;
    }

    /** Types the text into the visible field with the given id name (or the first text field inside that view). */
    public AppSession type(String idName, String text) throws Exception {
        View view = view(idName);
        EditText field = view instanceof EditText ? (EditText) view : view instanceof ViewGroup ? firstField((ViewGroup) view) : null;
        if (field == null) {
            throw new AssertionError("no visible field " + idName + " on screen:\n" + screen());
        }
        field.requestFocus();
        field.setText(text);
        settle();
        return this;
    }

    private static EditText firstField(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            EditText found = child instanceof EditText ? (EditText) child : child instanceof ViewGroup ? firstField((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Pulls the screen down to refresh it, as the user's gesture does: the refresh layout showing tells its listener. */
    public AppSession refresh() throws Exception {
        SwipeRefreshLayout layout = refreshLayout(activity().getWindow().getDecorView());
        if (layout == null) {
            throw new AssertionError("nothing to pull down on screen:\n" + screen());
        }
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
        return this;
    }

    private static SwipeRefreshLayout refreshLayout(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof SwipeRefreshLayout && view.isEnabled()) {
            return (SwipeRefreshLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SwipeRefreshLayout found = refreshLayout(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the visible text as a user would: clicks the nearest clickable view that holds it (refused when that view is
     * not enabled), and lets the app run until the screen settles. Waits for the text first, as click waits for its view.
     */
    public AppSession tap(String text) throws Exception {
        View view = until(() -> tappable(text) != null).tappable(text);
        if (view == null) {
            throw new AssertionError("no visible text \"" + text + "\" to tap on screen:\n" + screen());
        }
        if (!view.isEnabled()) {
            throw new AssertionError("text \"" + text + "\" is not enabled on screen:\n" + screen());
        }
        view.performClick();
        settle();
        return this;
    }

    /** The nearest clickable view that holds the visible text, in a dialog over the activity or in the activity; null when none. */
    private View tappable(String text) {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs(activity())) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity().getWindow().getDecorView());
        for (View root : roots) {
            View view = showing(root, text);
            while (view != null && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View showing(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = showing(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the app run until the view with the given id name shows (as the user waits for it), or the time limit. */
    public AppSession waitFor(String idName) throws Exception {
        for (long end = System.currentTimeMillis() + timeLimitS * 1000; view(idName) == null && System.currentTimeMillis() < end; ) {
            settle();
        }
        return this;
    }

    /**
     * The user answers the system's dialog for the permissions the activity showing asked for last: allows them (the
     * system grants them) or denies them; the activity hears the answer, and the app runs until the screen settles.
     */
    public AppSession answerPermissions(boolean allow) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity()).getLastRequestedPermission();
        if (asked == null) {
            throw new AssertionError("no permission dialog on screen:\n" + screen());
        }
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The dialog paused the activity; it hears the answer, then resumes.
        Shown top = top();
        if (top.resumed) {
            top.controller.pause();
        }
        top.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        top.resumed = false;
        resume(top);
        settle();
        return this;
    }

    /** Whether the text is shown in a visible view on screen. */
    public boolean shows(String text) {
        return snapshot().contains("\"" + text + "\"");
    }

    /** Draws the screen into a PNG; false when the window has no size yet. */
    public boolean save(File png) throws Exception {
        return save(activity(), png);
    }

    // region The system's part: networks, start, finish, results

    /**
     * The phone is at home on the router's Wi-Fi, with Internet (the start of every session); the router's address (the
     * Wi-Fi's gateway) is this machine. The phone's own address is this machine's on a network with a broadcast address
     * (as a Wi-Fi has; loopback has none), else loopback. Mobile data is off.
     */
    public AppSession onWifi() {
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = dhcp.gateway = 0x0100007f; // 127.0.0.1, as the DHCP info holds it (lowest byte first)
        try {
            for (java.net.NetworkInterface nic : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InterfaceAddress address : nic.getInterfaceAddresses()) {
                    byte[] b = address.getAddress().getAddress();
                    if (address.getBroadcast() != null && !nic.isLoopback() && b.length == 4) {
                        dhcp.ipAddress = (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
                    }
                }
            }
        } catch (java.net.SocketException e) {
            // no interfaces to list: the phone stays on loopback
        }
        dhcp.netmask = 0x000000ff;
        shadowOf(wifi).setDhcpInfo(dhcp);
        network(ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI, ConnectivityManager.TYPE_MOBILE);
        return this;
    }

    /** The phone has left the home Wi-Fi and is on mobile data, with Internet. */
    public AppSession onMobileData() {
        network(ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR, ConnectivityManager.TYPE_WIFI);
        return this;
    }

    /** The phone has no network: Wi-Fi and mobile data are off. */
    public AppSession offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (Network network : cm.getAllNetworks()) {
            shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance());
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        return this;
    }

    private static void network(int type, int transport, int lostType) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(cm);
        shadow.setNetworkInfo(lostType, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, lostType, 0, true,
                NetworkInfo.State.DISCONNECTED));
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        for (int capability : new int[] {NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING,
                NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED, NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED,
                NetworkCapabilities.NET_CAPABILITY_FOREGROUND, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED}) {
            shadowOf(capabilities).addCapability(capability);
        }
        shadow.setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        for (Network network : cm.getAllNetworks()) {
            if (!network.equals(cm.getActiveNetwork())) {
                // A network without a transport satisfies no request: its callbacks hear that it is lost.
                shadow.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance());
            }
        }
        told.addAll(shadow.getNetworkCallbacks());
    }

    private static final java.util.Set<ConnectivityManager.NetworkCallback> told = new java.util.HashSet<>();

    /** As Android does, a network callback registered since hears at once of the network up that it asks for. */
    private static void tellNewNetworkCallbacks() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(cm);
        if (!told.containsAll(shadow.getNetworkCallbacks()) && cm.getActiveNetwork() != null) {
            // Told again, the callbacks told before hear only that nothing changed.
            shadow.setNetworkCapabilities(cm.getActiveNetwork(), cm.getNetworkCapabilities(cm.getActiveNetwork()));
            told.addAll(shadow.getNetworkCallbacks());
        }
    }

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
            left.add(intent);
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
     * threads run on their own, until the screen has stayed the same for quietMs or the
     * time limit is reached; answers which of the two.
     */
    public String settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long clock = start;
        String last = null;
        long quietSince = start;
        while (true) {
            showDroppedErrors();
            tellNewNetworkCallbacks();
            main.idle();
            while (navigate()) {
                main.idle();
            }
            if (activity() != null) {
                frame(activity().getWindow().getDecorView());
            }
            String now = snapshot();
            long real = System.currentTimeMillis();
            if (!now.equals(last)) {
                last = now;
                quietSince = real;
            } else if (real - quietSince >= quietMs) {
                return "waits for the user (no change for " + (real - quietSince) / 1000 + " s)";
            }
            if (real - start > timeLimitS * 1000) {
                return "time limit of " + timeLimitS + " s reached while the screen still changed";
            }
            Thread.sleep(STEP_MS);
            real = System.currentTimeMillis();
            main.idleFor(Duration.ofMillis(real - clock));
            clock = real;
        }
    }

    /** What drawing a frame does for views that scroll by themselves (a pager moving to a page): they move on. */
    private static void frame(View view) {
        if (view.isShown()) {
            view.computeScroll();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                frame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static io.reactivex.functions.Consumer<? super Throwable> shown;

    /**
     * The app (and the ID-login library) install an RxJava error handler that drops every error, among them
     * exceptions thrown in subscribers without onError: they are printed here, then handed on to that handler.
     */
    private static void showDroppedErrors() {
        io.reactivex.functions.Consumer<? super Throwable> installed = RxJavaPlugins.getErrorHandler();
        if (installed != null && installed != shown) {
            shown = e -> {
                System.out.println("  (the app dropped an error:)");
                e.printStackTrace(System.out);
                installed.accept(e);
            };
            RxJavaPlugins.setErrorHandler(shown);
        }
    }

    // endregion

    // region What the user sees

    private String snapshot() {
        Shown top = top();
        return top == null ? "" : String.join("\n", screen(top.activity));
    }

    static List<String> screen(Activity activity) {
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
        if (label != null || !kind.equals("text")) {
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
    static boolean save(Activity activity, File png) throws Exception {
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
