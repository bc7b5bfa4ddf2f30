/*
 * Shows a Passive+ information screen made of a vertical list of text lines, taken from a string
 * array resource, and an optional button that starts Passive+ onboarding. Callers put a Boolean
 * into the fragment arguments through getFragmentArguments, and onCreate reads it back before the
 * view is built; that value decides whether the button is shown. onCreateView fills the list
 * through LearnMoreListAdapter, whose holders each show one string resource. Tapping the button
 * first records a usage event and then asks SecondaryFragmentManager to show the start-onboarding
 * fragment for the Passive+ flow with the REPLACE_CURRENT behaviour. The toolbar close action pops
 * the back stack.
 */
package belnetor.dma.ui.swat.onboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class SwatPassivePlusLearnMoreFragment : BaseFragment() {

    //----------------------------------------------------------------------------------------------
    private var isButtonPresent: Boolean? = true

    //----------------------------------------------------------------------------------------------
    class LearnMoreListEntry constructor(val textId: Int)

    //----------------------------------------------------------------------------------------------
    inner class LearnMoreListAdapter constructor(context: Context, private val entries: ArrayList<LearnMoreListEntry>) :
            RecyclerView.Adapter<LearnMoreListAdapter.LearnMoreHolder>() {

        ///////////////////////////////////////////////////////////////
        private val mLayoutInflater: LayoutInflater

        ///////////////////////////////////////////////////////////////
        init {
            // Built once from the context passed to the adapter and reused for every row created
            // in onCreateViewHolder.
            mLayoutInflater = LayoutInflater.from(context)
        }

        /**
         * Positions run from 0 to entries.size - 1 because getItemCount reports the list size, so
         * the index lookup stays in range.
         */
        override fun onBindViewHolder(holder: LearnMoreHolder, position: Int) {
            holder.setupView(entries[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearnMoreHolder {
            // attachToRoot is false because RecyclerView adds the row view itself; the parent is
            // passed only so the row's layout params are resolved.
            val view = mLayoutInflater.inflate(R.layout.learn_more_passive_plus_item, parent, false)
            return LearnMoreHolder(view)
        }

        override fun getItemCount(): Int {
            return entries.size
        }

        ///////////////////////////////////////////////////////////////
        inner class LearnMoreHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Looked up once per holder and reused on every rebind.
             */
            private val textView = itemView.findViewById<AppCompatTextView>(R.id.item_text)

            fun setupView(item: LearnMoreListEntry) {
                // setText with an Int treats it as a resource id, so textId must name a string
                // resource.
                textView.setText(item.textId)
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    private fun createPassivePlusAuthenticationList(): ArrayList<LearnMoreListEntry> {
        val entries = ArrayList<LearnMoreListEntry>()
        // The loop below passes each element to getString and LearnMoreListEntry, so the list
        // holds string resource ids in the order of the array.
        val itemRes = AppConfigurator.getResourceArrayToTextList(context, R.array.passive_plus_welcome_items)
        for (res in itemRes) {
            // Fragment.getString needs an attached fragment; this method is called from
            // onCreateView, where that holds.
            val textStr = getString(res)
            // Ids whose text is empty are dropped. For example, if the array yields three ids and
            // the second resolves to an empty string, the list holds the first and third in that
            // order.
            if (!textStr.isEmpty()) {
                entries.add(LearnMoreListEntry(res))
            }
        }
        return entries
    }

    /////////////////////////////////////////////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        // Without arguments the default true stays. With arguments but no such key,
        // Bundle.getBoolean returns false and the button is hidden. For example,
        // getFragmentArguments(false) gives false here and GONE in onCreateView.
        arguments?.let {
            isButtonPresent = it.getBoolean(ARG_IS_BUTTON_PRESENT)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_learn_more_passive_plus_layout, container, false)
        val authButton = rootView.findViewById<SourceButton>(R.id.start_authentication_button)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_list)
        // context is null only when the fragment is detached. Then the list gets no layout manager
        // or adapter and shows nothing, while the button below is still set up.
        val context = context
        if (context != null) {
            recyclerView.layoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false)

            recyclerView.adapter = LearnMoreListAdapter(context, createPassivePlusAuthenticationList())
        }

        //Configure the authentication button:
        authButton.visibility = if (isButtonPresent == true) VISIBLE else GONE
        authButton.setup(SourceButtonType.Primary, R.string.str_passiveplus_auth_popup_confirm_button)
        authButton.setOnClickListener {
            // The tap is tracked before the navigation call, so the event is recorded before this
            // fragment is swapped out.
            val smapiEvent = SmapiManager.getFilledKPIEvent()
            val kpiAppUsage = KPIAppUsage(smapiEvent, KPIAppUsage.KPISection.Super_Wifi,
                    KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.OpenPassivePlusAuthentication, null)
            SmapiManager.trackEvent(kpiAppUsage, SmapiManager.UIeventElement.BUTTON)
            SecondaryFragmentManager.showSecondaryFragment(SwatStartOnboardFragment::class.java.name,
                        SwatStartOnboardFragment.getFragmentArguments(SwatFlowUtils.FlowType.SwatPassivePlus),
                        SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, this@SwatPassivePlusLearnMoreFragment.context)
        }


        return rootView
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        return FragmentUiConfig(R.string.str_passiveplus_learn_more_section_title,
                R.menu.menu_close_icon, false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this)
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
        // Only CLOSE is handled, by popping the back stack; every other action is ignored.
        if (action == OnUiUserInteractionListener.USER_ACTION.CLOSE) {
            popBackStack()
        }
    }

    override fun currentFragmentClass(): Class<SwatPassivePlusLearnMoreFragment> {
        return SwatPassivePlusLearnMoreFragment::class.java
    }

    override fun currentFragmentSmapiName(): String? {
        return "Benefit of Passive+ screen"
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection? {
        return KPIAppUsage.KPISection.Super_Wifi
    }

    /**
     * Errors are ignored here; the screen only loads resources.
     */
    override fun onExceptionReceived(errorCode: Int, error: Error_Response?, msgId: Int) {
    }

    /**
     * Returns null, so no refresh work is started for this screen.
     */
    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    companion object {
        /**
         * The same key is written by getFragmentArguments and read in onCreate.
         */
        private val ARG_IS_BUTTON_PRESENT = "param1"

        @JvmStatic
        fun getFragmentArguments(isButtonPresent: Boolean): Bundle {
            val fragmentArgs = Bundle()
            fragmentArgs.putBoolean(ARG_IS_BUTTON_PRESENT, isButtonPresent)
            return fragmentArgs
        }
    }

}
