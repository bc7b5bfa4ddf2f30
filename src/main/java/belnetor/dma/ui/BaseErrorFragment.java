package belnetor.dma.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.utils.views.error.YelloErrorPopup;

/**
 * Base class for fragments that support error views.
 */
public abstract class BaseErrorFragment extends Fragment {

    /**
     * Error popup currently shown in this fragment, if any.
     */
    private YelloErrorPopup errorView = null;


    /**
     * This method is called when an Error_Response is received.
     *
     * @param errorCode   error code of the exception occurred.
     * @param error       error class with the error info.
     * @param requestCode request code sent to the device that returned this error.
     */
    public abstract void onExceptionReceived(int errorCode, Error_Response error, int requestCode);

    /**
     * Method which removes the error view from the main layout of this fragment.
     */
    private void clearErrorView() {
        // Assumes the root view is a ViewGroup; it is null before the view exists or after it is
        // destroyed, and then nothing happens.
        final ViewGroup viewGroup = (ViewGroup) this.getView();

        if (viewGroup == null || errorView == null) return;

        // Fades the popup out first; errorView stays set until the fade ends, so a call made
        // meanwhile animates the same view again.
        errorView.animate().translationY(0).alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removes from the root captured when the fade started, even if the
                        // fragment's view has changed since.
                        viewGroup.removeView(errorView);
                        viewGroup.invalidate();
                        errorView = null;
                    }
                });
    }

    /**
     * Dismisses the current fragment error view, posting to the main thread if called from another thread.
     */
    public void dismissErrorView() {
        // View and animation calls must run on the main thread; from another thread the work is
        // posted, so removal happens after this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearErrorView();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> BaseErrorFragment.this.clearErrorView());
        }
    }
}
