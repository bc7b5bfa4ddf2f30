/*
 * Explains where to find the MIC code. The layout is inflated in onCreateView, and its description
 * is built with the email text in bold. The toolbar config, with a back icon and no title, is
 * built once and cached. The progress indicator is set to Hidden, and the error and user-action
 * hooks do nothing.
 */
package belnetor.dma.ui.onboarding.firstonboard

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.ixvoza.superconnect.R
import io.reactivex.disposables.Disposable
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring

class FindMICCodeFragment : BaseOnboardingFragment() {


    companion object {}

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }

    override fun getSmapiKPISection() = KPIAppUsage.KPISection.Onboarding


    override fun onBackButtonPressed() = true

    override fun onRefreshRequired(): Disposable? = null

    private var uiConfig: FragmentUiConfig? = null
    /**
     * The config is created on the first call and reused after that, so repeated calls return the
     * same object.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        uiConfig = uiConfig ?: FragmentUiConfig(0, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                false, null, this, "at_discovery_onboarding_toolbar_title")
        return uiConfig!!
    }

    override fun currentFragmentClass() = FindMICCodeFragment::class.java

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? = null

    override fun defaultProgressMonitoringValue() = ProgressMonitoring.ProgressStep.Hidden

    override fun currentFragmentSmapiName() = "Where to find you MIC code"


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.find_mic_code_fragment_layout, container, false)
        createSpannableDescription(root)
        return root
    }

    private fun createSpannableDescription(root: View?) {
        // root is nullable: a null root leaves the text view null, and the final assignment then
        // does nothing.
        val desc_txt_view = root?.findViewById<AppCompatTextView>(R.id.desc_txt)
        val descTxt = getString(R.string.str_find_mic_code_desc)
        val emailTxt = getString(R.string.str_find_mic_code_email)

        // The email string fills the first placeholder of the description format string.
        val descFormattedTxt = String.format(descTxt, emailTxt)
        val descSpannable = SpannableString(descFormattedTxt);
        // indexOf finds the first occurrence of the email in the formatted text, so the email must
        // appear there. For example, a 20-character email found at index 35 is bolded over 35 to
        // 55, with the end index excluded.
        val emailStart = descFormattedTxt.indexOf(emailTxt)
        val emailEnd = emailStart + emailTxt.length
        descSpannable.setSpan(StyleSpan(Typeface.BOLD), emailStart, emailEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        desc_txt_view?.text = descSpannable;
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
    }
}
