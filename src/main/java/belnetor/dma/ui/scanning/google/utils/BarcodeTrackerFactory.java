/*
 * For each barcode that the Google Vision multi-processor reports, this returns a new tracker tied
 * to the one listener given at construction. Every barcode's frames therefore reach that same
 * listener with the OCR flag off.
 */
package belnetor.dma.ui.scanning.google.utils;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes a tracker for each barcode the detector finds.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final GraphicTracker.BarcodeUpdateListener listener;

    public BarcodeTrackerFactory(GraphicOverlay<?> overlay, GraphicTracker.BarcodeUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // false tells the listener that these detections are barcodes, not text blocks.
        return new GraphicTracker<>(listener, false);
    }
}
