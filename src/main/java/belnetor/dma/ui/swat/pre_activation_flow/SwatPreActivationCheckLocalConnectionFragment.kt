/*
 * Screen shown in the pre-activation flow when the phone must connect to the local network.
 * onCreateView inflates a shared image-and-two-buttons layout, logs the entry KPI, and swaps the
 * animation for a static image. It then fills the titles and wires the two buttons: OK pops back,
 * and learn-more opens the buy-an-extender link. Through the base class, the toolbar gets a back
 * icon and no close button.
 */
package belnetor.dma.ui.swat.pre_activation_flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.databinding.SwatImageTwoButtonsViewBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.ui.utils.LinkUtils
import belnetor.dma.ui.utils.views.ViewUtils

class SwatPreActivationCheckLocalConnectionFragment : SwatPreActivationBaseFragment() {

    /**
     * Assigned in onCreateView. setAutomaticTestIds reads it, so it must run after the inflate.
     */
    lateinit var binding: SwatImageTwoButtonsViewBinding

    /**
     * Tags the image, both titles and both buttons with fixed ids used by automated tests.
     */
    private fun setAutomaticTestIds(){
        ViewUtils.setInfoForAutomaticTest(binding.swatImage,"at_swat_pre_activation_not_in_local_net_image")
        ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatTitle,"at_swat_pre_activation_not_in_local_net_title")
        ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatSubtitle,"at_swat_pre_activation_not_in_local_net_subtitle")
        binding.actionButtons.actionButtonTop.setIdForAutomaticTests("at_swat_pre_activation_not_in_local_net_ok_button")
        binding.actionButtons.actionButtonBottom.setIdForAutomaticTests("at_swat_pre_activation_not_in_local_net_learn_more_button")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        //Inflate the fragment layout
        binding = SwatImageTwoButtonsViewBinding.inflate(inflater,container,false)
        // The entry KPI is logged each time the view is created, not once per fragment instance.
        SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Enter_Not_In_Local_Network, null), SmapiManager.UIeventElement.NA)

        //hide the image animation and set the static image
        binding.swatImageAnimation.visibility = View.GONE
        // The animation view is hidden and a static success drawable is shown in its place.
        binding.swatImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.swat_success_image, null))

        binding.superWifiTitles.swatTitle.text = getString(R.string.str_swat_connect_to_local_network_title)
        binding.superWifiTitles.swatSubtitle.text = getString(R.string.str_swat_connect_to_local_network_subtitle)
        binding.actionButtons.actionButtonTop.setup(SourceButtonType.Primary,R.string.custom_dialog_ok)
        binding.actionButtons.actionButtonTop.setOnClickListener {
            // OK only pops the back stack; it does not navigate anywhere else.
            popBackStack()
        }
        binding.actionButtons.actionButtonBottom.setup(SourceButtonType.Tertiary,R.string.str_swat_connect_to_local_network_learn_more_button)
        binding.actionButtons.actionButtonBottom.setOnClickListener {
            // The learn-more KPI is logged even when the link cannot be opened. The link itself
            // opens only while a context exists.
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Learn_More, null), SmapiManager.UIeventElement.BUTTON)
            context?.let { LinkUtils.openExternalLink(it, SecureConfigurationsManager.getInstance().buyAnExtenderUrl) }
        }

        // Runs after every view in the binding has been configured.
        setAutomaticTestIds()
        return binding.root
    }

    override fun currentFragmentClass(): Class<SwatPreActivationCheckLocalConnectionFragment> = SwatPreActivationCheckLocalConnectionFragment::class.java

    override fun currentFragmentSmapiName(): String = "SuperWifi pre-activation not in local network error screen"

    override fun getToolbarTitle(): Int = -1

    /**
     * No close but a back button. The base toolbar therefore shows only the back icon, and
     * onBackButtonPressed returns true.
     */
    override fun hasCloseButton(): Boolean = false
    override fun hasBackButton(): Boolean = true
}
