/*
 * For each code that the Huawei scan analyzer reports, this returns a new tracker tied to the one
 * listener given at construction. Every scan result therefore reaches that listener with the OCR
 * flag off.
 */
package belnetor.dma.ui.scanning.huawei.utils;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.mlsdk.common.MLCompositeTransactor;
import com.huawei.hms.mlsdk.common.MLResultTrailer;

/**
 * Makes a tracker for each code the scan analyzer finds.
 */
public class HuaweiBarcodeTrackerFactory implements MLCompositeTransactor.TrailerFactory<HmsScan> {

    private final HuaweiGraphicTracker.BarcodeUpdateListener listener;

    public HuaweiBarcodeTrackerFactory(HuaweiGraphicOverlay<?> overlay, HuaweiGraphicTracker.BarcodeUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public MLResultTrailer<HmsScan> create(HmsScan scan) {
        // false tells the listener that the result holds scanned codes, not text blocks.
        return new HuaweiGraphicTracker<>(listener, false);
    }
}
