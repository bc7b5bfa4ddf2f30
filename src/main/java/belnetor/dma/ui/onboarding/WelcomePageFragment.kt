/*
 * Builds the onboarding welcome screen, which shows a vertical list of hint rows and a start
 * button. Tapping the button records an analytics event and then hands off to the navigation
 * singleton. The onboarding type arrives in the arguments Bundle and is read in onCreate. It must
 * be known before onCreateView builds the list, because createWelcomeList, the progress step and
 * the tracked KPI section all branch on it. Each row is a WelcomeListEntry, and the nested
 * adapter's view holder switches a single inflated item view between a title layout and an
 * icon-plus-text layout.
 */
package belnetor.dma.ui.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R
import io.reactivex.disposables.Disposable
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewUtils

class WelcomePageFragment : BaseOnboardingFragment() {

    /**
     * Chooses which hint list, progress step and analytics section the screen uses; the fragment
     * treats App as the default until the argument is read.
     */
    enum class OnboardingType {
        App,
        PhoenixLite
    }

    companion object {

        @JvmStatic
        fun newInstance(onBoardingType: OnboardingType): WelcomePageFragment {
            val fragment = WelcomePageFragment()
            fragment.arguments = getFragmentArguments(onBoardingType)
            return fragment
        }

        @JvmStatic
        fun getFragmentArguments(onBoardingType: OnboardingType): Bundle {
            val args = Bundle()
            args.putSerializable("arg1", onBoardingType)
            return args
        }
    }


    /**
     * One list row, which is either a title showing only textId or an item showing iconId beside
     * textId. The three at* strings are passed to ViewUtils.setInfoForAutomaticTest for the cell,
     * text and icon views.
     */
    class WelcomeListEntry(
        val type: Int,
        val iconId: Int,
        val textId: Int,
        val atCellId: String?,
        val atTextId: String?,
        val atIconId: String?
    ) {

        /**
         * Item constructor: it fixes type to TypeItem and takes non-null test ids.
         */
        constructor(iconId: Int, textId: Int, atCellId: String, atTextId: String, atIconId: String) : this(TypeItem, iconId, textId, atCellId, atTextId, atIconId)

        /**
         * Title constructor: iconId becomes -1, which setupView never reads for titles, and all
         * test ids are null.
         */
        constructor(textId: Int) : this(TypeTitle, -1, textId, null, null, null)

        companion object {

            private const val TypeTitle = 0
            private const val TypeItem = 1

            // Exposes the title value while the constants stay private; setupView treats any type
            // other than this one as an item.
            val typeTitle: Int
                get() = TypeTitle
        }
    }

