/*
 * Builds the property and reveal animations for a spinner label and for the network map. Most
 * methods return an unstarted AnimatorSet with the optional listener attached, and leave starting
 * to the caller. A network map node fades and scales in while it moves out from the center. When
 * that ends, the private chaining helper starts the label slide-in, and after that the badge count
 * animation.
 */
package belnetor.dma.ui.utils.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import belnetor.dma.ui.network.devices.LinesDrawer
import belnetor.dma.ui.network.devices.NetworkMapIconObj

class AnimatorUtils {

    /**
     * Fades the text in over 250 ms, pulses alpha between 1 and 0.6 three times over 3500 ms, then
     * fades it out over 250 ms. With the 600 ms start delay, the whole set lasts 4600 ms from
     * start().
     */
    fun spinnerVodafoneTextViewAnimation(textView: AppCompatTextView, listener: Animator.AnimatorListener?): AnimatorSet {
        val anim1 = ObjectAnimator.ofFloat(textView, "alpha", 0.0f, 1.0f)
        val anim2 = ObjectAnimator.ofFloat(textView, "alpha", 1.0f, 0.6f, 1.0f, 0.6f, 1.0f, 0.6f, 1.0f)
        val anim3 = ObjectAnimator.ofFloat(textView, "alpha", 1.0f, 0.0f)

        anim1.duration = 250
        anim2.duration = 3500
        anim3.duration = 250

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(anim1, anim2, anim3)
        animatorSet.startDelay = 600
        if (listener != null) {
            animatorSet.addListener(listener)
        }
        return animatorSet
    }

    fun networkMapNodeMoveFromCenterAnimations(container: View, iconObj: NetworkMapIconObj, x_center: Float, y_center: Float, position: Int, listener: Animator.AnimatorListener?): AnimatorSet {
        val animatorSet = AnimatorSet()
        // The container must already be laid out at its final spot: its current x and y become the
        // end values, and the animation starts from x_center, y_center.
        val xFinal = container.x
        val yFinal = container.y
        val xParentAnim = ObjectAnimator.ofFloat(container, "x", x_center, xFinal)
        val yParentAnim = ObjectAnimator.ofFloat(container, "y", y_center, yFinal)
        val alphaAndScaleAnimation = getFadeInScaleUpAndTextAnimatorSet(iconObj)
        // The set's 500 ms duration is applied to every child, including the nested fade-and-scale
        // set.
        animatorSet.duration = 500
        // Staggers nodes by position: position 0 waits 500 ms and position 3 waits 800 ms.
        animatorSet.startDelay = (500 + position * 100).toLong()
        animatorSet.playTogether(xParentAnim, yParentAnim, alphaAndScaleAnimation)
        listener?.let {
            animatorSet.addListener(it)
        }
        return animatorSet
    }

    fun networkMapBridgeAnimation(bridge: LinesDrawer, x_center: Int, y_center: Int, delay: Int, listener: Animator.AnimatorListener?): Animator? {
        // The end radius is the diagonal of the bridge view; for example, 300 by 400 px gives 500,
        // so the circle covers the whole view from any point inside it.
        val endRadius = Math.hypot((bridge.right - bridge.left).toDouble(), (bridge.top - bridge.bottom).toDouble()).toFloat()
        val anim: Animator?
        if (ViewCompat.isAttachedToWindow(bridge)) {
            anim = ViewAnimationUtils.createCircularReveal(bridge, x_center, y_center, 0f, endRadius)
            anim.interpolator = LinearInterpolator()
            anim.startDelay = delay.toLong()
            anim.duration = 300
            listener?.let {
                anim.addListener(listener)
            }
        } else {
            anim = null
        }
        return anim
    }

    /**
     * Returns only the outer fade-and-scale set, so the text and badge steps run outside any set
     * the caller holds. Android also calls onAnimationEnd after a cancel, so cancelling the
     * returned set still starts the text animation.
     */
    private fun getFadeInScaleUpAndTextAnimatorSet(iconObj: NetworkMapIconObj): Animator {
        return networkMapNodeFadeInAndScaleUpAnimation(iconObj, object : Animator.AnimatorListener { // circle
            override fun onAnimationStart(animation: Animator) {
                iconObj.networkMapCircle.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                networkMapNodeTextAnimations(iconObj, object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        iconObj.textView.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The badge animates only for a positive count; for zero or a negative
                        // count it is not animated.
                        if (iconObj.number > 0) {
                            iconObj.circularNetmapTextView.animateBadgeNumber(true)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                }).start()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    fun networkMapNodeTextAnimations(iconObj: NetworkMapIconObj, listener: Animator.AnimatorListener?): AnimatorSet {
        val animatorSet = AnimatorSet()
        // Slides the label down 10 px into its current y, so the view must already be at its final
        // position when this set is built.
        val anim1 = ObjectAnimator.ofFloat(iconObj.textView, "y", iconObj.textView.y - 10, iconObj.textView.y)
        // Disabled nodes end half transparent, and networkMapNodeFadeInAnimation uses the same 0.5
        // target for the label.
        val anim2 = ObjectAnimator.ofFloat(iconObj.textView, "alpha", 0f, if (iconObj.isEnabled) 1f else 0.5f)
        animatorSet.duration = 300
        animatorSet.playTogether(anim1, anim2)
        if (listener != null) {
            animatorSet.addListener(listener)
        }
        return animatorSet
    }

    fun networkMapNodeFadeInAndScaleUpAnimation(iconObj: NetworkMapIconObj, listener: Animator.AnimatorListener?): AnimatorSet {
        val animatorSet = AnimatorSet()
        // Animates the node's root from transparent at half size to opaque at full size.
        val alpha2 = ObjectAnimator.ofFloat(iconObj.root, "alpha", 0.0f, 1.0f)
        val scaleUpX = ObjectAnimator.ofFloat(iconObj.root, "scaleX", 0.5f, 1.0f)
        val scaleUpY = ObjectAnimator.ofFloat(iconObj.root, "scaleY", 0.5f, 1.0f)
        animatorSet.duration = 500
        animatorSet.playTogether(alpha2, scaleUpX, scaleUpY)
        if (listener != null) {
            animatorSet.addListener(listener)
        }
        return animatorSet
    }

    /**
     * Fades in only the circle and the label, without moving or scaling the root; as above,
     * disabled nodes stop at 0.5 alpha.
     */
    fun networkMapNodeFadeInAnimation(iconObj: NetworkMapIconObj, listener: Animator.AnimatorListener?): AnimatorSet {
        val animatorSet = AnimatorSet()
        val alpha1 = ObjectAnimator.ofFloat(iconObj.networkMapCircle, "alpha", 0.0f, 1.0f)
        val alpha2 = ObjectAnimator.ofFloat(iconObj.textView, "alpha", 0.0f, if (iconObj.isEnabled) 1.0f else 0.5f)
        animatorSet.duration = 500
        animatorSet.playTogether(alpha1, alpha2)
        if (listener != null) {
            animatorSet.addListener(listener)
        }
        return animatorSet
    }
}
