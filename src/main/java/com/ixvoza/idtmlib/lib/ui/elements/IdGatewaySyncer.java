package com.ixvoza.idtmlib.lib.ui.elements;

import java.util.concurrent.CountDownLatch;

/**
 * Hands the ID Gateway's progress from IdGatewayActivity (main thread) to the authentication run
 * waiting on an io thread: the activity has started, the gateway has redirected to its login page,
 * and the login has finished with a code or an error. Finishing also ends the earlier waits, so a
 * gateway closed early never leaves a waiter behind.
 */
public class IdGatewaySyncer {

    private CountDownLatch started;
    private CountDownLatch redirectedToAuth;
    private CountDownLatch finished;
    private boolean success;
    private boolean canceled;
    private boolean userFailedToLogin;
    private boolean invalidScope;
    private String code;
    private String error;

    public IdGatewaySyncer() {
        reset();
    }

    /**
     * Forgets the last login; called before each new one.
     */
    public synchronized void reset() {
        started = new CountDownLatch(1);
        redirectedToAuth = new CountDownLatch(1);
        finished = new CountDownLatch(1);
        success = false;
        canceled = false;
        userFailedToLogin = false;
        invalidScope = false;
        code = null;
        error = null;
    }

    public void waitForStart() throws InterruptedException {
        latch(0).await();
    }

    public void waitForRedirectToAuth() throws InterruptedException {
        latch(1).await();
    }

    public void waitForFinish() throws InterruptedException {
        latch(2).await();
    }

    private synchronized CountDownLatch latch(int step) {
        return step == 0 ? started : step == 1 ? redirectedToAuth : finished;
    }

    public synchronized void onStarted() {
        started.countDown();
    }

    public synchronized void onRedirectedToAuth() {
        redirectedToAuth.countDown();
    }

    public synchronized void onSuccess(String code) {
        success = true;
        this.code = code;
        finish();
    }

    public synchronized void onCanceled(String reason) {
        canceled = true;
        error = reason;
        finish();
    }

    public synchronized void onUserFailedToLogin(String message) {
        userFailedToLogin = true;
        error = message;
        finish();
    }

    public synchronized void onInvalidScope(String missingScopes) {
        invalidScope = true;
        error = missingScopes;
        finish();
    }

    /**
     * The gateway ended in a way that is neither success nor a user's failure.
     */
    public synchronized void onError(String message) {
        error = message;
        finish();
    }

    /**
     * True once the login has ended in any way.
     */
    public synchronized boolean isFinished() {
        return finished.getCount() == 0;
    }

    private void finish() {
        started.countDown();
        redirectedToAuth.countDown();
        finished.countDown();
    }

    public synchronized boolean isSuccess() {
        return success;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized boolean isUserFailedToLogin() {
        return userFailedToLogin;
    }

    public synchronized boolean invalidScope() {
        return invalidScope;
    }

    public synchronized String getCode() {
        return code;
    }

    public synchronized String getError() {
        return error;
    }
}