    /**
     * Renders a list fixed at construction, so getItemCount stays constant for the adapter's
     * lifetime.
     */
    inner class WelcomePageAdapter(context: Context, private val wList: ArrayList<WelcomeListEntry>) : RecyclerView.Adapter<WelcomePageAdapter.WelcomePageViewHolder>() {

        private val mLayoutInflater: LayoutInflater

        init {
            this.mLayoutInflater = LayoutInflater.from(context)
        }

        override fun onBindViewHolder(holder: WelcomePageViewHolder, position: Int) {
            holder.setupView(wList.get(position))
        }

        /**
         * Every row inflates the same layout because getItemViewType is not overridden; setupView
         * hides whichever views the row type does not use.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelcomePageViewHolder {
            val view = mLayoutInflater.inflate(R.layout.welcome_page_list_item, parent, false)
            return WelcomePageViewHolder(view)
        }

        override fun getItemCount(): Int {
            return wList.size
        }

        inner class WelcomePageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            private val singleTitle: AppCompatTextView
            private val iconView: AppCompatImageView
            private val textView: AppCompatTextView

            /**
             * The three child views are looked up once per holder and reused on every rebind.
             */
            init {
                singleTitle = itemView.findViewById(R.id.welcome_page_list_item_title)
                iconView = itemView.findViewById(R.id.welcome_page_list_item_icon)
                textView = itemView.findViewById(R.id.welcome_page_list_item_text)
            }

            private fun setAutomaticTestIds(cellId: String?, textId: String?, iconId: String?) {
                ViewUtils.setInfoForAutomaticTest(itemView, cellId)
                ViewUtils.setInfoForAutomaticTest(textView, textId)
                ViewUtils.setInfoForAutomaticTest(iconView, iconId)
            }

            /**
             * Both branches set the visibility of all three views because holders are recycled. A
             * holder that last showed a title may next show an item, so any view left untouched
             * would keep its stale visibility.
             */
            fun setupView(item: WelcomeListEntry) {
                if (item.type == WelcomeListEntry.typeTitle) {
                    singleTitle.visibility = View.VISIBLE
                    singleTitle.setText(item.textId)
                    iconView.visibility = View.GONE
                    textView.visibility = View.GONE
                } else {
                    singleTitle.visibility = View.GONE
                    iconView.visibility = View.VISIBLE
                    textView.visibility = View.VISIBLE
                    iconView.setImageResource(item.iconId)
                    textView.setText(item.textId)
                }

                // Runs on every bind so a recycled holder takes the ids of the row it now shows.
                setAutomaticTestIds(item.atCellId, item.atTextId, item.atIconId)
            }
        }
    }

    /**
     * Stays App unless onCreate finds arguments.
     */
    private var onBoardingType: OnboardingType = OnboardingType.App

    private val isFullAppOnboarding: Boolean
        get() = onBoardingType == OnboardingType.App

    private val isPhoenixLiteOnboarding: Boolean
        get() = onBoardingType == OnboardingType.PhoenixLite

    // the info icon is shown only when the debug menu is enabled
    private val shouldShowDebugMenuIcon: Boolean
        get() = AppConfigurator.hasDebugMenu()


    /**
     * Nothing on this screen reloads, so no Disposable is handed back.
     */
    override fun onRefreshRequired(): Disposable? {
        return null
    }


    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }


    override fun currentFragmentClass(): Class<WelcomePageFragment> {
        return WelcomePageFragment::class.java
    }


    /**
     * Errors reported to this screen are ignored.
     */
    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }


    /**
     * Fixed label used as this screen's SMAPI name.
     */
    override fun currentFragmentSmapiName(): String {
        return "Welcome screen with hints"
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Onboarding
    }

    /**
     * Lite onboarding hides the progress indicator, while full app onboarding shows step 5.
     */
    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep {
        return if (isPhoenixLiteOnboarding) ProgressMonitoring.ProgressStep.Hidden else ProgressMonitoring.ProgressStep.Step_5
    }

    override fun onBackButtonPressed(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Replaces the App default only when arguments exist, and fragments made through
            // newInstance always carry them.
            onBoardingType = it.getSerializable("arg1") as OnboardingType
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_welcome_page, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.welcome_page_recycler_view)
        // When context is null, the recycler gets neither a layout manager nor an adapter, so no
        // rows are shown.
        context?.let {

            recyclerView.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            // The list is built here, after onCreate has set onBoardingType, so the rows match the
            // requested type.
            recyclerView.adapter = WelcomePageAdapter(it, createWelcomeList())
        }


        // start
        val startButton = view.findViewById<SourceButton>(R.id.welcome_page_button)
        startButton.setup(SourceButtonType.Primary, R.string.start_onboarding_button_title)
        // The analytics event is sent before navigation begins, so the start is tracked even if
        // navigation replaces this screen.
        startButton.setOnClickListener {
            sendWelcomPageShownSmapiEvent()
            DMANavigationCL.getInstance()
                .userShowWelcomePage()
        }

        startButton.setIdForAutomaticTests("at_start_onboarding_button")

        return view
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Configures the toolbar with the onboarding section title and
        // FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, and passes this fragment as the last
        // argument.
        return FragmentUiConfig(
            R.string.start_onboarding_section_title,
            0,
            false,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
            false,
            null, this
        )
    }


    override fun onResume() {
        super.onResume()

        // This check runs on every resume, so the info icon is added only while the debug menu is
        // enabled in AppConfigurator.
        if (shouldShowDebugMenuIcon) {
            onChangeToolbarMenu(R.menu.menu_info_icon)
        }
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
        // Only INFO opens the debug menu; every other user action is ignored here.
        if (action == OnUiUserInteractionListener.USER_ACTION.INFO) {
            this.showDebugMenuFragment()
        }
    }

    private fun createWelcomeList(): ArrayList<WelcomeListEntry> {

        // Six is only the initial capacity. The Cocus branch adds seven entries (a title plus six
        // items), the default full-app branch adds six, and the Lite branch adds five, so the
        // ArrayList grows only in the Cocus case.
        val wList = ArrayList<WelcomeListEntry>(6)

        if (isFullAppOnboarding) {

            // Cocus backends get their own icons and row order, adding registered-contract and
            // activation-code rows that the default list lacks.
            if (AppConfigurator.isCocusBackend()) {
                // for Cocus we add different icons
                wList.add(WelcomeListEntry(R.string.start_onboarding_section_subtitle))
                wList.add(WelcomeListEntry(R.drawable.ic_router_new_36dp,
                    R.string.start_onboarding_cell_title_closetoyourrouter,
                    "at_start_onboarding_cell_routerpassword",
                    "at_start_onboarding_cell_label_routerpassword",
                    "at_start_onboarding_cell_image_routerpassword"
                ))

                wList.add(WelcomeListEntry(R.drawable.ic_contract_icon_36dp,
                    R.string.str_start_onboarding_cell_title_registeredcontract,
                    "at_start_onboarding_cell_registeredcontract",
                    "at_start_onboarding_cell_label_registeredcontract",
                    "at_start_onboarding_cell_image_registeredcontract"
                ))

                wList.add(WelcomeListEntry(R.drawable.ic_icons_network_signal_36dp,
                    R.string.start_onboarding_cell_title_wifienabled,
                    "at_start_onboarding_cell_datagathering",
                    "at_start_onboarding_cell_label_datagathering",
                    "at_start_onboarding_cell_image_datagathering"
                ))

                wList.add(WelcomeListEntry(R.drawable.ic_wifi_broadband_36dp,
                    R.string.start_onboarding_cell_title_connectiontoyourwifi,
                    "at_start_onboarding_cell_connectiontoyourwifi",
                    "at_start_onboarding_cell_label_connectiontoyourwifi",
                    "at_start_onboarding_cell_image_connectiontoyourwifi"
                ))

                wList.add(WelcomeListEntry(R.drawable.ic_icons_indicators_mid_render_icons_data_36dp,
                    R.string.start_onboarding_cell_title_datagathering,
                    "at_start_onboarding_cell_datagathering",
                    "at_start_onboarding_cell_label_datagathering",
                    "at_start_onboarding_cell_image_datagathering"
                ))

                wList.add(WelcomeListEntry(R.drawable.ic_mail_box_icon_36dp,
                    R.string.str_start_onboarding_cell_title_activationcode,
                    "at_start_onboarding_cell_activationcode",
                    "at_start_onboarding_cell_label_activationcode",
                    "at_start_onboarding_cell_image_activationcode"
                ))


            } else {

                // Default full-app list: the subtitle title row followed by five item rows.
                wList.add(WelcomeListEntry(R.string.start_onboarding_section_subtitle))
                wList.add(WelcomeListEntry(R.drawable.ic_home_36dp,
                    R.string.start_onboarding_cell_title_closetoyourrouter,
                    "at_start_onboarding_cell_closetoyourrouter",
                    "at_start_onboarding_cell_label_closetoyourrouter",
                    "at_start_onboarding_cell_image_closetoyourrouter"
                ))

                wList.add(WelcomeListEntry(R.drawable.ic_wifi_broadband_36dp,
                    R.string.start_onboarding_cell_title_connectiontoyourwifi,
                    "at_start_onboarding_cell_connectiontoyourwifi",
                    "at_start_onboarding_cell_label_connectiontoyourwifi",
                    "at_start_onboarding_cell_image_connectiontoyourwifi"
                ))

                wList.add(WelcomeListEntry(R.drawable.ic_mobile_colored,
                    R.string.start_onboarding_cell_title_wifienabled,
                    "at_start_onboarding_cell_wifienabled",
                    "at_start_onboarding_cell_label_wifienabled",
                    "at_start_onboarding_cell_image_wifienabled"
                ))

                wList.add(WelcomeListEntry(R.drawable.ic_router_new_36dp,
                    R.string.start_onboarding_cell_title_routerpassword,
                    "at_start_onboarding_cell_routerpassword",
                    "at_start_onboarding_cell_label_routerpassword",
                    "at_start_onboarding_cell_image_routerpassword"
                ))

                wList.add(WelcomeListEntry(R.drawable.ic_deals_36dp,
                    R.string.start_onboarding_cell_title_datagathering,
                    "at_start_onboarding_cell_datagathering",
                    "at_start_onboarding_cell_label_datagathering",
                    "at_start_onboarding_cell_image_datagathering"
                ))
                // end of else not cocus
            }

        } else {
            // PhoenixLite list: the same subtitle title followed by four rows that use
            // Lite-specific strings and colored icons.
            wList.add(WelcomeListEntry(R.string.start_onboarding_section_subtitle))
            wList.add(
                WelcomeListEntry(
                    R.drawable.ic_router_colored,
                    R.string.str_start_swat_onboarding_cell_title_routerconnected,
                    "at_start_onboarding_cell_closetoyourrouter",
                    "at_start_onboarding_cell_label_closetoyourrouter",
                    "at_start_onboarding_cell_image_closetoyourrouter"
                )
            )

            wList.add(
                WelcomeListEntry(
                    R.drawable.ic_mobile_wifi_colored,
                    R.string.str_start_swat_onboarding_cell_title_closetoyourrouter,
                    "at_start_onboarding_cell_connectiontoyourwifi",
                    "at_start_onboarding_cell_label_connectiontoyourwifi",
                    "at_start_onboarding_cell_image_connectiontoyourwifi"
                )
            )

            wList.add(
                WelcomeListEntry(
                    R.drawable.ic_extender_colored,
                    R.string.str_start_swat_onboarding_cell_title_extender,
                    "at_start_onboarding_cell_extender",
                    "at_start_onboarding_cell_label_extender",
                    "at_start_onboarding_cell_image_extender"
                )
            )

            wList.add(
                WelcomeListEntry(
                    R.drawable.ic_press_wps_colored,
                    R.string.str_start_swat_onboarding_cell_title_pushwps,
                    "at_start_onboarding_cell_wifienabled",
                    "at_start_onboarding_cell_label_wifienabled",
                    "at_start_onboarding_cell_image_wifienabled"
                )
            )
        }

        return wList
    }

    private fun sendWelcomPageShownSmapiEvent() {
        // Both branches build the same Start event from the button. Only the section differs:
        // Super_Wifi_Onboarding for Lite, and Onboarding otherwise, which matches
        // getSmapiKPISection.
        if (isPhoenixLiteOnboarding) {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.Start,
                    null
                ), SmapiManager.UIeventElement.BUTTON
            )
        } else {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.Start,
                    null
                ), SmapiManager.UIeventElement.BUTTON
            )
        }
    }
}
