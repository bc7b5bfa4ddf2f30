/*
 * Shows a fixed list of test accounts and, when a row is tapped, passes that account's accountId
 * and subId to DmaIdtmManager.skipIdtmLogin. onCreateView inflates the binding and fills its
 * RecyclerView through a UserAdapter built over every constant of the nested User enum. For each
 * row, UserHolder hides the icon, shows the user's id and attaches the click that starts the
 * skipped login. The other overrides give fixed answers to the BaseOnboardingFragment hooks: a
 * toolbar config built once and then reused, a hidden progress step, the Onboarding KPI section,
 * and handlers that do nothing.
 */
package belnetor.dma.ui.cocus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.cocous.DmaIdtmManager
import belnetor.dma.databinding.CocusMokedLoginFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring

class CocusMockedLoginFragment : BaseOnboardingFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CocusMokedLoginFragmentLayoutBinding
    /**
     * Cached toolbar config; stays null until the first call to onGetFragmentUiconfig creates it.
     */
    private var uiConfig: FragmentUiConfig? =
        null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CocusMokedLoginFragmentLayoutBinding.inflate(inflater, container, false)

        // Get the RecyclerView from the layout
        val recyclerView: RecyclerView = binding.recyclerList

        // context is null when the fragment is not attached; in that case the list gets no adapter
        // or layout manager and stays empty, but the root view is still returned.
        val context = context
        if (context != null) {
            // Initialize the adapter with all mocked users
            val adapter = UserAdapter(context, User.values())

            // Set the layout manager and adapter for the RecyclerView
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            recyclerView.layoutManager = layoutManager
            // values() returns the constants in declaration order, so rows appear in the order the
            // User enum declares them.
            recyclerView.adapter = adapter
        }

        return binding.root
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Built lazily on the first call and reused afterwards, so every call returns the same
        // instance.
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(
                R.string.str_select_user_title_toolbar, 0,
                false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this,
                "at_discovery_onboarding_toolbar_title"
            )
        }
        // The branch above assigns uiConfig whenever it was null, so the non-null assertion holds
        // here.
        return uiConfig!!

    }

    override fun currentFragmentClass(): Class<CocusMockedLoginFragment> {
        return CocusMockedLoginFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        // Fixed screen name handed to the base class for tracking.
        return "Skip Vodafone ID login menu screen"
    }

    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep {
        // Keeps the onboarding progress indicator hidden on this screen.
        return ProgressMonitoring.ProgressStep.Hidden
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection? {
        return KPIAppUsage.KPISection.Onboarding
    }

    override fun onBackButtonPressed(): Boolean {
       return false
    }

    /**
     * Reported errors are dropped because the body is empty.
     */
    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }

    /**
     * No refresh work is started, so there is nothing for the caller to dispose.
     */
    override fun onRefreshRequired(): Disposable? {
return null    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {

    }



    /**
     * Shows one row per entry of users; getItemCount is users.size, so an empty array yields an
     * empty list.
     */
    class UserAdapter(private val context: Context, private val users: Array<CocusMockedLoginFragment.User>) :
        RecyclerView.Adapter<UserAdapter.UserHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder {
            // Inflate the user item layout for each item in the RecyclerView
            val inflater = LayoutInflater.from(context)
            // attachToRoot is false because RecyclerView adds the item view to parent itself;
            // attaching it here as well would throw.
            val view = inflater.inflate(R.layout.user_item, parent, false)
            return UserHolder(view)
        }

        override fun onBindViewHolder(holder: UserHolder, position: Int) {
            // RecyclerView only passes positions from 0 until getItemCount(), so the array index
            // stays in range.
            val user = users[position]
            holder.bind(user)
        }

        override fun getItemCount() = users.size

        // ViewHolder class to hold and bind data to the views in the item layout
        class UserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * findViewById returns null if the layout lacks the id, so both views are nullable and
             * bind uses ?. to skip a missing view instead of throwing.
             */
            private var icon: AppCompatImageView? = itemView.findViewById<AppCompatImageView>(R.id.more_entry_icon)
            private var userIdTextView: AppCompatTextView? = itemView.findViewById<AppCompatTextView>(R.id.more_entry_title)
            fun bind(user: CocusMockedLoginFragment.User) {
                // Initialize views with user data
                icon?.visibility = View.INVISIBLE
                // Only the id label is shown; accountId and subId are not displayed and are used
                // only by the click.
                userIdTextView?.text = user.id

                // The listener is replaced on every bind, so a recycled holder always acts on the
                // user it currently shows.
                itemView.setOnClickListener {
                    // Passes accountId and subId, not the displayed id; in some entries accountId
                    // differs from the digits in id.
                    DmaIdtmManager.skipIdtmLogin(user.accountId, user.subId)
                }
            }
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(): CocusMockedLoginFragment {
            return CocusMockedLoginFragment()
        }
    }
    /**
     * Each constant pairs a display label (id) with the accountId and subId sent on tap;
     * declaration order sets the list order and the comments group the entries by kind of account.
     */
    enum class User(val id: String, val accountId: String, val subId: String){

        // Home (MDO)
        hh_hirsch37146662("hh-sample371466621", "332857408", "mocked_sub_1"),
        hh_hirsch329878615("hh-sample329878615", "332857419", "mocked_sub_2"),
        hh_hirsch786741401("hh-sample786741401", "332857425", "mocked_sub_3"),

        // Business
        csc934304252("csc934304252", "934304252", "mocked_sub_4"),
        csc934304263("csc934304263", "934304263", "mocked_sub_5"),
        csc934304269("csc934304269", "934304269", "mocked_sub_6"),
        csc934304278("csc934304278", "934304278", "mocked_sub_7"),
        csc934304285("csc934304285", "934304285", "mocked_sub_8"),
        csc934304292("csc934304292", "934304292", "mocked_sub_9"),
        csc934304307("csc934304307", "934304307", "mocked_sub_10"),
        csc934304310("csc934304310", "934304310", "mocked_sub_11"),
        csc934304346("csc934304346", "934304346", "mocked_sub_12"),
        csc934304320("csc934304320", "934304320", "mocked_sub_13"),
        csc934304314("csc934304314", "934304314", "mocked_sub_14"),

        // VF Zuhause Accounts
        new332905936("new332905936","332905936","mocked_sub_15"),
        new332905932("new332905932","332905932","mocked_sub_16"),
        new332905941("new332905941","332905941","mocked_sub_17"),
        new332905935("new332905935","332905935","mocked_sub_18"),
        new332905940("new332905940","332905940","mocked_sub_19"),
        new332905943("new332905943","332905943","mocked_sub_20"),
        new332907015("new332907015","332907015","mocked_sub_21"),
        new332906349("new332906349","332906349","mocked_sub_22"),
        new432898137("new432898137","432898137","mocked_sub_23"),

        // TE Accounts
        akashK301500674("tester301500674","1907894103","mocked_sub_24"),
        akashK537129232("tester537129232","1907894303","mocked_sub_25"),
        akashK7571182("tester7571182","1982840202","mocked_sub_26"),
        akashK986217508("tester986217508","1982841102","mocked_sub_27"),


    }

}
