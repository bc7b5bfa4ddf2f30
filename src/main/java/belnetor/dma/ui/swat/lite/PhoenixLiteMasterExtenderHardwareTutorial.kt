/*
 * Shows a fixed, ordered series of hardware-setup pages for a master extender, then hands off to
 * the next onboarding step. The extender type read in onCreate decides which pages
 * getMasterHardwareTutorialPages builds. onCreateView feeds those pages to a ViewPager2 with
 * swiping turned off. The proceed button, the back handler and the page-change callback all share
 * the currentPage index, and the callback also switches the button label on the last page.
 * Pressing proceed on the last page logs a KPI event, then either starts the active flow when
 * NetworkManager.isClientConnectToAWiFi returns true or opens a connection screen.
 */
package belnetor.dma.ui.swat.lite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.source.ui.textview.CircularTextView
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.NetworkManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.databinding.PhoenixLiteMasterExtenderHardwareTutorialFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.onboarding.wizard.WizardChooseConnectionFragment
import belnetor.dma.ui.onboarding.wizard.WizardSetupConnectionFragment
import belnetor.dma.ui.swat.onboard.SwatFlowUtils
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ViewUtils

class PhoenixLiteMasterExtenderHardwareTutorial : BaseFragment() {

    /**
     * Assigned only in onCreateView; the proceed handler, the page callback and the non-first-page
     * branch of onBackButtonPressed read it, so they rely on the view having been created.
     */
    lateinit var binding: PhoenixLiteMasterExtenderHardwareTutorialFragmentLayoutBinding

    /**
     * Stays null when no arguments were supplied; null then yields only the two shared pages and
     * an empty name in the entry KPI event.
     */
    private var masterExtenderType: SwatExtenderType? = null
    /**
     * Built lazily on the first onGetFragmentUiconfig call and returned unchanged afterwards.
     */
    private var uiConfig: FragmentUiConfig? = null
    /**
     * The page index belongs to this instance. The proceed and back handlers move it, and page
     * selection keeps it in step with the viewpager.
     */
    private var currentPage = 0

    /**
     * One tutorial page: a string resource id for the text and a drawable resource id for the
     * picture.
     */
    class SwatHardwareTutorial(
        val description: Int,
        val image: Int
    )

    companion object {
        /**
         * Both getFragmentArguments and onCreate use this key, so bundles made another way must
         * use it too.
         */
        private const val ARG_MASTER_EXTENDER_TYPE = "argParam1"
        @JvmStatic
        fun getFragmentArguments(masterExtenderType: SwatExtenderType) = Bundle().apply {
            putSerializable(ARG_MASTER_EXTENDER_TYPE, masterExtenderType)
        }
    }

    /**
     * Always returns the LAN-cable and power-cable pages first, then one type-specific page, so
     * SAGEMCOM or AIRTIES4960WiFi6 gives 3 pages and any other type or null gives 2.
     */
    private fun getMasterHardwareTutorialPages(): ArrayList<SwatHardwareTutorial> {
        val list = ArrayList<SwatHardwareTutorial>()
        list.add(
            SwatHardwareTutorial(
                R.string.str_phoenix_lite_master_extender_connect_to_router,
                R.drawable.phoenix_lite_master_extender_connect_lan_cable
            )
        )
        list.add(
            SwatHardwareTutorial(
                R.string.str_phoenix_lite_master_extender_power_connect,
                R.drawable.phoenix_lite_master_extender_connect_power_cable
            )
        )
        when (masterExtenderType) {
            SwatExtenderType.SAGEMCOM -> {
                list.add(
                    SwatHardwareTutorial(
                        R.string.str_phoenix_lite_master_extender_led_blinking,
                        R.drawable.phoenix_lite_master_extender_blinking_led
                    )
                )
            }
            SwatExtenderType.AIRTIES4960WiFi6 -> {
                list.add(
                    SwatHardwareTutorial(
                        R.string.str_phoenix_lite_master_extender_press_on_off_button,
                        R.drawable.phoenix_lite_master_extender_push_on_off_button
                    )
                )
            }
            else -> {
            }
        }
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Precondition: a bundle without this key gives null from getSerializable, and the
        // non-null cast then throws a NullPointerException.
        arguments?.let {
            // Arguments are expected to come from getFragmentArguments, which stores the type
            // under ARG_MASTER_EXTENDER_TYPE.
            masterExtenderType = it.getSerializable(ARG_MASTER_EXTENDER_TYPE) as SwatExtenderType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns binding.root and lets the framework
        // attach it.
        binding =
            PhoenixLiteMasterExtenderHardwareTutorialFragmentLayoutBinding.inflate(inflater,container, false)
        // Logged on every view creation, so recreating the view logs another entry event.
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Phoenix_Lite_OTT_Enter_Master_Extender_Hardware_Tutorial,
                masterExtenderType?.name ?: ""
            ),
            SmapiManager.UIeventElement.NA
        )

