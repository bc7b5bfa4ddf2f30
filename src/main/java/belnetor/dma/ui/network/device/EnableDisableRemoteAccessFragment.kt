/*
 * Shows a confirmation screen for turning remote access to a router on or off. onCreate reads the
 * requested status and a device key from the arguments, then loads the matching CPE info from
 * DBManager. onCreateView builds a short list of title and item rows whose wording depends on that
 * status, and wires the confirm button. A click tracks a KPI event and passes the link account,
 * the status and onRouterUpdateReceived to CpeSettingsManager.setCpeRemoteInfo. A true result
 * stores the new flag and pops the page; a false one shows a non-cancelable error popup whose OK
 * also pops it.
 */
package belnetor.dma.ui.network.device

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
import io.reactivex.functions.Consumer

import java.util.ArrayList

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeSettingsManager
import belnetor.dma.core.conf.DBManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.cpe.CPE_Info
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ViewUtils

class EnableDisableRemoteAccessFragment : BaseFragment(), OnDialogFragmentListener {
    private var TAG = "EnableDisableRemoteAccessFragment"
    /**
     * Status the user is confirming. It starts as false and is only replaced in onCreate from
     * "param1", so a fragment created without arguments behaves as a deactivation screen.
     */
    private var remoteAccessNewStatus: Boolean? = false
    /**
     * Key passed to DBManager.getCpeInfo in onCreate. It stays null when the arguments lack
     * "param2", and then no lookup happens.
     */
    private var currentDevice: String? = null
    /**
     * Stays null when there is no device key or the lookup finds nothing. In that case a null
     * serial number and a null link account are passed on.
     */
    private var cpe_info: CPE_Info? = null

    /**
     * One row of the list. type picks the title or item branch in setupView, and the three at*
     * strings are the ids given to the row, its text and its icon for automatic tests.
     */
    class RemoteAccessListEntry(
        val type: Int, val iconId: Int, val textId: Int, val atCellId: String?, val atTextId: String?, val atIconId: String?
    ) {
        /**
         * Title row: the icon id is -1 and the text and icon test ids are null. setupView hides
         * those views for titles, so these values are never shown.
         */
        constructor(
            textId: Int, atCellId: String
        ) : this(TypeTitle, -1, textId, atCellId, null, null)

        constructor(
            iconId: Int, textId: Int, atCellId: String, atTextId: String, atIconId: String
        ) : this(
            TypeItem, iconId, textId, atCellId, atTextId, atIconId
        )

        /**
         * TypeTitle is public because the view holder compares against it. setupView treats every
         * other type as an item row.
         */
        companion object {
            val TypeTitle = 0
            private val TypeItem = 1
        }
    }

    /**
     * Activation yields four rows: a title, then users, expiry and delay. Deactivation yields
     * three: a title, users and delay. The initial capacity of 4 fits the larger case. Because the
     * check is == true, a null status also takes the deactivation branch.
     */
    private fun createRemoteAccessList(): ArrayList<RemoteAccessListEntry> {
        val list = ArrayList<RemoteAccessListEntry>(4)
        if (remoteAccessNewStatus == true) {
            list.add(
                RemoteAccessListEntry(
                    R.string.str_remote_access_title_activation,
                    "at_remote_access_title_label"
                )
            )
            list.add(
                RemoteAccessListEntry(
                    R.drawable.ic_icons_indicators_mid_render_icons_users_members_customers,
                    R.string.str_remote_access_cell_title_users_activation,
                    "at_remote_access_cell_users",
                    "at_remote_access_cell_label_users",
                    "remote_access_cell_image_users"
                )
            )
            list.add(
                RemoteAccessListEntry(
                    R.drawable.ic_icons_indicators_mid_render_icons_pause,
                    R.string.str_remote_access_cell_title_feature_will_expire,
                    "at_remote_access_cell_feature_expire",
                    "at_remote_access_cell_label_feature_expire",
                    "remote_access_cell_image_feature_expire"
                )
            )
            list.add(
                RemoteAccessListEntry(
                    R.drawable.ic_icons_indicators_mid_render_icons_clock,
                    R.string.str_remote_access_cell_title_delay_to_activation,
                    "at_remote_access_cell_delay",
                    "at_remote_access_cell_label_delay",
                    "remote_access_cell_image_delay"
                )
            )
        } else {
            list.add(
                RemoteAccessListEntry(
                    R.string.str_remote_access_title_deactivation,
                    "at_remote_access_title_label"
                )
            )
            list.add(
                RemoteAccessListEntry(
                    R.drawable.ic_icons_indicators_mid_render_icons_users_members_customers,
                    R.string.str_remote_access_cell_title_users_deactivation,
                    "at_remote_access_cell_users",
                    "at_remote_access_cell_label_users",
                    "remote_access_cell_image_users"
                )
            )
            list.add(
                RemoteAccessListEntry(
                    R.drawable.ic_icons_indicators_mid_render_icons_clock,
                    R.string.str_remote_access_cell_title_delay_to_deactivation,
                    "at_remote_access_cell_delay",
                    "at_remote_access_cell_label_delay",
                    "remote_access_cell_image_delay"
                )
            )
        }
        return list
    }


