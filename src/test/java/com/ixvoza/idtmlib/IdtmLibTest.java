/*
 * Starts an IdtmBackend for one user, points the library at it through a system property, then
 * creates and initializes IdtmLib before each test and stops everything afterwards. Login is
 * interactive: authenticate asks for IdGatewayActivity, which the test finds among the started
 * activities and launches itself. The library delivers results on the main looper, so every wait
 * in this test idles that looper from the test thread. Synchronous authenticate calls run on a
 * background thread so the test thread stays free to do this.
 */
package com.ixvoza.idtmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixvoza.idtmlib.exceptions.IdGatewayRequiredException;
import com.ixvoza.idtmlib.lib.network.Environment;
import com.ixvoza.idtmlib.lib.rxjava.AuthenticateProgress;
import com.ixvoza.idtmlib.lib.ui.IdGatewayActivity;

import io.reactivex.observers.TestObserver;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.idtm.IdtmBackend;

/**
 * The library against the stand-in backend: initialisation, a login through the ID Gateway, the
 * stored token, a refresh, and logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdtmLibTest {

    private static final String CLIENT_ID = "app-client";
    private static final String REDIRECT = "https://app.example/idtm/callback";

    /**
     * Single thread for the synchronous authenticate calls, since they must not run on the thread
     * that idles the main looper; shut down in tearDown.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private IdtmBackend backend;
    private Application app;
    private IdtmLib lib;

    @Before
    public void setUp() throws Exception {
        backend = new IdtmBackend("user-1");
        backend.start();
        // Set before IdtmLib is created and initialized so they see the backend's URL, and cleared
        // in tearDown so no later test inherits it.
        System.setProperty(Environment.URL_PROPERTY, backend.getUrl());
        app = RuntimeEnvironment.getApplication();
        lib = new IdtmLib(app, EnvironmentType.PRODUCTION);
        TestObserver<Boolean> init = new TestObserver<>();
        // initialize reports through the observer; assertValue(true) requires exactly one emitted
        // value, and it must be true.
        lib.initialize(CLIENT_ID, REDIRECT, init);
        await(init);
        init.assertValue(true);
    }

    @After
    public void tearDown() {
        System.clearProperty(Environment.URL_PROPERTY);
        backend.stop();
        background.shutdownNow();
    }

    @Test
    public void loginThroughIdGatewayThenStoredThenRefreshedToken() throws Exception {
        TestObserver<AuthenticateProgress> login = new TestObserver<>();
        // The second argument true allows the interactive gateway login; the login only finishes
        // once the gateway activity has run, which is why openIdGateway comes before await.
        lib.authenticate(CLIENT_ID, true, null, false, login);
        openIdGateway();
        await(login);
        login.assertNoErrors();
        // The last progress value is the one that carries the issued access token.
        String token = login.values().get(login.valueCount() - 1).getAccessToken().getToken();
        assertTrue(backend.isAccessTokenValid(token));

        // Still valid: the stored token comes back without the gateway.
        assertEquals(token, blocking(() -> lib.authenticate(CLIENT_ID, false, null, false).getToken()));

        // Refused by a server: a refresh gives a new token.
        String refreshed = blocking(() -> lib.authenticate(CLIENT_ID, false, token, false).getToken());
        assertNotEquals(token, refreshed);
        assertTrue(backend.isAccessTokenValid(refreshed));
    }

    @Test
    public void afterLogoutAuthenticationNeedsTheIdGateway() throws Exception {
        TestObserver<AuthenticateProgress> login = new TestObserver<>();
        lib.authenticate(CLIENT_ID, true, null, false, login);
        openIdGateway();
        await(login);
        login.assertNoErrors();

        // After logout there are no tokens left, so the non-interactive call must fail rather than
        // return a token.
        lib.logout();
        try {
            blocking(() -> lib.authenticate(CLIENT_ID, false, null, false));
            // Thrown inside the try but not caught, because it is not an ExecutionException, so it
            // fails the test.
            throw new AssertionError("authenticated without tokens");
        } catch (ExecutionException e) {
            // Future.get wraps the call's exception, so the cause is what identifies the failure.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IdGatewayRequiredException);
        }
    }

    /** Robolectric records the activity start; launch it as the system would. */
    private void openIdGateway() throws InterruptedException {
        Intent intent = null;
        // Up to 2000 rounds of 5 ms; each round idles the main looper so that a start posted there
        // gets recorded.
        for (int i = 0; i < 2000 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            Thread.sleep(5);
        }
        assertNotNull("IdGatewayActivity not started", intent);
        assertEquals(IdGatewayActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as a real launch would.
        Robolectric.buildActivity(IdGatewayActivity.class, intent).setup();
    }

    /** Results are delivered on the main looper, which this test thread runs. */
    private static void await(TestObserver<?> observer) throws InterruptedException {
        // At most 4000 rounds of 5 ms, about 20 s of sleeping, before the terminal assertion fails
        // with "no result".
        for (int i = 0; i < 4000 && !observer.isTerminated(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no result", observer.isTerminated());
    }

    private <T> T blocking(Callable<T> call) throws Exception {
        // The call runs in the background while this loop keeps idling the main looper for
        // anything the call waits on; get returns the value or rethrows the call's failure as
        // ExecutionException.
        Future<T> future = background.submit(call);
        for (int i = 0; i < 4000 && !future.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return future.get();
    }
}