        val listOfHwPath = getMasterHardwareTutorialPages()
        // Without a context no adapter is set, yet maxPage below still counts the built list.
        context?.let {
            binding.viewpager.adapter = MasterExtenderViewPagerAdapter(it, listOfHwPath)
        }
        // Page count, not last index: for SAGEMCOM it is 3 and the last index is 2.
        val maxPage = listOfHwPath.size
        // With swiping off, only the proceed and back handlers change pages, which keeps
        // currentPage matching the pager.
        binding.viewpager.isUserInputEnabled = false
        binding.viewpager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                // With maxPage 3, positions 0 and 1 show the proceed label and position 2 shows
                // the confirm label.
                if (position < maxPage - 1) {
                    binding.proceedButton.setup(
                        SourceButtonType.Primary,
                        R.string.str_phoenix_lite_master_extender_hw_tutorial_proceed_button
                    )
                } else {
                    binding.proceedButton.setup(
                        SourceButtonType.Primary,
                        R.string.str_phoenix_lite_master_extender_hw_tutorial_confirm_button
                    )
                }
            }
        })
        // The list always has at least two pages, so page 0 is never the last one and the proceed
        // label is correct before any selection callback runs.
        binding.proceedButton.setup(
            SourceButtonType.Primary,
            R.string.str_phoenix_lite_master_extender_hw_tutorial_proceed_button
        )
        binding.proceedButton.setOnClickListener {
            // With 2 pages, a tap at page 0 moves to page 1 without animation; the next tap at
            // page 1 takes the completion branch.
            if (currentPage < maxPage - 1) {
                currentPage++
                binding.viewpager.setCurrentItem(currentPage, false)
            } else {
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Phoenix_Lite_OTT_Master_Extender_Hardware_Tutorial_Completed_Button_Pressed,
                        null
                    ),
                    SmapiManager.UIeventElement.BUTTON
                )
                // If context is null here, the tap logs the KPI event but starts nothing.
                if (NetworkManager.isClientConnectToAWiFi()){
                    context?.let {
                        SwatFlowUtils.startSwatActiveFlow(it)
                    }
                }
                else {
                    openCredentialInput()
                }
            }
        }
        setAutomaticTestIds()
        return binding.root
    }

    /**
     * Picks the manual-setup wizard screen when AppConfigurator reports no
     * network-connection-with-camera feature, otherwise the connection-choice screen with no
     * arguments.
     */
    private fun openCredentialInput() {
        if (!AppConfigurator.hasNetworkConnectionWithCameraFeature()) {
            SecondaryFragmentManager.showSecondaryFragment(
                WizardSetupConnectionFragment::class.java.name,
                WizardSetupConnectionFragment.getFragmentArguments(WizardSetupConnectionFragment.WizardConnType.MANUAL),
                context)
        } else {
            SecondaryFragmentManager.showSecondaryFragment(
                WizardChooseConnectionFragment::class.java.name,
                null,
                context)
        }
    }

    /**
     * Inflates wizard_setup_page once for each page and fills it from the SwatHardwareTutorial at
     * the same position.
     */
    class MasterExtenderViewPagerAdapter(
        private val context: Context,
        private val listOfHwTutorialPages: ArrayList<SwatHardwareTutorial>
    )
        : RecyclerView.Adapter<MasterExtenderViewPagerAdapter.PageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.wizard_setup_page, parent, false)
            return PageViewHolder(view, context)
        }

        override fun getItemCount(): Int {
            return listOfHwTutorialPages.size
        }

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            holder.bind(position, listOfHwTutorialPages[position])
        }

        class PageViewHolder(itemView: View, val context: Context)
            : RecyclerView.ViewHolder(itemView) {

            /**
             * Shows the page number starting at one, so position 0 shows "1", then sets the text
             * and image from the resource ids.
             */
            fun bind(position: Int, hwTutorialPage: SwatHardwareTutorial) {
                val circularNumber : CircularTextView? = itemView.findViewById(R.id.circularNumPage)
                val description : AppCompatTextView? = itemView.findViewById(R.id.description)
                val image : AppCompatImageView? = itemView.findViewById(com.google.firebase.R.id.icon)

                circularNumber?.let { it.text = (position + 1).toString() }
                description?.let { it.text = context.getString(hwTutorialPage.description) }
                image?.let { it.setImageDrawable(ContextCompat.getDrawable(context, hwTutorialPage.image)) }

                // The lookups above are nullable, but these non-null assertions throw if the
                // layout lacks any of the three ids.
                setAutomaticTestIds(circularNumber!!, description!!, image!!)
            }
            private fun setAutomaticTestIds(circularNumber: View, description: View, image: View) {
                ViewUtils.setInfoForAutomaticTest(circularNumber,
                    "at_swat_onboarding_lite_hardware_setup_counter")
                ViewUtils.setInfoForAutomaticTest(description,
                    "at_swat_onboarding_lite_hardware_setup_description")
                ViewUtils.setInfoForAutomaticTest(image,
                    "at_swat_onboarding_lite_hardware_setup_image")
            }
        }
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
    }

    override fun currentFragmentClass() = PhoenixLiteMasterExtenderHardwareTutorial::class.java

    override fun currentFragmentSmapiName() = "Master extender hardware setup guide"

    /**
     * On the first page it returns true and leaves the pager alone; otherwise it steps back one
     * page without animation and returns false.
     */
    override fun onBackButtonPressed(): Boolean {
        var status = false
        if (currentPage == 0) {
            status = true
        } else {
            currentPage--
            binding.viewpager.setCurrentItem(currentPage, false)
        }
        return status
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? = null

    override fun onRefreshRequired(): Disposable? = null

    /**
     * Created once and cached in uiConfig, so every call returns the same instance, which holds
     * this fragment.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(
                R.string.str_phoenix_lite_master_extender_hw_tutorial_toolbar_title,
                0,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                false,
                null,
                this
            )
        }
        return uiConfig!!
    }
    override fun getSmapiKPISection()= KPIAppUsage.KPISection.Super_Wifi_Onboarding
    /**
     * Must run after binding is inflated, as in onCreateView, because it reads the proceed button.
     */
    private fun setAutomaticTestIds() {
        binding.let { binding ->
            binding.proceedButton.setIdForAutomaticTests("at_swat_onboarding_lite_hardware_setup_next")
        }
    }
}