    /**
     * Uses a single view type, so every row inflates remote_access_list_item, and setupView
     * chooses which parts are visible.
     */
    inner class RemoteAccessPageAdapter(context: Context, private val wList: ArrayList<RemoteAccessListEntry> ) :
        RecyclerView.Adapter<RemoteAccessPageAdapter.RemoteAccessPageViewHolder>() {
        private val mLayoutInflater: LayoutInflater =
            LayoutInflater.from(context)

        override fun onBindViewHolder(holder: RemoteAccessPageViewHolder, position: Int) {
            holder.setupView(wList[position])
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RemoteAccessPageViewHolder {
            val view: View =
                mLayoutInflater.inflate(R.layout.remote_access_list_item, parent, false)
            return RemoteAccessPageViewHolder(view)
        }

        override fun getItemCount(): Int {
            return wList.size
        }

        /**
         * Looks up the four child views once per holder. The holder is reused for other positions,
         * so it must not keep per-row state.
         */
        inner class RemoteAccessPageViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            private val singleTitle: AppCompatTextView =
                itemView.findViewById(R.id.welcome_page_list_item_title)
            private val iconView: AppCompatImageView = itemView.findViewById(R.id.welcome_page_list_item_icon)
            private val textView: AppCompatTextView = itemView.findViewById(R.id.welcome_page_list_item_text)
            private val listDivider: View = itemView.findViewById(R.id.list_divider)

            /**
             * Each branch sets the visibility of all four views. Otherwise a recycled holder that
             * last showed an item could keep its icon and divider when rebound to a title, or the
             * reverse.
             */
            fun setupView(item: RemoteAccessListEntry) {
                if (item.type == RemoteAccessListEntry.TypeTitle) {
                    singleTitle.visibility = View.VISIBLE
                    singleTitle.setText(item.textId)
                    iconView.visibility = View.GONE
                    textView.visibility = View.GONE
                    listDivider.visibility = View.GONE
                } else {
                    singleTitle.visibility = View.GONE
                    iconView.visibility = View.VISIBLE
                    textView.visibility = View.VISIBLE
                    listDivider.visibility = View.VISIBLE
                    iconView.setImageResource(item.iconId)
                    textView.setText(item.textId)
                }
                // Test ids are applied to both row types. For a title, the text and icon ids are
                // null and go to views that are hidden.
                setAutomaticTestIds(item.atCellId, item.atTextId, item.atIconId)
            }

            private fun setAutomaticTestIds(
                cellId: String?, textId: String?, iconId: String?
            ) {
                ViewUtils.setInfoForAutomaticTest(itemView, cellId)
                ViewUtils.setInfoForAutomaticTest(textView, textId)
                ViewUtils.setInfoForAutomaticTest(iconView, iconId)
            }
        }


    }

    /**
     * Called with the router update result. The progress bar shown on click is dismissed whatever
     * the value. true stores the new flag under the CPE serial number and closes the page. false
     * shows the error popup. null only hides the progress bar and leaves the page open for another
     * try.
     */
    private val onRouterUpdateReceived :Consumer<Boolean?> = object: Consumer<Boolean?> {
        override fun accept(t: Boolean?) {
            DMALog.d(TAG, "onRouterUpdateReceived callback received" )
            dismissProgressBar()

            if( t == true) {
                // The elvis fallback stores false if the status were ever null.
                DBManager.updateRemoteAccessEnabled( cpe_info?.serialNumber, remoteAccessNewStatus ?: false )
                dismissPage()
            }
            else if( t == false){
                showRemoteAccessErrorPopup()
            }

        }
    }

