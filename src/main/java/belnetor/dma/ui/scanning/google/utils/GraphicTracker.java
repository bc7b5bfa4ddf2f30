package belnetor.dma.ui.scanning.google.utils;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Follows one detected item and hands every frame in which it is seen to the listener.
 */
public class GraphicTracker<T> extends Tracker<T> {

    public interface BarcodeUpdateListener {
        /**
         * @param detections the frame's detections: barcodes, or text blocks when isOCR is true
         * @param isOCR      true when the detections come from the text recognizer
         */
        void onBarcodeDetected(Detector.Detections<Barcode> detections, boolean isOCR);
    }

    private final BarcodeUpdateListener listener;
    private final boolean isOCR;

    GraphicTracker(BarcodeUpdateListener listener, boolean isOCR) {
        this.listener = listener;
        this.isOCR = isOCR;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onUpdate(Detector.Detections<T> detections, T item) {
        // Text detections go through the same callback; the flag tells the listener their type.
        listener.onBarcodeDetected((Detector.Detections) detections, isOCR);
    }
}
