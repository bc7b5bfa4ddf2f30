package belnetor.dma.ui.scanning.huawei.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer that the Huawei scanner layouts place over the camera preview. T is the type of item
 * the analyzers report.
 */
public class HuaweiGraphicOverlay<T> extends View {

    public HuaweiGraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