    /**
     * Uses SectionsId.GENERIC_ERROR so onOkCalled can tell the popup apart. isCancelable = false
     * keeps back presses and outside taps from closing it. It is shown on the child fragment
     * manager under the tag "remote_access_error_popup".
     */
    private fun showRemoteAccessErrorPopup(){
        val dialog = DMADialogPopup.newInstance(
            SectionsId.GENERIC_ERROR,
            R.string.str_remote_access_error_popup_title,
            this.resources.getString( R.string.str_remote_access_error_popup_desc ),
            R.string.custom_dialog_ok,
            0)
        dialog.isCancelable = false
        dialog.show( this.childFragmentManager, "remote_access_error_popup")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written by getFragmentArguments. If the arguments are missing, the
        // defaults remain: status false and no device.
        arguments?.let {
            remoteAccessNewStatus = it.getBoolean("param1")
            currentDevice = it.getString("param2")
        }
        currentDevice?.let{
            cpe_info = DBManager.getCpeInfo(it)
        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout : View = inflater.inflate(R.layout.fragment_enable_disable_remote_access, container, false)

        val recyclerview: RecyclerView = layout.findViewById(R.id.remote_access_recycler_view)
        val context = this.context
        // Without a context the recycler view gets no layout manager or adapter, and the list
        // stays empty while the button still works.
        if (context != null) {
            recyclerview.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recyclerview.adapter =
                RemoteAccessPageAdapter(context, createRemoteAccessList())
        }

        // Setup button
        val confirm_button: SourceButton = layout.findViewById(R.id.remote_access_button)

        // Setup button text based on remote access status
        val buttonTextId =
        if( remoteAccessNewStatus == true)
            R.string.str_remote_access_confirm_button_activation
        else
            R.string.str_remote_access_confirm_button_deactivation

        // Setup button with text
        confirm_button.setup( SourceButtonType.Primary, buttonTextId )

        // Setup click listener: track the event and send the new remote access status to the router
        confirm_button.setOnClickListener {
            // The progress bar is shown before the request and hidden only in
            // onRouterUpdateReceived, so it stays up until the callback runs.
            showProgressBar()
            val filledEvent =
                SmapiManager.getFilledKPIEvent()

            // The KPI value "On" or "Off" is the requested status, not the outcome. The event is
            // tracked before the request is sent, so failed attempts are also counted.
            val event_element = KPIAppUsage(
                filledEvent,
                KPIAppUsage.KPISection.Settings,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Turn_Remote,
                if( remoteAccessNewStatus == true) "On" else "Off"
            )
            SmapiManager.trackEvent(
                event_element,
                SmapiManager.UIeventElement.BUTTON
            )
            // linkAcc is null when cpe_info could not be loaded, and it is passed along as is.
            remoteAccessNewStatus?.let {
                val linkAcc = cpe_info?.linkAccount
                CpeSettingsManager.setCpeRemoteInfo( linkAcc, it, onRouterUpdateReceived )
            }

        }

        confirm_button.setIdForAutomaticTests( "remote_access_button" )


        return layout
    }

    /**
     * Reports the Devices section for this screen, while the click event built above uses the
     * Settings section.
     */
    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Devices
    }

    /**
     * Requests the exit icon in the toolbar and passes this fragment as the config's listener.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        return FragmentUiConfig(
            0,
            0,
            false,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON,
            false,
            null,
            this
        )
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {

    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    /**
     * Both branches pop the page, so any OK, from the error popup or another section, closes this
     * screen.
     */
    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {
        when (section) {
            SectionsId.GENERIC_ERROR -> {
                dismissPage()
            }
            else -> {
                dismissPage()
            }
        }
    }

    override fun onCancelCalled(section: SectionsId?, bundle: Bundle?) {

    }

    /**
     * Shared by the success path in onRouterUpdateReceived and by onOkCalled, so both leave the
     * screen the same way.
     */
    private fun dismissPage(){
        popBackStack()
    }

    override fun currentFragmentClass(): Class<EnableDisableRemoteAccessFragment> {
        return EnableDisableRemoteAccessFragment::class.java
    }

    /**
     * Returns this fragment, which handles onOkCalled and onCancelCalled for dialogs such as the
     * error popup.
     */
    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun currentFragmentSmapiName(): String {
        return "Remote router access activation screen"
    }


    companion object {

        /**
         * Builds the bundle that onCreate reads. "param1" holds the requested status and "param2"
         * the device key used for DBManager.getCpeInfo, so renaming either key here requires the
         * same change in onCreate.
         */
        @JvmStatic
        fun getFragmentArguments(remoteAccessNewStatus: Boolean, currentDevice: String ): Bundle {
            return Bundle().apply {
                putSerializable( "param1", remoteAccessNewStatus )
                putSerializable( "param2", currentDevice )
            }
        }
    }
}
