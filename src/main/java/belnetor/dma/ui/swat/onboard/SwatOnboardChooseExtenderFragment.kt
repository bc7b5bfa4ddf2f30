/*
 * Lets the user pick an extender model and passes the choice, along with the FRAGMENT_FROM origin,
 * to SwatTutorialFragment. startAndManageExtenderModelSelection decides whether this screen is
 * needed at all. With more than one supported extender it shows this fragment, with exactly one it
 * goes straight to the tutorial, and with none it does nothing. getFragmentArguments writes the
 * key that onCreate reads back, so the two must use the same string.
 */
package belnetor.dma.ui.swat.onboard

import android.content.Context
import android.os.Bundle

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.ui.utils.SecondaryFragmentManager

class SwatOnboardChooseExtenderFragment : SwatChooseExtenderFragment() {
    /**
     * Stays null when there are no arguments or the key is absent. It is forwarded unchanged to
     * the tutorial.
     */
    private var fragmentFrom: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            fragmentFrom = bundle.getString("FRAGMENT_FROM")
        }
    }

    override fun onExtenderItemSelected(item: SwatExtenderSelection) {
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Choose_Extender, null
            ), SmapiManager.UIeventElement.LIST_ITEM
        )
        // A choice made from the list always passes false for replacement, so the tutorial is
        // requested on top of this screen rather than in its place.
        SwatTutorialFragment.setSelectedExtenderModelAndStartTutorial(
            context,
            item.extenderType,
            fragmentFrom,
            false
        )
    }

    override fun currentFragmentClass(): Class<SwatOnboardChooseExtenderFragment> {
        return SwatOnboardChooseExtenderFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "SuperWifi extender type selection screen"
    }

    companion object {
        fun startAndManageExtenderModelSelection(
            context: Context?,
            fragmentFrom: String?,
            shouldReplacePreviousFrag: Boolean
        ) {
            // The replace behaviour is used only when the list is shown. The single-extender path
            // passes the raw flag to the tutorial instead.
            val replaceBehavior: SecondaryFragmentManager.REPLACE_BEHAVIOR
            if (shouldReplacePreviousFrag) {
                replaceBehavior = SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT
            } else {
                replaceBehavior = SecondaryFragmentManager.REPLACE_BEHAVIOR.ADD_ON_TOP
            }
            val supportedExtenders = SwatUIHandler.getSupportedExtenders()
            // Example: a list of two models opens the picker, and a list of one model skips it. An
            // empty list shows nothing and gives the user no feedback.
            if (!supportedExtenders.isEmpty()) {
                if (supportedExtenders.size > 1) {
                    SecondaryFragmentManager.showSecondaryFragment(
                        SwatOnboardChooseExtenderFragment::class.java.name,
                        getFragmentArguments(fragmentFrom),
                        replaceBehavior,
                        context
                    )
                } else {
                    SwatTutorialFragment.setSelectedExtenderModelAndStartTutorial(
                        context,
                        supportedExtenders[0],
                        fragmentFrom,
                        shouldReplacePreviousFrag
                    )
                }
            }
        }

        @JvmStatic
        fun getFragmentArguments(fragmentFrom: String?): Bundle {
            val b = Bundle()
            b.putString("FRAGMENT_FROM", fragmentFrom)
            return b
        }
    }
}
