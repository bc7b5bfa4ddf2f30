package belnetor.dma.core.fonSdk;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Entry point for the fonSDK initialization and the fon status management.
 * The fonSDK is not available in this build: starting it does nothing and
 * status changes always fail.
 */
public class FonSdkManager {

    /**
     * Interface that serves as the callback handler for every fonSDK initialization request.
     */
    public interface onFonSdkStartListener {
    }


    /**
     * Starts the fonSDK. Does nothing, as the fonSDK is not available.
     *
     * @param onFonSdkStartListener the listener on which the library would notify the init status.
     */
    public static void startFonSdk(final onFonSdkStartListener onFonSdkStartListener) {

    }

    /**
     * Requests a fon status change. The request always fails with an
     * {@link UnsupportedOperationException} passed to {@code onFonStatusFailed}.
     *
     * @param fonIsEnabled {@code true} if open fon position, {@code false} if close fon position.
     * @return the Disposable of the fon status request operation.
     */
    public static Disposable setFonStatus(final boolean fonIsEnabled,
                                          final Consumer<Boolean> onFonStatusDone,
                                          final Consumer<Throwable> onFonStatusFailed) {

        return Single.error(UnsupportedOperationException::new)
                .doOnError(onFonStatusFailed)
                .subscribe();
    }
}
