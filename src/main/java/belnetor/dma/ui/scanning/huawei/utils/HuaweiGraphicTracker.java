package belnetor.dma.ui.scanning.huawei.utils;

import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLResultTrailer;

/**
 * Follows one analysed item and hands every result in which it is seen to the listener.
 */
public class HuaweiGraphicTracker<T> extends MLResultTrailer<T> {

    public interface BarcodeUpdateListener {
        /**
         * @param result the frame's results: scanned codes, or text blocks when isOCR is true
         * @param isOCR  true when the result comes from the text analyzer
         */
        void onBarcodeDetected(MLAnalyzer.Result<?> result, boolean isOCR);
    }

    private final BarcodeUpdateListener listener;
    private final boolean isOCR;

    HuaweiGraphicTracker(BarcodeUpdateListener listener, boolean isOCR) {
        this.listener = listener;
        this.isOCR = isOCR;
    }

    @Override
    public void objectUpdateCallback(MLAnalyzer.Result<T> result, T obj) {
        listener.onBarcodeDetected(result, isOCR);
    }
}
