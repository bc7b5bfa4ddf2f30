/*
 * Lists debug-menu entries and shows each one only when its AppConfigurator check passes, then
 * reacts to the dialogs those entries open. Three entries open secondary screens through
 * SecondaryFragmentManager by class name, and two open radio-list dialogs filled from TenantsUtils
 * or SwatImprovementManager. OK on the tenant dialog starts a tenant selection, whose Consumer
 * opens a confirmation dialog, and OK on that dialog finishes the task and ends the process. OK on
 * the network health dialog clears stored improvement data and sets a demo journey. The single
 * tenant-selection Disposable is kept in a field, so a new selection or onPause can dispose of it.
 */
package belnetor.dma.ui.debug_menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.system.exitProcess

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.core.superwifi.SuperWifiManager
import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.core.swat.TenantsUtils
import belnetor.dma.cpe.cpe_impl.CpeDemoWrp
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring

class DebugMenuFragment : BaseOnboardingFragment(), OnDialogFragmentListener {
    /**
     * Holds only the latest tenant selection, and is null until OK is first pressed on the tenant
     * dialog.
     */
    private var tenantDisposable: Disposable? = null

    /**
     * The Boolean it receives is ignored: each value delivered opens the restart confirmation, so
     * several values would open several dialogs.
     */
    private val onNextTenantSelection =
        Consumer { param: Boolean ->
            showConfirmationButton()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_debug_menu, container, false)

        // Each optional entry is an included row. When its check passes, the row is made VISIBLE,
        // its icon is set to GONE and its title is set; rows whose check fails keep whatever
        // visibility the layout gives them.
        if(AppConfigurator.hasSecureFlagSwitch()) {
            val secureFlag: View = view.findViewById(R.id.secure_flag)
            secureFlag.visibility = View.VISIBLE
            secureFlag.findViewById<AppCompatImageView>(R.id.more_entry_icon).visibility = View.GONE
            val secureFlagTitle: AppCompatTextView = secureFlag.findViewById(R.id.more_entry_title)
            secureFlagTitle.setText(R.string.str_debugmenu_secure_flag_title)

            // In this row the listener is on the title view, while the other rows listen on the
            // whole row, so only taps on the title open the secure flag screen.
            secureFlagTitle.setOnClickListener {
                showSecureFlagFragment()
            }
        }

        if (AppConfigurator.hasSwatTenantSelection()) {
            val tenants: View = view.findViewById(R.id.tenants)
            tenants.visibility = View.VISIBLE
            tenants.findViewById<AppCompatImageView>(R.id.more_entry_icon).visibility = View.GONE
            val tenantsTitle: AppCompatTextView = tenants.findViewById(R.id.more_entry_title)
            tenantsTitle.setText(R.string.str_debugmenu_superwifi_tenant_title)

            tenants.setOnClickListener {
                showTenantsDialog()
            }
        }

        if (AppConfigurator.hasCopyToolFeature()) {
            val copyTool: View = view.findViewById(R.id.copy_tool)
            copyTool.visibility = View.VISIBLE
            copyTool.findViewById<AppCompatImageView>(R.id.more_entry_icon).visibility = View.GONE
            val copyToolTitle: AppCompatTextView = copyTool.findViewById(R.id.more_entry_title)
            copyToolTitle.setText(R.string.str_debugmenu_copy_translation_tool_title)
            copyTool.setOnClickListener {
                showCopyToolFragment()
            }
        }

        if (AppConfigurator.hasVodafoneDeOptionInDebugMenu()) {
            val voxDebugVodafoneDe: View = view.findViewById(R.id.vodafone_de)
            voxDebugVodafoneDe.visibility = View.VISIBLE
            voxDebugVodafoneDe.findViewById<AppCompatImageView>(R.id.more_entry_icon).visibility = View.GONE
            val voxDebugVodafoneDeTitle: AppCompatTextView = voxDebugVodafoneDe.findViewById(R.id.more_entry_title)
            voxDebugVodafoneDeTitle.setText(R.string.str_debugmenu_vodafone_de_title)
            voxDebugVodafoneDe.setOnClickListener {
                showVodafoneDeFragment()
            }
        }

        if (AppConfigurator.hasNetworkHealthInDebugMenu()) {
            val networkHealth: View = view.findViewById(R.id.network_health)
            networkHealth.visibility = View.VISIBLE
            networkHealth.findViewById<AppCompatImageView>(R.id.more_entry_icon).visibility = View.GONE
            val networkHealthTitle: AppCompatTextView = networkHealth.findViewById(R.id.more_entry_title)
            networkHealthTitle.setText(R.string.str_debugmenu_network_health_passive_plus_title)

            networkHealth.setOnClickListener {
                showNetworkHealthDialog()
            }
        }

        return view
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig? {
        return  FragmentUiConfig(
            R.string.str_debugmenu_tools_title,
            0,
            false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
            false,
            null,
            this)
    }

