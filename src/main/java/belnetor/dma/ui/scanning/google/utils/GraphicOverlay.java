package belnetor.dma.ui.scanning.google.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer that the scanner layouts place over the camera preview. T is the type of item the
 * detectors report.
 */
public class GraphicOverlay<T> extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
