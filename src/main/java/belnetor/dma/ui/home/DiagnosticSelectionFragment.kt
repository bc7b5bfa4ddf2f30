/*
 * Shows a diagnostics menu with two rows, each opening a web page through LinkUtils and recording
 * a KPI usage event. The self-serve row opens a URL held by SecureConfigurationsManager. The
 * additional support row builds its URL from the current AppConfigurator values through
 * CpeCommunicationManager. Both rows reuse the same entry layout, so titles and icons are filled
 * in per row, and each row is tagged with an id for automatic tests. The toolbar configuration is
 * created lazily on first request and then reused.
 */
package belnetor.dma.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeCommunicationManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.LinkUtils
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ViewUtils

class DiagnosticSelectionFragment : BaseFragment() {

    private var uiConfig: FragmentUiConfig? = null

    /* Interface Override */

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Built on first request and kept, so every later call returns the same object.
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(
                R.string.str_diagnostic_selection_title,
                0,
                true,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                false,
                null,
                this
            )
        }

        // Non-null here because the branch above assigns it whenever it is missing.
        return uiConfig!!
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {}

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {}

    override fun currentFragmentClass(): Class<DiagnosticSelectionFragment> {
        return DiagnosticSelectionFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Self served diagnostics screen"
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Diagnostics
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    /* Fragment methods */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_diagnostic_selection, container, false)

        val selfServe = view.findViewById<View>(R.id.self_serve_topic)

        val additionalSupport = view.findViewById<View>(R.id.additional_support_topic)

        // Both rows contain views with the same ids, so each lookup is scoped to its own row
        // rather than the whole layout to reach the right title and icon.
        selfServe.findViewById<AppCompatTextView>(R.id.more_entry_title)
            .setText(getString(R.string.str_diagnostic_self_serve_button_title))
        selfServe.findViewById<AppCompatImageView>(R.id.more_entry_icon)
            .setImageResource(R.drawable.ic_info_circle)
        selfServe.setOnClickListener(){
            // The link opens only while the fragment has a context; the KPI event below is sent
            // either way.
            context?.let {
                // The URL is read on each click, so a value changed in SecureConfigurationsManager
                // after the view was created is still picked up.
                LinkUtils.openLink(
                    it,
                    SecureConfigurationsManager.getInstance().diagnosticSelfServeUrl,
                    R.string.str_diagnostic_self_serve_webview_title
                )
            }
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Diagnostics, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Diagnostic_Self_Serve, null), SmapiManager.UIeventElement.BUTTON)
        }

        additionalSupport.findViewById<AppCompatTextView>(R.id.more_entry_title)
            .setText(getString(R.string.str_diagnostic_additional_support_button_title))
        additionalSupport.findViewById<AppCompatImageView>(R.id.more_entry_icon)
            .setImageResource(R.drawable.ic_info_circle)
        additionalSupport.setOnClickListener() {
            context?.let {
                LinkUtils.openLink(
                    it,
                    createStandardDiagnosticURL(),
                    R.string.str_diagnostic_additional_support_webview_title
                )
            }
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Diagnostics, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Diagnostic_Additional_Support, null), SmapiManager.UIeventElement.BUTTON)
        }

        // The ids are set on the row views themselves, the same views that carry the click
        // listeners.
        ViewUtils.setInfoForAutomaticTest(selfServe, "at_diagnostic_self_serve_button")
        ViewUtils.setInfoForAutomaticTest(additionalSupport, "at_diagnostic_additional_support_button")

        return view
    }


    /* Private methods */

    // URL of the standard diagnostic page opened by the additional support button
    private fun createStandardDiagnosticURL(): String {
        // Passes the four AppConfigurator values in this order; CpeCommunicationManager alone
        // decides how they form the URL.
        return CpeCommunicationManager.createDiagnosticURL(
            AppConfigurator.getVoxNumber(),
            AppConfigurator.getVoxLinkAccount(),
            AppConfigurator.getBuildOpcoToStringLowerCase(),
            AppConfigurator.getCurrentVoxModel()
        )
    }

    companion object

}
