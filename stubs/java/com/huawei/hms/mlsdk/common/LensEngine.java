// Stands in for Huawei ML Kit's com.huawei.hms.mlsdk.common.LensEngine (not served): the camera settings that feed
// an analyzer. This host has no camera, so run, close and release have nothing to start or release.
package com.huawei.hms.mlsdk.common;

import android.content.Context;

public class LensEngine {

    public static final int BACK_LENS = 0;

    private final MLAnalyzer<?> analyzer;
    private final int lensType;
    private final int displayWidth;
    private final int displayHeight;
    private final float fps;
    private final boolean automaticFocus;

    private LensEngine(Creator creator) {
        analyzer = creator.analyzer;
        lensType = creator.lensType;
        displayWidth = creator.displayWidth;
        displayHeight = creator.displayHeight;
        fps = creator.fps;
        automaticFocus = creator.automaticFocus;
    }

    /** Starts the camera preview on the holder: this host has no camera, so there is nothing to start. */
    public void run(android.view.SurfaceHolder holder) throws java.io.IOException {
    }

    public void close() {
    }

    public void release() {
    }

    public static class Creator {
        private final MLAnalyzer<?> analyzer;
        private int lensType = BACK_LENS;
        private int displayWidth;
        private int displayHeight;
        private float fps;
        private boolean automaticFocus;

        public Creator(Context context, MLAnalyzer<?> analyzer) {
            this.analyzer = analyzer;
        }

        public Creator setLensType(int lensType) {
            this.lensType = lensType;
            return this;
        }

        public Creator applyDisplayDimension(int width, int height) {
            displayWidth = width;
            displayHeight = height;
            return this;
        }

        public Creator applyFps(float fps) {
            this.fps = fps;
            return this;
        }

        public Creator enableAutomaticFocus(boolean enable) {
            automaticFocus = enable;
            return this;
        }

        public LensEngine create() {
            return new LensEngine(this);
        }
    }
}
