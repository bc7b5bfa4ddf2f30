/*
 * For each text block that the Google Vision recognizer reports, this returns a new tracker tied
 * to the one shared listener. The OCR flag is set, so the listener treats the detections as text
 * rather than barcodes.
 */
package belnetor.dma.ui.scanning.google.utils;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.text.TextBlock;

/**
 * Makes a tracker for each block of text the recognizer finds.
 */
public class OcrTrackerFactory implements MultiProcessor.Factory<TextBlock> {

    private final GraphicTracker.BarcodeUpdateListener listener;

    public OcrTrackerFactory(GraphicOverlay<?> overlay, GraphicTracker.BarcodeUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public Tracker<TextBlock> create(TextBlock textBlock) {
        // true marks these detections as text blocks, not barcodes.
        return new GraphicTracker<>(listener, true);
    }
}
