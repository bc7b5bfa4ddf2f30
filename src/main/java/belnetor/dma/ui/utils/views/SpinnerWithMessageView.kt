/*
 * Shows a Lottie loading animation with an optional line of text that cycles through three waiting
 * messages. After construction, callers must call init to choose whether the text is shown and
 * whether its animation starts right away. The text animator comes from AnimatorUtils. Its end
 * callback sets the next message and starts the animator again, with messageCounter tracking the
 * position. Only the two-argument constructor reads XML attributes, where a size value picks one
 * of three square sizes for the animation view.
 */
package belnetor.dma.ui.utils.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.ixvoza.superconnect.R

class SpinnerWithMessageView : ConstraintLayout {

    private var vodafoneAnimation: LottieAnimationView? = null
    private var textViewToAnimate: AppCompatTextView? = null
    private var showLoadingMessage: Boolean = false
    private var textAnimation: Animator? = null
    /**
     * -1 means the cycle has not started or was cancelled. 0 to 3 is the position in the message
     * cycle.
     */
    private var messageCounter = -1
    /**
     * 0 selects the small spinner, 1 the default and any other value the large one.
     */
    private var size = 1

    /**
     * Reads no attributes, so the animation view keeps the size set in the layout file.
     */
    constructor(context: Context) : super(context) {
        inflate(context)
    }

    private fun inflate(context: Context) {
        inflate(context, R.layout.spinner_with_message_view, this)
        vodafoneAnimation = findViewById(R.id.waiting_animation)
        textViewToAnimate = findViewById(R.id.text_view_to_animate)
    }

    private fun setSpinnerTextAnimation() {
        textViewToAnimate?.visibility = View.VISIBLE
        // Stays null when the text view is not found, which turns later play and cancel calls into
        // no-ops.
        textAnimation = textViewToAnimate?.let { animateTextView(it, object : Animator.AnimatorListener{
            override fun onAnimationStart(animator: Animator) {
                textViewToAnimate?.visibility = View.VISIBLE
                // Only the first start after creation or a cancel clears the text and moves the
                // counter to 0. Later restarts keep the message on screen.
                if (messageCounter == -1) {
                    textViewToAnimate?.text=""
                    messageCounter++
                }
            }

            // Trace: an end at 0 shows message 1 and restarts, 1 shows message 2, and 2 shows
            // message 3. At 3 the counter goes back to 0 and no restart happens, so the cycle
            // stops on message 3. The next playTextAnimation then leads to message 1 after one
            // run.
            override fun onAnimationEnd(animator: Animator) {
                when(messageCounter){
                    0 -> {
                        textViewToAnimate?.setText(R.string.str_animation_wait_message_1)
                        messageCounter++
                        animator.start()
                    }
                    1 -> {
                        textViewToAnimate?.setText(R.string.str_animation_wait_message_2)
                        messageCounter++
                        animator.start()
                    }
                    2 -> {
                        textViewToAnimate?.setText(R.string.str_animation_wait_message_3)
                        messageCounter++
                        animator.start()
                    }
                    3 -> {
                        messageCounter = 0
                        animator.end()
                    }
                    else -> {}
                }
            }

            // Resetting to -1 makes the next start clear the text and begin from the first
            // message.
            override fun onAnimationCancel(animator: Animator) {
                messageCounter = -1
            }

            override fun onAnimationRepeat(animator: Animator) {}
        })}
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, belnetor.dma.R.styleable.SpinnerWithMessageView)
            try {
                // Reads index 0 of the styleable with 1 as the default; recycle runs in finally
                // even if reading throws.
                size = typedArray.getInt(0, 1)
            } finally {
                typedArray.recycle()
            }
            val density = context.resources.displayMetrics.density
            val layoutParams = vodafoneAnimation?.layoutParams
            // Sizes are in dp converted to pixels: with density 2.0, size 0 gives a 60×60 px view.
            when(size){
                0 -> {
                    layoutParams?.height = (30 * density).toInt()
                    layoutParams?.width = (30 * density).toInt()
                }
                1 -> {
                    layoutParams?.height = (150 * density).toInt()
                    layoutParams?.width = (150 * density).toInt()
                }
                else -> {
                    layoutParams?.height = (300 * density).toInt()
                    layoutParams?.width = (300 * density).toInt()
                }
            }

            // Assigning the params back is what makes the view lay out again at the new size.
            vodafoneAnimation?.layoutParams = layoutParams
        }
    }

    /**
     * textAnimation is only built here, so playTextAnimation and cancelTextAnimation do nothing
     * until init has run with show set to true.
     */
    fun init(show: Boolean, autoStartTextAnimation: Boolean) {
        showLoadingMessage = show
        if (showLoadingMessage) {
            setSpinnerTextAnimation()
            if (autoStartTextAnimation) {
                playTextAnimation()
            }
        } else {
            textViewToAnimate?.visibility = View.GONE
        }
        // Tags the animation view with a fixed id so automated tests can find it.
        ViewUtils.setInfoForAutomaticTest(vodafoneAnimation, "app_loading_spinner")
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)  {
        inflate(context)
        setupAttributes(attrs)
    }

    /**
     * Unlike the two-argument constructor, this one does not call setupAttributes, so any size
     * attribute is ignored.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context)
    }


    @Suppress("SameParameterValue")
    private fun animateTextView(viewToAnimate: AppCompatTextView, callback: Animator.AnimatorListener): AnimatorSet {
        return AnimatorUtils().spinnerVodafoneTextViewAnimation(viewToAnimate, callback)
    }

    fun cancelTextAnimation() {
        // Animator.cancel reports onAnimationCancel and then onAnimationEnd. The counter is -1 by
        // then, so the end callback falls into the empty branch and nothing restarts.
        textAnimation?.cancel()
    }

    fun pauseSpinnerAnimation() {
        vodafoneAnimation?.pauseAnimation()
    }

    fun playSpinnerAnimation(){
        vodafoneAnimation?.playAnimation()
    }

    fun playTextAnimation() {
        textAnimation?.start()
    }
}
