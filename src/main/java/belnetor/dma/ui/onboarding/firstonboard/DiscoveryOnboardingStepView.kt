/*
 * Shows one onboarding step as a compound view: the view inflates its own layout into itself, then
 * shows either a progress spinner or a result icon beside a text. Callers move it between the
 * loading, success and error states through the setters, and each setter shows either the progress
 * bar or the icon and hides the other. Child views are looked up lazily, so they are found only
 * after init has inflated the layout. The info button's click handler and visibility are set apart
 * from the step state.
 */
package belnetor.dma.ui.onboarding.firstonboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvoza.source.utils.ViewUtils
import com.ixvoza.superconnect.R

class DiscoveryOnboardingStepView : ConstraintLayout {

    /**
     * Every constructor calls init, so the layout is inflated whichever constructor the inflater
     * or code uses.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }


    /**
     * The lookup runs on first access, which comes after init in every constructor, so the child
     * already exists by then.
     */
    private val onboardStepText: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.step_view_text)
    }

    private val onboardStepIcon: AppCompatImageView by lazy {
        findViewById<AppCompatImageView>(R.id.step_view_icon)
    }

    private val onboardStepLoading: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.step_view_loading)
    }

    private val info: AppCompatImageButton by lazy {
        findViewById<AppCompatImageButton>(R.id.info)
    }

    /**
     * A null msg keeps whatever text was set before; for example, a loading label stays while the
     * tick icon replaces the spinner.
     */
    fun setSuccessState(msg: Int?) {
        onboardStepLoading.visibility = View.GONE
        onboardStepIcon.visibility = View.VISIBLE
        onboardStepIcon.setImageResource(R.drawable.ic_tick_solution_shakefinder)
        msg?.let { msgId ->
            onboardStepText.setText(msgId)
        }


    }

    /**
     * Unlike setSuccessState, this always replaces the text, because msg cannot be null here.
     */
    fun setLoadingState(msg: Int) {
        onboardStepLoading.visibility = View.VISIBLE
        onboardStepIcon.visibility = View.GONE
        onboardStepText.setText(msg)

    }

    fun setErrorState(msg: Int) {
        onboardStepLoading.visibility = View.GONE
        onboardStepIcon.visibility = View.VISIBLE
        onboardStepIcon.setImageResource(R.drawable.ic_close_circle_32dp)
        onboardStepText.setText(msg)

    }

    fun setIdForAutomaticTests(id_loading: String?, id_icon: String?, id_text: String?) {
        ViewUtils.setInfoForAutomaticTest(onboardStepLoading, id_loading)
        ViewUtils.setInfoForAutomaticTest(onboardStepIcon, id_icon)
        ViewUtils.setInfoForAutomaticTest(onboardStepText, id_text)
    }

    fun setInfoOnClickListener(onClick:((v:View) ->Unit)?){
        // A null onClick passes null to setOnClickListener and so clears any earlier listener;
        // otherwise the lambda is wrapped in a View.OnClickListener that forwards the clicked
        // view.
        info.setOnClickListener(onClick?.run { View.OnClickListener { v ->this(v) } })
    }

    /**
     * v is passed straight to View.visibility, so callers give View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    fun setInfoVisibility(v:Int){
        info.visibility = v
    }

    private fun init() {
        // Passing this as the root attaches the layout's children directly to this
        // ConstraintLayout.
        inflate(context, R.layout.discovery_onboarding_step_view, this)

    }

}
