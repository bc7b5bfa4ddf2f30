/*
 * Drives a Lottie animation view through a repeating cycle that shows how well a scanner is
 * placed: reveal, then a looping scan, then disappear, with each phase's onAnimationEnd starting
 * the next. Nine animation file names come from a string array resource and are indexed by state,
 * three per state in reveal, scan, disappear order: GOOD uses 0 to 2, TOO_CLOSE 3 to 5, and
 * TOO_FAR and NONE 6 to 8. setStatus only records the new state and marks a pending transition.
 * The scan loop then stops at its next repeat, and the disappear clip for the previous state plays
 * and notifies the listener of the new state. The reveal and scan clips for the new state follow.
 */
package belnetor.dma.ui.swat.onboard

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ixvoza.superconnect.R

import belnetor.dma.core.conf.AppConfigurator

class SwatScannerPhysicalLocation : LottieAnimationView, Animator.AnimatorListener {

    private var animationFiles: List<String>? = null
    private var prevScannerState: ScannerStatus? = null
    /**
     * Starts as TOO_FAR, so the first scan loop, started in init, uses index 7.
     */
    private var currentScannerState = ScannerStatus.TOO_FAR
    private var onStatusChanged: OnStatusChanged? = null
    private var currentScannerAnimationStatus: ScannerAnimationStatus? = null
    /**
     * Set by a setStatus change and cleared when the scan loop next repeats and is cut short.
     */
    private var isAnimationInTransaction = false

    interface OnStatusChanged {
        fun onStatusChanged(status: ScannerStatus)
    }

    enum class ScannerStatus {
        NONE,
        GOOD,
        TOO_CLOSE,
        TOO_FAR
    }

    enum class ScannerAnimationStatus {
        DISAPPEARING,
        SCANNING,
        REVEALING
    }

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // The view listens to its own animator, so phase changes are driven from the callbacks
        // below; the properties declared above are initialized before this block runs.
        addAnimatorListener(this)
        animationFiles = AppConfigurator.getStringArrayToStringList(R.array.super_wifi_onboarding_scanner_physical_location)
        scanningAnimation()
    }

    fun setListener(onStatusChanged: OnStatusChanged?) {
        this.onStatusChanged = onStatusChanged
    }

    private fun changeCurrentAnimationState(animationStatus: ScannerAnimationStatus) {
        currentScannerAnimationStatus = animationStatus
    }

    private fun disappearingAnimation() {
        changeCurrentAnimationState(ScannerAnimationStatus.DISAPPEARING)
        pauseAnimation()
        // Uses the state shown before the change, because this clip removes what is on screen. If
        // no earlier state was ever recorded, the loaded composition is kept and played once more.
        when (prevScannerState) {
            ScannerStatus.GOOD -> setAnimation(animationFiles?.get(2))
            ScannerStatus.TOO_CLOSE -> setAnimation(animationFiles?.get(5))
            ScannerStatus.TOO_FAR -> setAnimation(animationFiles?.get(8))
            ScannerStatus.NONE -> setAnimation(animationFiles?.get(8))
            else -> {}
        }
        // Played once so that onAnimationEnd fires and starts the reveal of the new state.
        repeatCount = 0
        playAnimation()
    }

    private fun revealingAnimation() {
        changeCurrentAnimationState(ScannerAnimationStatus.REVEALING)
        pauseAnimation()
        when (currentScannerState) {
            ScannerStatus.GOOD -> setAnimation(animationFiles?.get(0))
            ScannerStatus.TOO_CLOSE -> setAnimation(animationFiles?.get(3))
            ScannerStatus.TOO_FAR -> setAnimation(animationFiles?.get(6))
            ScannerStatus.NONE -> setAnimation(animationFiles?.get(6))
        }
        repeatCount = 0
        playAnimation()
    }

    private fun scanningAnimation() {
        changeCurrentAnimationState(ScannerAnimationStatus.SCANNING)
        pauseAnimation()
        when (currentScannerState) {
            ScannerStatus.GOOD -> setAnimation(animationFiles?.get(1))
            ScannerStatus.TOO_CLOSE -> setAnimation(animationFiles?.get(4))
            ScannerStatus.TOO_FAR -> setAnimation(animationFiles?.get(7))
            ScannerStatus.NONE -> setAnimation(animationFiles?.get(7))
        }
        // Loops until onAnimationRepeat resets repeatCount after a status change.
        repeatCount = LottieDrawable.INFINITE
        playAnimation()
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        // For example, after setStatus(GOOD) while the TOO_FAR scan loops, the ends run disappear
        // index 8, then reveal index 0, then scan index 1.
        when (currentScannerAnimationStatus) {
            ScannerAnimationStatus.DISAPPEARING -> revealingAnimation()
            ScannerAnimationStatus.SCANNING -> disappearingAnimation()
            ScannerAnimationStatus.REVEALING -> scanningAnimation()
            else -> {}
        }
    }

    override fun onAnimationRepeat(animation: Animator?) {
        if (currentScannerAnimationStatus == ScannerAnimationStatus.SCANNING && isAnimationInTransaction) {
            // Setting repeatCount to 0 during a repeat makes the current pass the last, so
            // onAnimationEnd follows and starts the disappear phase; clearing the flag ends the
            // pending transition.
            repeatCount = 0
            isAnimationInTransaction = false
        }
    }

    override fun onAnimationStart(animation: Animator?) {
        if (currentScannerAnimationStatus == ScannerAnimationStatus.DISAPPEARING) {
            // The new state is reported as the disappear clip starts, before the reveal shows it.
            onStatusChanged?.onStatusChanged(currentScannerState)
        }
    }

    fun setStatus(status: ScannerStatus) {
        if (status != currentScannerState) {
            // While a transition is pending, the first old state is kept. Going TOO_FAR, then
            // GOOD, then TOO_CLOSE before the next repeat leaves prev at TOO_FAR, which matches
            // the clip still on screen.
            if (!isAnimationInTransaction) prevScannerState = currentScannerState
            currentScannerState = status
            isAnimationInTransaction = true
        }
    }

    fun stopCurrentAnimations() {
        // Pauses without changing the phase or the state; resumeCurrentAnimation restarts from a
        // scan loop.
        pauseAnimation()
    }

    fun resumeCurrentAnimation(scannerStatus: ScannerStatus) {
        // Sets the state directly, without recording a previous one or touching the pending flag,
        // and then restarts the looping scan for that state.
        currentScannerState = scannerStatus
        scanningAnimation()
    }

}
