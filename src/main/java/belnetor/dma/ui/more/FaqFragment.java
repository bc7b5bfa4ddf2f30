/*
 * Screen listing the questions of one FAQ topic. A caller builds the arguments with
 * getFragmentArguments. onCreate reads back the topic and the nav-bar flag, onCreateView fills a
 * vertical RecyclerView with FAQManager's items for that topic, and onResume sets the toolbar
 * title from the topic's info. When AppConfigurator.isPhoenixLiteEnabled is true and the screen
 * was opened from the nav bar, onResume also shows a settings menu, and onUiUserAction answers
 * that menu's action by opening SettingsFragment. The toolbar configuration is built once and
 * cached in uiConfig.
 */
package belnetor.dma.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.more.FAQManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.ui.faq_section.FAQsTopic;
import belnetor.dma.models.obj_.ui.onboarding.IssueObject;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.onboarding.firstonboard.OnboardingIssuesAdapter;
import belnetor.dma.ui.settings.SettingsFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class FaqFragment extends BaseFragment {

    /**
     * Bundle keys shared by getFragmentArguments, which writes them, and onCreate, which reads
     * them.
     */
    private static final String TOPIC_ARGS = "topic_arg";
    private static final String ENTER_FROM_ARG = "enter_from_nav_bar";

    private FAQsTopic.TOPIC_NAME topic;
    private FragmentUiConfig uiConfig;
    /**
     * False unless the arguments carry true, because Bundle.getBoolean defaults to false for a
     * missing key.
     */
    private boolean enterFromNavBar;


    public FaqFragment() {
        // Required empty public constructor
    }

    public static Bundle getFragmentArguments(FAQsTopic.TOPIC_NAME topic, boolean enterFromNavBar){
        Bundle args = new Bundle();
        args.putSerializable(TOPIC_ARGS, topic);
        args.putBoolean(ENTER_FROM_ARG, enterFromNavBar);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args!=null){
            // A bundle without the topic yields null, which is replaced by NO_TOPICS so that later
            // FAQManager lookups always get a topic.
            this.topic = (FAQsTopic.TOPIC_NAME) args.getSerializable(TOPIC_ARGS);
            if (topic == null)
                topic = FAQsTopic.TOPIC_NAME.NO_TOPICS;
            enterFromNavBar = args.getBoolean(ENTER_FROM_ARG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_faq, container, false);

        RecyclerView myRecyclerView = rootView.findViewById(R.id.faq_section_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        myRecyclerView.setNestedScrollingEnabled(false);

        // Without an attached context no adapter is set and the list stays empty.
        if (this.getContext() != null) {
            ArrayList<IssueObject> arrayOfFaqs = FAQManager.getFAQsForATopic(getContext(), topic);
            OnboardingIssuesAdapter mAdapter = new OnboardingIssuesAdapter(arrayOfFaqs, getContext());
            myRecyclerView.setAdapter(mAdapter);
        }

        return rootView;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return FaqFragment.class;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built on the first request and reused after that; the last argument passes this fragment
        // into the configuration.
        if (this.uiConfig == null)
            this.uiConfig = new FragmentUiConfig(R.string.faq_section_title, 0, true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);

        return this.uiConfig;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "FAQ Screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.FAQs;
    }

    @Override
    public void onExceptionReceived(int error, Error_Response response, int requestCode) {

    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action){
        // Only the SETTINGS action is handled, and every other action is ignored.
        if (action.equals(OnUiUserInteractionListener.USER_ACTION.SETTINGS)){
            SecondaryFragmentManager.showSecondaryFragment(SettingsFragment.class.getName(), null, getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FAQsTopic topicInfo = FAQManager.getFAQsTopicInfo(this.topic);
        // Set on every resume, replacing the fixed FAQ title that onGetFragmentUiconfig gives.
        onChangeToolbarTitle(topicInfo.getTitleForInTopicVC());

        // Both conditions must hold: the settings menu and the main-icon back button appear only
        // for a nav-bar entry with that configuration flag on.
        if (AppConfigurator.isPhoenixLiteEnabled() && enterFromNavBar) {
            onChangeToolbarMenu(R.menu.menu_settings);
            onBackButtonUpdate(FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON);
        }
    }
}
