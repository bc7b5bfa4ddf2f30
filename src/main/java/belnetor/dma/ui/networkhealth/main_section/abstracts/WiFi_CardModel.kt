/*
 * Decides what happens when one of the network health Wi-Fi cards is tapped, while each subclass
 * supplies only the icon, titles, colour and flags. The choice is made once, when
 * getOnClickListener is called, from SwatImprovementManager and AppConfigurator state at that
 * moment. A later change in connection or improvement availability therefore applies only to a
 * newly requested listener. There are three outcomes: a popup for remote-only connections, the
 * improvement option chooser, or the good-performance screen.
 */
package belnetor.dma.ui.networkhealth.main_section.abstracts

import android.content.Context
import android.view.View
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary
import belnetor.dma.ui.MainActivity
import belnetor.dma.ui.swat.swat_passive_plus_wifi_improvement.PassivePlusChooseImprovementOptionFragment
import belnetor.dma.ui.swat.swat_passive_plus_wifi_improvement.PassivePlusGoodRouterPerformanceFragment
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup

abstract class WiFi_CardModel: CardModel() {

    override fun getOnClickListener(context: Context, summary: CPE_NetworkSummary?): View.OnClickListener {
        // Improvement availability is checked before connection state, so the local-network popup
        // can only appear when an improvement exists.
        return if (SwatImprovementManager.routerNodeImprovementAvailable()) {

            // Remote-only connection: the improvement flow needs the local network
            if(!AppConfigurator.isAppLocallyConnected() && AppConfigurator.hasRemoteConnectionCheck()){
                View.OnClickListener {
                    // The KPI event is recorded before the popup opens, once per tap.
                    SmapiManager.trackEvent(
                        KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi, KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.SWPassivePlusNotInLocalNetworkPopupOpened, null
                        ), SmapiManager.UIeventElement.NA)
                    (context as MainActivity).let {
                        // The popup is shown through the hosting MainActivity's support fragment
                        // manager and resources.
                        DMADialogPopup.showNoLocalConnectedPopUp(
                            it.supportFragmentManager,
                            it.resources,
                            false,
                            true
                        )
                    }
                }

            }
            else{
                View.OnClickListener {
                    // The improvement chooser is opened by class name with no arguments, on the
                    // same context the listener was built with.
                    SecondaryFragmentManager.showSecondaryFragment(PassivePlusChooseImprovementOptionFragment::class.java.name, null, context)
                }
            }

        } else {
            View.OnClickListener {
                // When no router node improvement is available, tapping leads to the
                // good-performance screen whatever the connection state.
                SecondaryFragmentManager.showSecondaryFragment(PassivePlusGoodRouterPerformanceFragment::class.java.name,null, context)
            }
        }
    }
}