    /**
     * Each secondary screen is named by its class name, with null arguments and this fragment's
     * context.
     */
    private fun showVodafoneDeFragment() {
        SecondaryFragmentManager.showSecondaryFragment(VodafoneLoginDebugMenuFragment::class.java.name,
            null,
            context)
    }

    private fun showCopyToolFragment() {
        SecondaryFragmentManager.showSecondaryFragment(CopyToolFragment::class.java.name,
            null,
            context)
    }

    private fun showSecureFlagFragment() {
        SecondaryFragmentManager.showSecondaryFragment(SecureFlagFragment::class.java.name,
                null,
                context)
    }


    /**
     * The dialog offers select and dismiss buttons over the tenant list from TenantsUtils. The
     * chosen radio position comes back in the OK Bundle under RADIO_LIST_VALUE, which onOkCalled
     * reads.
     */
    private fun showTenantsDialog() {
        val dialog: DMADialogPopup = DMADialogPopup.newInstance(SectionsId.TENANTS_ID,
                R.string.str_debugmenu_superwifi_tenant_title,
                resources.getString(R.string.str_debugmenu_superwifi_tenant_description),
                R.string.str_select, R.string.str_dismiss, true, false,
                TenantsUtils.getTenants(), null, 0)
        dialog.isCancelable = false
        dialog.show(childFragmentManager, "show_tenants")
        // Only this dialog gets a fixed list height, and it is set after show is called; the
        // network health dialog keeps its default height.
        dialog.setListViewHeight(300f)
    }

    private fun showNetworkHealthDialog() {
        val dialog: DMADialogPopup = DMADialogPopup.newInstance(SectionsId.NETWORK_HEALTH_ID,
                R.string.str_debugmenu_network_health_passive_plus_title,
                resources.getString(R.string.str_debugmenu_network_health_passive_plus_description),
                R.string.str_select, R.string.str_dismiss, true, false,
                SwatImprovementManager.getNetworkHealthJourneys(), null, 0)
        dialog.isCancelable = false
        dialog.show(childFragmentManager, "show_network_health")
    }

    /**
     * The dialog is tagged TENANTS_ID_CONFIRMATION, so its OK takes the exit branch in onOkCalled.
     */
    private fun showConfirmationButton() {
        val dialog: DMADialogPopup = DMADialogPopup
            .newInstance(SectionsId.TENANTS_ID_CONFIRMATION,
                R.string.warning,
                getString(R.string.str_debugmenu_superwifi_tenant_changed_description),
                R.string.label_confirm, -1)
        dialog.isCancelable = false
        dialog.show(childFragmentManager, "change_tenants_confirmation")
    }

    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep {
        return ProgressMonitoring.ProgressStep.Hidden
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.DebugMenu
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgID: Int) {
    }

    /**
     * Dialogs are told apart by their SectionsId. Any other section, including null, pops the back
     * stack instead.
     */
    override fun onOkCalled(section: SectionsId?, args: Bundle?) {
        when(section) {
            SectionsId.TENANTS_ID -> {
                // A missing Bundle gives 0 through the elvis operator, and a Bundle without the
                // key also gives 0 because getInt defaults to 0; either way, index 0 is passed on.
                val tenantIndex: Int = args?.getInt("RADIO_LIST_VALUE") ?: 0
                DMALog.d(TAG, "TENANTS $tenantIndex")
                // The Disposable is kept so onPause can stop the selection. Selecting again
                // disposes the previous one first.
                tenantDisposable?.dispose()
                tenantDisposable = TenantsUtils.handleTenantsSelection(tenantIndex, onNextTenantSelection)
            }
            SectionsId.TENANTS_ID_CONFIRMATION -> {
                // The app is closed so that the new tenant applies on the next start
                this.activity?.finishAffinity()
                exitProcess(0)
            }
            SectionsId.NETWORK_HEALTH_ID -> {
                val journeyIndex: Int = args?.getInt("RADIO_LIST_VALUE") ?: 0
                DMALog.d(TAG, "Network Health Journey $journeyIndex")
                // Stored improvement data for the default serial is cleared first, so the demo
                // journey set on the next line starts with no earlier data. The chosen index is
                // passed together with the current passive-plus flag from SuperWifiManager.
                DBManager.cleanAllSwatImprovementInformation(AppConfigurator.getDefaulVoxSerial());
                CpeDemoWrp.setDemoNetworkHealthJourney(journeyIndex, SuperWifiManager.isSwatPassivePlus())
            }
            else -> {
                popBackStack()
            }
        }
    }

    override fun onCancelCalled(section: SectionsId?, args: Bundle?) {
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen disposes of a selection that is still active, so its Consumer cannot
        // open the confirmation dialog after pause. The field keeps its reference, so the next OK
        // on the tenant dialog calls dispose on it again before replacing it.
        if (tenantDisposable != null && !tenantDisposable!!.isDisposed()) {
            tenantDisposable!!.dispose()
        }
    }

    override fun currentFragmentClass(): Class<DebugMenuFragment> {
        return DebugMenuFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Debug menu screen"
    }

    companion object {
        private const val TAG = "DebugMenuFragment"
    }
}
