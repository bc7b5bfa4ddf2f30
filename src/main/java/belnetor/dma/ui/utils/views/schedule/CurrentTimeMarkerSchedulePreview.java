/*
 * Draws a red marker above the current hour on a strip split into 24 equal slots: a filled
 * half-circle cap over a triangle that points down to the bottom edge. onDraw asks TimeUtils for
 * the hour on every draw and draws nothing when it returns -1. The paint, path and rectangle are
 * allocated once in init and reused on each frame.
 */
package belnetor.dma.ui.utils.views.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixvoza.superconnect.R;

import belnetor.dma.core.util.TimeUtils;

public class CurrentTimeMarkerSchedulePreview extends View {

    private Paint currentTimePaint;
    private Path path;
    private RectF oval;

    public CurrentTimeMarkerSchedulePreview(Context context) {
        super(context);
        init(context);
    }

    public CurrentTimeMarkerSchedulePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CurrentTimeMarkerSchedulePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        context.getResources();

        oval = new RectF();
        path = new Path();

        currentTimePaint = new Paint();
        currentTimePaint.setAntiAlias(true);
        currentTimePaint.setStyle(Paint.Style.FILL);
        currentTimePaint.setColor(ContextCompat.getColor(context, R.color.vodafone_red));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // clear the previously drawn marker
        path.reset();

        int currentHour = TimeUtils.getCurrentHour();
        if (currentHour != -1) {

            int measuredHeight = getMeasuredHeight();
            int measuredWidth = getMeasuredWidth();
            // Integer division happens before the float conversion: a width of 250 gives a slot
            // width of 10, so the 24 slots cover only the first 240 pixels.
            float currentBlock = measuredWidth / 24;

            float margin = currentBlock / 2;
            // Centre of the hour's slot: with a slot width of 10 and hour 13, this is 130 + 5 =
            // 135.
            float startPointOffset = (currentBlock * currentHour) + margin;
            float halfMeasuredHeight = measuredHeight / 2;

            // A square one slot wide, centred on the vertical middle; drawing from -180 degrees
            // with a 180-degree sweep fills its upper half.
            oval.set(startPointOffset - margin, halfMeasuredHeight - margin, startPointOffset + margin, halfMeasuredHeight + margin);
            canvas.drawArc(oval, -180, 180, false, currentTimePaint);

            // The triangle runs from both ends of the arc's diameter down to the bottom edge at
            // the slot centre, so it joins the cap into one pin shape.
            path.moveTo(startPointOffset - margin, halfMeasuredHeight);
            path.lineTo(startPointOffset, measuredHeight);
            path.lineTo(startPointOffset + margin, halfMeasuredHeight);
            canvas.drawPath(path, currentTimePaint);
        }
    }

}
