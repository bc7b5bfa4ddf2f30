/*
 * Implements RxJava's Observer for authentication progress, so a run can be subscribed when no
 * caller handles its result. Each callback only writes to the Printer, and the Disposable from
 * onSubscribe is not kept, so the run cannot be cancelled through this object.
 */
package com.ixvoza.idtmlib.lib.rxjava;

import com.ixvoza.idtmlib.lib.utils.Printer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer for a run whose result nobody waits for: it only logs what arrives.
 */
public class EmptyAuthenticateObserver implements Observer<AuthenticateProgress> {

    private final Printer printer;

    public EmptyAuthenticateObserver(Printer printer) {
        this.printer = printer;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(AuthenticateProgress progress) {
        printer.d("Authenticate progress, ID Gateway showing: ", progress.isIdGatewayShowing());
    }

    @Override
    public void onError(Throwable e) {
        printer.e("Authenticate failed ", e);
    }

    @Override
    public void onComplete() {
        printer.d("Authenticate completed");
    }
}
