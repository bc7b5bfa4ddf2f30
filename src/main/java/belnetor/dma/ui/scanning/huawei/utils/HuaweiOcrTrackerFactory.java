/*
 * For each text block that the Huawei text analyzer reports, this returns a new tracker tied to
 * the one shared listener. The OCR flag is set, so the listener reads the result as text rather
 * than scanned codes.
 */
package belnetor.dma.ui.scanning.huawei.utils;

import com.huawei.hms.mlsdk.common.MLCompositeTransactor;
import com.huawei.hms.mlsdk.common.MLResultTrailer;
import com.huawei.hms.mlsdk.text.MLText;

/**
 * Makes a tracker for each block of text the text analyzer finds.
 */
public class HuaweiOcrTrackerFactory implements MLCompositeTransactor.TrailerFactory<MLText.Block> {

    private final HuaweiGraphicTracker.BarcodeUpdateListener listener;

    public HuaweiOcrTrackerFactory(HuaweiGraphicOverlay<?> overlay, HuaweiGraphicTracker.BarcodeUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public MLResultTrailer<MLText.Block> create(MLText.Block block) {
        // true marks the result as text blocks, not scanned codes.
        return new HuaweiGraphicTracker<>(listener, true);
    }
}
