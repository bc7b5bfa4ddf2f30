/*
 * Shows a read-only list of issues in a vertical RecyclerView, with each row built by
 * OnboardingIssuesAdapter from an IssueObject. The list arrives as a serializable ArrayList under
 * "arg1" in the arguments bundle, which getFragmentArguments builds, so a caller sets that bundle
 * before the fragment is created. onCreate reads the list and onCreateView hands it to the
 * adapter. The other overrides answer the base onboarding fragment's hooks with a cached toolbar
 * config, a hidden progress step, a KPI section picked by a configuration flag and empty handlers.
 */
package belnetor.dma.ui.onboarding.firstonboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.ui.onboarding.IssueObject
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring

class OnboardingIssuesFragment : BaseOnboardingFragment() {
    private lateinit var issues : List<IssueObject>
    private var uiConfig: FragmentUiConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // issues is assigned only inside this block, so with no arguments it stays unassigned and
        // onCreateView cannot read it; the bundle from getFragmentArguments supplies it.
        arguments?.let {
            val serializedIssues = it.getSerializable("arg1")
            // Only the container type is checked here, and its elements are taken to be
            // IssueObject. A missing key or any other value type gives an empty list, so the
            // screen shows no rows.
            issues = if (serializedIssues is ArrayList<*>) {
                serializedIssues as ArrayList<IssueObject>
            } else {
                emptyList()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.onboarding_issues, container, false)
        root.findViewById<RecyclerView>(R.id.issues_recycler).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = OnboardingIssuesAdapter(issues, requireContext())
        }

        return root
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        // With the flag on, this screen's events are grouped under Super_Wifi_Onboarding instead
        // of Onboarding.
        return if (AppConfigurator.isPhoenixLiteEnabled())
            KPIAppUsage.KPISection.Super_Wifi_Onboarding
        else KPIAppUsage.KPISection.Onboarding
    }

    override fun currentFragmentClass() = OnboardingIssuesFragment::class.java

    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep = ProgressMonitoring.ProgressStep.Hidden

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Built on the first call and kept, so every later call returns the same instance.
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig (
                R.string.str_onboarding_common_issues_title,
                0,
                true,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                false,
                null,
                this
            )
        }
        return uiConfig!!
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {}

    override fun onBackButtonPressed(): Boolean = true

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? = null

    override fun currentFragmentSmapiName() = "Common issue screen"

    override fun onRefreshRequired(): Disposable? = null

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {}

    companion object {
        @JvmStatic
        fun getFragmentArguments(issues : ArrayList<IssueObject>): Bundle {
            return Bundle().apply {
                putSerializable("arg1", issues)
            }
        }
    }
}
