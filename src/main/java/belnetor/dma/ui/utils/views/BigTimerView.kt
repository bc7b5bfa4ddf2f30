/*
 * Shows a countdown as two-digit minutes and seconds in two text views inflated from
 * big_timer_view. setupTimer stops any running count and prints a starting value without counting.
 * startTimer begins a CountDownTimer only when none exists or the last one has finished, so calls
 * made during a run are ignored. The nested CustomTimer writes each tick into the outer view's
 * text fields and sets a flag at the end, which startTimer reads to allow a restart.
 */
package belnetor.dma.ui.utils.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.ixvoza.superconnect.R
import java.util.concurrent.TimeUnit

class BigTimerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var minText: AppCompatTextView? = null
    private var secText: AppCompatTextView? = null

    /**
     * Duration in milliseconds from the last setupTimer or startTimer call; only setupTimer
     * formats it, while ticks use the timer's own remaining time.
     */
    private var millisecondsTimeout: Long = 0

    private var customTimer: CustomTimer? = null

    init {
        inflate(context, R.layout.big_timer_view, this)
        minText = findViewById(R.id.text_min)
        secText = findViewById(R.id.text_sec)
    }

    fun cancelTimer() {
        customTimer?.cancel()
        customTimer = null
    }

    fun setIdsForAutomaticTests(minId: String, secId: String) {
        ViewUtils.setInfoForAutomaticTest(minText, minId)
        ViewUtils.setInfoForAutomaticTest(secText, secId)
    }

    /**
     * Prints whole minutes mod 60 and seconds mod 60: 125 seconds gives 125000 ms, 2 minutes shows
     * "02" and 125 % 60 shows "05"; 3700 seconds shows 61 % 60 = "01" minutes, since hours have no
     * field.
     */
    fun setupTimer(seconds: Long) {
        customTimer?.cancel()
        customTimer = null
        millisecondsTimeout = seconds * 1000

        minText?.text = String.format(
            "%02d", TimeUnit.MILLISECONDS.toMinutes(millisecondsTimeout) % TimeUnit.HOURS.toMinutes(
                1
            )
        )
        secText?.text = String.format(
            "%02d",
            TimeUnit.MILLISECONDS.toSeconds(millisecondsTimeout) % TimeUnit.MINUTES.toSeconds(
                1
            )
        )
    }

    /**
     * A running, unfinished timer keeps going and the new value is dropped; after cancelTimer or
     * setupTimer the field is null, so a new timer ticking every 1000 ms starts.
     */
    fun startTimer(seconds: Long) {
        if (customTimer == null || customTimer?.finish == true) {
            millisecondsTimeout = seconds * 1000
            customTimer = CustomTimer(millisecondsTimeout, 1000, this)
            customTimer?.start()
        }
    }

    /**
     * Holds the outer view so the callbacks can reach its private text fields.
     */
    class CustomTimer(millisInFuture: Long, countDownInterval: Long, private val bigTimerView: BigTimerView) : CountDownTimer(millisInFuture, countDownInterval) {

        var finish = false
            private set

        override fun onTick(millisUntilFinished: Long) {
            bigTimerView.minText?.text = String.format(
                "%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(
                    1
                )
            )
            bigTimerView.secText?.text = String.format(
                "%02d",
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(
                    1
                )
            )
        }

        /**
         * Set only here, so a cancelled timer never reads as finished; restarts after a cancel
         * depend on the field being nulled.
         */
        override fun onFinish() {
            finish = true
        }
    }
}
