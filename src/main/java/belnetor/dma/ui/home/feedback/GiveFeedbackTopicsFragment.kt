/*
 * Lists feedback topics for a review flow in a vertical RecyclerView. The two strings received as
 * arguments are stored in onCreate and handed unchanged to the adapter, together with a topic
 * list, a matching list of automatic test ids and an extra id. Builds for which
 * AppConfigurator.isITBuild is true get the five ITA topics plus one extra test id. Other builds
 * get two topics and null in its place. The toolbar carries a close menu, and the CLOSE action
 * pops this fragment off the back stack.
 */
package belnetor.dma.ui.home.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class GiveFeedbackTopicsFragment : BaseFragment() {

    private var info: String? = null
    private var uid: String? = null

    private var uiConfig: FragmentUiConfig? = null

    private var adapter: RecyclerAdapterGiveFeedback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields stay null and the adapter receives null for them; a Bundle
        // missing either key also yields null for that field.
        arguments?.let {
            // These keys must match the ones written by getFragmentArguments below.
            info = it.getString("arg1")
            uid = it.getString("arg2")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.give_feedback_topics_fragment, container, false)

        val topicRecycler = view.findViewById<RecyclerView>(R.id.give_feedback_topic_list)

        // The topic list and the id list are chosen together, so each adapter gets a pair of
        // matching length: five and five, or two and two.
        adapter = if (AppConfigurator.isITBuild()) {
            RecyclerAdapterGiveFeedback(context, info, uid, resources, itaTopicsList, itaAutomaticTestIds, "at_give_feedback_tobi_button")
        } else {
            RecyclerAdapterGiveFeedback(context, info, uid, resources, otherTopicsList, otherAutomaticTestIds, null)
        }
        topicRecycler.adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        topicRecycler.layoutManager = layoutManager

        return view
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if (uiConfig == null) {

            // Created on first request and reused for later calls, so the menu and title settings
            // are fixed for the fragment's lifetime.
            uiConfig = FragmentUiConfig(
                R.string.str_give_feedback_topics_toolbar_title,
                R.menu.menu_close_icon,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON_NO_NAVBAR,
                false,
                null,
                this
            )
        }

        return uiConfig!!
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        // The toolbar close action leaves this screen
        if (action == OnUiUserInteractionListener.USER_ACTION.CLOSE)
            popBackStack()
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
    }

    override fun currentFragmentClass(): Class<GiveFeedbackTopicsFragment> {
        return GiveFeedbackTopicsFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Bad review topic selection screen"
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.User_Review
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    companion object {
        /**
         * Builds the Bundle that onCreate reads, with info under "arg1" and uid under "arg2";
         * callers set it as this fragment's arguments before it is created.
         */
        @JvmStatic
        fun getFragmentArguments(info: String, uid: String): Bundle {
            val args = Bundle()
            args.putString("arg1", info)
            args.putString("arg2", uid)
            return args
        }
    }


 // ----------------------------------------------------
    // Data
    // ----------------------------------------------------

    // ITA
    private var itaTopicsList = listOf(

        FeedbackTopicsName.ASSOCIATION,
        FeedbackTopicsName.REMOTE_ACCESS,
        FeedbackTopicsName.PHONE,
        FeedbackTopicsName.DIAGNOSTIC,
        FeedbackTopicsName.OTHER
    )

    /**
     * Five ids, one for each entry of itaTopicsList and listed in the same order.
     */
    private var itaAutomaticTestIds = listOf(
        "at_give_feedback_association_button",
        "at_give_feedback_remote_access_button",
        "at_give_feedback_phone_button",
        "at_give_feedback_diagnostic_button",
        "at_give_feedback_other_button",
    )

    // Other
    private var otherTopicsList = listOf(
        FeedbackTopicsName.BROADCAST_SERVICE,
        FeedbackTopicsName.APP_FEEDBACK,
    )

    /**
     * Two ids, listed in the same order as otherTopicsList.
     */
    private var otherAutomaticTestIds = listOf(
        "at_give_feedback_broadband_button",
        "at_give_feedback_app_button",
    )

}
