/*
 * Draws a 24-hour schedule as a line of 24 segments, one per hour: a thick round-capped stroke for
 * hours marked true and a thin dashed stroke for all others. The line is drawn horizontally when
 * the view is at least as wide as it is tall, and vertically otherwise. setCurrentSchedules stores
 * the summary array and requests a redraw; until it is called, onDraw draws nothing. The array
 * must hold at least 24 entries, because every hour index is read.
 */
package belnetor.dma.ui.utils.views.schedule;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.utils.views.ViewUtils;

public class ScheduleLineView extends View {

    /**
     * Number of segments; also used to divide the width or height and to bound the index into the
     * summary array.
     */
    private final int totTimeIntervals = 24;

    private Path path;
    private Paint linePaint;
    private Paint dottedPaint;
    private PathEffect effects;
    /**
     * 5dp converted to pixels, trimmed from the outer ends of the first and last segments when
     * they are drawn thick, which pulls their round caps in from the view's edges.
     */
    private float INIT_END_PADDING;

    private boolean[] schedulesSummary = null;

    public ScheduleLineView(Context context) {
        super(context);
        init(context);
    }

    public ScheduleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScheduleLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        INIT_END_PADDING = ViewUtils.convertDpToPixel(5, getContext());
        setWillNotDraw(false);

        Resources resources = context.getResources();

        path = new Path();
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(resources.getDimension(R.dimen.schedule_preview_full_line_height));
        linePaint.setColor(ResourcesCompat.getColor(resources, R.color.schedule_enabled, null));

        dottedPaint = new Paint();
        dottedPaint.setStyle(Paint.Style.STROKE);
        // The dashed stroke is a quarter as thick as the full line.
        dottedPaint.setStrokeWidth(resources.getDimension(R.dimen.schedule_preview_full_line_height) / 4);
        dottedPaint.setColor(ResourcesCompat.getColor(resources, R.color.schedule_disabled, null));

        float dashGap = resources.getDimension(R.dimen.schedule_preview_gap);
        // Dash and gap have equal lengths, both taken from one dimension resource.
        effects = new DashPathEffect(new float[]{dashGap, dashGap}, 0);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Applied again on every draw; the effect object itself is built only once in init.
        dottedPaint.setPathEffect(effects);

        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        float verticalOffset = ViewUtils.convertDpToPixel(8, getContext());

        // A square view takes the horizontal branch.
        if (measuredHeight <= measuredWidth) {// draw horizontal orientation
            float prevBlock = 0;
            // Integer division before the float conversion: a width of 250 gives segments of 10
            // pixels, so the last segment ends at 240.
            float currentBlock = measuredWidth / totTimeIntervals;

            // Checked after the sizes are read but before the loop, so nothing is drawn until
            // setCurrentSchedules supplies data.
            if (schedulesSummary == null)
                return;

            for (int hourOfTheDay = 0; hourOfTheDay < totTimeIntervals; hourOfTheDay++) {

                path.reset();

                // some paddings tweaks
                if (isStartingPoint(hourOfTheDay)) {
                    // Only hour 0, and only when it is active, starts INIT_END_PADDING in from the
                    // left edge.
                    prevBlock += INIT_END_PADDING;
                }

                // Each segment runs at mid-height from the previous boundary to the current one;
                // hour 23, when active, ends INIT_END_PADDING short of its boundary.
                path.moveTo(prevBlock, measuredHeight / 2);

                // some paddings tweaks
                path.lineTo(isFinalPoint(hourOfTheDay) ? currentBlock - INIT_END_PADDING : currentBlock, measuredHeight / 2);

                Paint hourPaint = (isFullLine(hourOfTheDay)) ? linePaint : dottedPaint;

                // The boundaries move on before drawing, because the path for this hour is already
                // built.
                prevBlock = currentBlock;
                currentBlock += measuredWidth / totTimeIntervals;

                canvas.drawPath(path, hourPaint);
            }
        } else { // draw vertical orientation

            // The vertical layout reserves an 8dp offset at the top and divides the remaining
            // height into 24 segments using float division. For example, a height of 488 with an
            // 8-pixel offset gives 20 pixels per hour, so the first segment runs from 8 to 28.
            float prevBlock = verticalOffset;
            float currentBlock = verticalOffset + (measuredHeight - verticalOffset) / (float) totTimeIntervals;
            // Half a segment, used to start a segment at its midpoint when its state differs from
            // the previous hour.
            float halfBlock = (measuredHeight - verticalOffset) / (float) totTimeIntervals / 2;

            if (schedulesSummary == null)
                return;

            for (int hourOfTheDay = 0; hourOfTheDay < totTimeIntervals; hourOfTheDay++) {
                path.reset();
                // An hour whose state differs from the hour before starts half a segment late,
                // which leaves a gap at each switch. In the example above, hour 5 normally starts
                // at 108, but after a change it starts at 118.
                path.moveTo(measuredWidth / 2, prevBlock + getStartingPathPadding(hourOfTheDay, halfBlock));
                path.lineTo(measuredWidth / 2, currentBlock);

                Paint hourPaint = (isFullLine(hourOfTheDay)) ? linePaint : dottedPaint;

                prevBlock = currentBlock;
                currentBlock += (measuredHeight - verticalOffset) / totTimeIntervals;

                canvas.drawPath(path, hourPaint);
            }
        }
    }

    private boolean isStartingPoint(int hourOfTheDay) {
        return hourOfTheDay == 0 && isFullLine(hourOfTheDay);
    }

    private boolean isFinalPoint(int hourOfTheDay) {
        return hourOfTheDay == 23 && isFullLine(hourOfTheDay);
    }

    /**
     * An array shorter than 24 entries makes this throw ArrayIndexOutOfBoundsException during
     * onDraw.
     */
    private boolean isFullLine(int hourOfTheDay) {
        // true if block has value true means active section
        return schedulesSummary[hourOfTheDay];
    }

    private float getStartingPathPadding(int hourOfTheDay, float halfBlock) {
        if (isStartingChangeStatus(hourOfTheDay))
            return halfBlock;
        else
            return 0;
    }

    /**
     * Stores a reference to the caller's array, not a copy, so later changes to that array show up
     * on the next redraw.
     */
    public void setCurrentSchedules(boolean[] schedulesSummary) {
        this.schedulesSummary = schedulesSummary;
        invalidate();
    }

    /**
     * Hour 0 never counts as a change, because there is no earlier hour to compare it with.
     */
    private boolean isStartingChangeStatus(int hourOfTheDay) {
        // check for prev iteration
        if (hourOfTheDay <= 0)
            return false;
        else
            return schedulesSummary[hourOfTheDay] != schedulesSummary[hourOfTheDay - 1];
    }
}
