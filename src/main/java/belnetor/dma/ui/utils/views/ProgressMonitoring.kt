/*
 * Shows a progress bar with a circle that follows its tip. Each setValue call animates the bar
 * from the stored step's value to the new step's value over 500 ms. Every animation frame moves a
 * guideline, and so the circle, to the same point. The stored step is replaced on each call, so
 * the next animation starts from it. No_Changes leaves everything untouched.
 */
package belnetor.dma.ui.utils.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.ixvoza.superconnect.R

class ProgressMonitoring @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var currentValue: ProgressStep = ProgressStep.Step_init

    private var progressBar: ProgressBar? = null
    private var layoutCircle: ConstraintLayout? = null

    init {
        inflate(context, R.layout.progress_monitoring_layout, this)

        progressBar = findViewById(R.id.progress_bar)
        layoutCircle = findViewById(R.id.layout_circle)

        // Runs once with Step_init, so the bar animates from 0 to 0 and the circle starts at the
        // left edge.
        setValue(currentValue)
    }

    private fun moveCircle(progressValue: Int) {
        val guideline: Guideline = findViewById(com.ixvoza.lib.seclibng.R.id.guideline)
        val params = guideline.layoutParams as LayoutParams
        // Step values run on a 0–10000 scale, so dividing gives a fraction of the layout width:
        // Step_59 (5900) gives 0.59.
        params.guidePercent = progressValue.toFloat() / 10000
        guideline.layoutParams = params
    }

    fun setValue(newStep: ProgressStep){
        if (newStep != ProgressStep.No_Changes) {
            val animationSet = AnimatorSet()
            var progressAnimator =  ObjectAnimator()
            // With no progress bar found, progressAnimator stays the target-less animator created
            // above and only the set's timing runs.
            when(progressBar){
                null -> {}
                else-> {
                    progressAnimator  = ObjectAnimator.ofInt(progressBar, "progress",
                        currentValue.value, newStep.value)
                }
            }

            animationSet.duration = 500
            animationSet.play(progressAnimator)

            // Each animated progress value is also sent to the guideline, which keeps the circle
            // in step with the bar frame by frame.
            progressAnimator.addUpdateListener { valueAnimator ->
                val progressValue = valueAnimator.animatedValue as Int
                moveCircle(progressValue)
            }

            animationSet.start()

            // Updated right away, not when the animation ends, so a call made mid-animation starts
            // from this target rather than from the value on screen.
            currentValue = newStep
        }


    }

    enum class ProgressStep(val value: Int) {
        No_Changes(-2),
        Hidden(-1),
        Step_init(0),
        Step_5(500),
        Step_23(2300),
        Step_41(4100),
        Step_59(5900),
        Step_77(7700),
        Step_95(9500)
    }
}
