/*
 * Sets up SecLib and its SecLibBackend only in the first setUp; later tests reuse both through the
 * static field. SETTINGS makes the library send each event almost at once and tells it what to
 * mask and drop. Each test logs through SecLib.getInstance() and then polls the backend for up to
 * 20 s, because events and crash reports are sent asynchronously. The backend keeps everything it
 * has received, including events from earlier tests. For that reason each test matches only on a
 * field value that it alone produces. The expected user id is the SHA-256 hex of the id that was
 * set.
 */
package com.ixvoza.lib.seclibng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.Button;

import com.ixvoza.source.ui.textFields.PasswordTextFieldView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.seclib.SecLibBackend;

/**
 * The library against the stand-in backend: set up once (as the app does), it loads the home doc
 * and the settings, then flushes what is logged and submits handled exceptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecLibTest {

    /** Flush at once, mask runs of 9+ digits in custom and network events, drop "Hidden…" elements. */
    private static final String SETTINGS = "{\"flush_interval_seconds\":1,\"flush_event_count\":1,"
            + "\"blacklist\":[{\"element-description\":\"Hidden*\"}],"
            + "\"dynamicPII\":{\"eventType\":[\"NETWORK\",\"UI_CUSTOM\"],\"regexPattern\":[\"\\\\d{9,}\"],"
            + "\"maskedString\":\"MASKEDMSISDN\"}}";

    /** SecLib can be set up once per process, so the backend and the setup are shared by the tests. */
    private static SecLibBackend backend;

    @Before
    public void setUp() throws Exception {
        // A backend already set means the library is already set up, so later tests skip straight
        // to their body.
        if (backend != null) {
            return;
        }
        backend = new SecLibBackend(0, null, SETTINGS);
        backend.start();
        // Set before SecLib.setup so that setup reads the backend's URL for the home doc.
        System.setProperty("com.ixvoza.lib.seclibng.homedoc_url", backend.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        SecLib.setup(app, Environment.GCP_PRE);
        // The id is never sent as is: events and crash metadata carry its SHA-256, as the tests
        // check.
        SecLib.getInstance().setUserId("user@example.com");
        // Settings are fetched right after the home doc; give the library a moment to store them.
        waitFor(() -> backend.getRequests().contains("GET /settings"));
        Thread.sleep(1000);
    }

    @Test
    public void customEventReachesTheBackendMasked() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("feature", "Wifi");
        // The context "Call 0123456789" holds a ten-digit run, which matches \d{9,}; UI_CUSTOM is
        // a masked type, so the context arrives as "Call MASKEDMSISDN".
        SecLib.getInstance().logCustomEvent("BUTTON", "Call 0123456789", "HomePage", "NA", fields);

        JSONObject event = waitForEvent(e -> e.optString("element-description").equals("BUTTON"));
        assertEquals("UI_CUSTOM", event.getString("event-type"));
        assertEquals("Call MASKEDMSISDN", event.getString("event-activation-context"));
        assertEquals("HomePage", event.getString("page-name"));
        assertEquals("Wifi", event.getJSONObject("custom-fields").getString("feature"));
        assertEquals(sha256("user@example.com"), event.getString("user-id"));
        // The fourth argument "NA" must not end up as the session id.
        assertFalse(event.getString("session-id").equals("NA"));
    }

    /** PasswordTextFieldView's onClick is app code woven with UIAspect's click advice. */
    @Test
    public void clickHandledInAppCodeIsRecorded() throws Exception {
        // The view is built on the application context wrapped in the app's theme, not on the bare
        // application.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.ixvoza.superconnect.R.style.AppTheme);
        Button button = new Button(context);
        button.setText("Show password");
        // onClick is called directly, with no touch event; the recorded event takes the view's
        // class name "Button" as its description and "Clicked on " plus the button text as its
        // context.
        new PasswordTextFieldView(context).onClick(button);

        JSONObject event = waitForEvent(e -> e.optString("event-type").equals("UI_CLICKS"));
        assertEquals("Button", event.getString("element-description"));
        assertEquals("Clicked on Show password", event.getString("event-activation-context"));
    }

    @Test
    public void blacklistedEventIsNotSent() throws Exception {
        // "Hidden switch" matches the pattern Hidden*, so it is dropped. "Visible switch" is
        // logged after it, and waiting for that event gives the hidden one time to be sent if the
        // filter failed.
        SecLib.getInstance().logCustomEvent("Hidden switch", "On", Collections.emptyMap());
        SecLib.getInstance().logCustomEvent("Visible switch", "On", Collections.emptyMap());

        waitForEvent(e -> e.optString("element-description").equals("Visible switch"));
        // Checks the raw text of every received event, so the name must not appear anywhere.
        assertFalse(backend.getEvents().contains("Hidden switch"));
    }

    @Test
    public void customNetworkEventIsSentWithItsUrlMasked() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("vf-trace-transaction-id", "trace-7");
        // The id 7 ties startNetworkEvent to logNetworkEvent. The ten digits at the end of the URL
        // are masked because NETWORK is a masked type. The trace header comes back as the x-trace
        // field.
        SecLib.getInstance().startNetworkEvent(7, "https://cpe.example/lines/0123456789", "GET", headers);
        SecLib.getInstance().logNetworkEvent(7, 404, "application/json", null, "Not Found");

        JSONObject event = waitForEvent(e -> e.optString("event-type").equals("NETWORK"));
        JSONObject network = event.getJSONObject("network");
        assertEquals("https://cpe.example/lines/MASKEDMSISDN", network.getString("url"));
        assertEquals("trace-7", network.getString("x-trace"));
        assertEquals(404, network.getInt("response-code"));
        assertEquals("Not Found", network.getString("error"));
    }

    @Test
    public void handledExceptionIsSubmittedAsNonFatal() throws Exception {
        SecLib.getInstance().logException(new IllegalStateException("boom"));

        JSONObject crash = null;
        // Every round re-reads all reports received so far and keeps the one whose exception is
        // IllegalStateException; rounds are 100 ms apart until found or 20 s have passed.
        for (long end = System.currentTimeMillis() + 20000; crash == null && System.currentTimeMillis() < end; ) {
            JSONArray crashes = new JSONArray(backend.getCrashes());
            for (int i = 0; i < crashes.length(); i++) {
                if (crashes.getJSONObject(i).getJSONObject("exception").getString("name")
                        .equals("java.lang.IllegalStateException")) {
                    crash = crashes.getJSONObject(i);
                }
            }
            Thread.sleep(100);
        }
        assertNotNull("no crash report for the exception", crash);
        JSONObject metadata = crash.getJSONObject("metadata");
        // A handled exception is reported as non-fatal, and its thread is not marked as crashed.
        assertFalse(metadata.getJSONObject("event").getBoolean("is_fatal"));
        assertEquals(sha256("user@example.com"), metadata.getJSONObject("application").getString("user_id"));
        JSONObject thrower = crash.getJSONArray("threads").getJSONObject(0);
        assertFalse(thrower.getBoolean("crashed"));
        assertTrue(thrower.getJSONArray("stack").length() > 0);
    }

    /**
     * Returns the first matching event among everything received, including earlier tests' events.
     * After 20 s it fails and lists what the backend holds.
     */
    private static JSONObject waitForEvent(Predicate<JSONObject> match) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            JSONArray events = new JSONArray(backend.getEvents());
            for (int i = 0; i < events.length(); i++) {
                if (match.test(events.getJSONObject(i))) {
                    return events.getJSONObject(i);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("event not received; the backend has " + backend.getEvents());
    }

    /**
     * Checks the condition before the deadline each round, so a condition already true returns at
     * once.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; backend requests: " + backend.getRequests());
            }
            Thread.sleep(100);
        }
    }

    private static String sha256(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as unsigned, and %064x left-pads with zeros to the full 64 hex
        // digits of a 32-byte hash.
        return String.format("%064x", new BigInteger(1, hash));
    }
}
