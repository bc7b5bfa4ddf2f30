/*
 * Lays a SurfaceView over the whole view and starts a Google Vision camera source on it. start()
 * sets startRequested and the surface callback sets surfaceAvailable. Both paths call
 * startIfReady, so the one that arrives second starts the camera, and callers may call start()
 * before or after the surface exists. stop() halts the source but keeps the reference; release()
 * frees the source and drops it.
 */
package belnetor.dma.ui.scanning.google.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows the frames of a camera source. The camera starts once both start() was called and the
 * drawing surface exists, whichever comes last.
 */
public class CameraPreview extends ViewGroup {

    private static final String TAG = "CameraPreview";

    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    /**
     * Cleared after a successful start. A surface that is destroyed and created again then does
     * not restart the source unless start() is called again.
     */
    private boolean startRequested = false;
    private boolean surfaceAvailable = false;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        if (cameraSource == null) {
            // A null source stops the current one before the reference is overwritten.
            stop();
        }
        this.cameraSource = cameraSource;
        if (cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    // The scanner fragments check the camera permission before they start a camera source.
    @SuppressLint("MissingPermission")
    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            // If this throws, startRequested stays true, so the next surfaceCreated tries again.
            cameraSource.start(surfaceView.getHolder());
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child fills this view exactly. A view laid out from left 0 to right 1080 and top 0
        // to bottom 1920 gives the surface 1080 by 1920.
        surfaceView.layout(0, 0, right - left, bottom - top);
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceAvailable = true;
            try {
                // The callback cannot throw, so a failed start is only logged here.
                startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Later starts wait until a new surface is created.
            surfaceAvailable = false;
        }
    }
}
