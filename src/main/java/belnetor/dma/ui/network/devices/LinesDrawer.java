/*
 * A LinearLayout that draws a single dashed straight line across its own bounds, used as a
 * connector in a network map. The line's ends are stored as relative positions on each axis and
 * converted to pixels in onDraw from the measured size, so the line follows the view's size.
 * initialize chooses the dash pattern, cap style and end points, then invalidates the view.
 * animateView passes the view to AnimatorUtils to animate it toward a target point.
 */
package belnetor.dma.ui.network.devices;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.utils.views.AnimatorUtils;
import belnetor.dma.ui.utils.views.ViewUtils;

public class LinesDrawer extends LinearLayout {

    /**
     * The defaults draw from top-left to bottom-right until initialize changes them.
     */
    private LateralMeasure xStartPoint = LateralMeasure.Zero;
    private LateralMeasure yStartPoint = LateralMeasure.Zero;
    private LateralMeasure xStopPoint = LateralMeasure.Full;
    private LateralMeasure yStopPoint = LateralMeasure.Full;

    private Path path;
    private Paint paint;

    /**
     * A relative position on one axis: Zero is the start edge, Half the middle, and Full the far
     * edge.
     */
    public enum LateralMeasure {
        Zero, Half, Full
    }

    /**
     * Follow_coordinates keeps whatever end points are currently stored.
     */
    public enum LineType {
        Follow_coordinates, Horizontal, Vertical, Top_left_to_bottom_right, Top_right_to_bottom_left;
    }

    /**
     * NetworkMap is a 7 px dash with a 14 px gap, and LeafToRoot is a 7 px dash with a 7 px gap.
     */
    public enum DashPathIntevals {
        NetworkMap, LeafToRoot
    }

    /**
     * Used to convert the measure of half, full to position in the canvas
     */
    private float getCanvasPosition(LateralMeasure measure, int size) {

        float position;

        switch (measure) {

            case Zero:
                position = 0;
                break;

            case Half:
                // This is integer division, so a size of 101 gives 50.
                position = size / 2;
                break;

            case Full:
                position = size;
                break;

            default:
                // Not reached with the three current constants.
                position = -1;
                break;
        }

        return position;
    }

    public LinesDrawer(Context context) {
        super(context);
        init();
    }

    public LinesDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinesDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke, converted to pixels for this device.
        paint.setStrokeWidth(ViewUtils.convertDpToPixel(2, getContext()));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.network_map_line_color));
    }

    /**
     * Set the type of line to see in the canvas
     */
    public void initialize(LineType type) {
        // Uses rounded caps and the NetworkMap dash pattern.
        initialize(type, true, DashPathIntevals.NetworkMap);
    }

    /**
     * Set the type of line to see in the canvas
     */
    public void initialize(LineType type, boolean isRounded, DashPathIntevals intervals) {

        path.reset();

        float pathValues[];

        switch (intervals) {

            case LeafToRoot:

                pathValues = new float[]{7, 7};
                break;

            case NetworkMap:
            default:

                pathValues = new float[]{7, 14};
        }

        // Phase 0 starts the pattern with a dash at the line's start point.
        paint.setPathEffect(new DashPathEffect(pathValues, 0));

        // When isRounded is false the cap is left unchanged, so a ROUND cap set by an earlier call
        // stays.
        if (isRounded) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        switch (type) {

            case Follow_coordinates:
                break;

            case Horizontal:

                xStartPoint = LateralMeasure.Zero;
                yStartPoint = LateralMeasure.Half;
                xStopPoint = LateralMeasure.Full;
                yStopPoint = LateralMeasure.Half;

                break;

            case Vertical:

                xStartPoint = LateralMeasure.Half;
                yStartPoint = LateralMeasure.Zero;
                xStopPoint = LateralMeasure.Half;
                yStopPoint = LateralMeasure.Full;

                break;

            case Top_left_to_bottom_right:

                xStartPoint = LateralMeasure.Zero;
                yStartPoint = LateralMeasure.Zero;
                xStopPoint = LateralMeasure.Full;
                yStopPoint = LateralMeasure.Full;

                break;

            case Top_right_to_bottom_left:

                xStartPoint = LateralMeasure.Full;
                yStartPoint = LateralMeasure.Zero;
                xStopPoint = LateralMeasure.Zero;
                yStopPoint = LateralMeasure.Full;

                break;
        }

        // Forces onDraw to run again with the new end points and paint.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //getting view scale
        int viewHeight = this.getMeasuredHeight();
        int viewWidth = this.getMeasuredWidth();

        // For a 200x100 view with Horizontal, the line runs from (0, 50) to (200, 50).
        float xStartCoord = getCanvasPosition(xStartPoint, viewWidth);
        float yStartCoord = getCanvasPosition(yStartPoint, viewHeight);
        float xStopCoord = getCanvasPosition(xStopPoint, viewWidth);
        float yStopCoord = getCanvasPosition(yStopPoint, viewHeight);

        // then build your Path
        path.reset();
        path.moveTo(xStartCoord, yStartCoord);
        path.lineTo(xStopCoord, yStopCoord);
        canvas.drawPath(path, paint);
    }

    /**
     * Launch the animation to show the line in a specified end arc
     *
     * @param xStopPoint           end arc horizontal position
     * @param yStopPoint           end arc vertical position
     * @param animationDuration    animation time
     * @param animatorStartedOrEnd animator listener
     */
    public Animator animateView(final int xStopPoint, final int yStopPoint, int animationDuration, Animator.AnimatorListener animatorStartedOrEnd) {

        // These int parameters shadow the LateralMeasure fields of the same names; they only go to
        // AnimatorUtils and do not change the stored end points.
        AnimatorUtils utils = new AnimatorUtils();
        return utils.networkMapBridgeAnimation(this, xStopPoint, yStopPoint, animationDuration, animatorStartedOrEnd);
    }
}
