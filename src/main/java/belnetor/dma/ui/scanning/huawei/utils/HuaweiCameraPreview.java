/*
 * Lays a SurfaceView over the whole view and runs a Huawei lens engine on it. start() sets
 * startRequested and the surface callback sets surfaceAvailable. Both paths call startIfReady, so
 * the one that arrives second runs the engine, whichever order they happen in. stop() closes the
 * engine but keeps the reference; release() frees the engine and drops it.
 */
package belnetor.dma.ui.scanning.huawei.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.huawei.hms.mlsdk.common.LensEngine;

import java.io.IOException;

/**
 * Shows the frames of a lens engine. The engine runs once both start() was called and the drawing
 * surface exists, whichever comes last.
 */
public class HuaweiCameraPreview extends ViewGroup {

    private static final String TAG = "HuaweiCameraPreview";

    private final SurfaceView surfaceView;
    private LensEngine lensEngine;
    /**
     * Cleared after a successful run. A surface that is recreated then does not rerun the engine
     * unless start() is called again.
     */
    private boolean startRequested = false;
    private boolean surfaceAvailable = false;

    public HuaweiCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    public void start(LensEngine lensEngine, HuaweiGraphicOverlay<?> overlay) throws IOException {
        if (lensEngine == null) {
            // A null engine closes the current one before the reference is overwritten.
            stop();
        }
        this.lensEngine = lensEngine;
        if (lensEngine != null) {
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (lensEngine != null) {
            lensEngine.close();
        }
    }

    public void release() {
        if (lensEngine != null) {
            lensEngine.release();
            lensEngine = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            // If run throws, startRequested stays true, so the next surfaceCreated tries again.
            lensEngine.run(surfaceView.getHolder());
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child fills this view at the view's own width and height, right minus left and
        // bottom minus top.
        surfaceView.layout(0, 0, right - left, bottom - top);
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceAvailable = true;
            try {
                // A failed run is only logged, because the callback cannot throw.
                startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Could not start lens engine.", e);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceAvailable = false;
        }
    }
}
