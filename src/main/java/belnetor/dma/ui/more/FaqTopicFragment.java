/*
 * Screen listing FAQ topics. Topic names arrive as strings in the arguments, onCreate converts
 * them into TOPIC_NAME values in the topics list, and setUpRecyclerView builds a
 * RecyclerAdapterFaqTopic from that list and shows it in a vertical RecyclerView. The adapter is
 * created once per fragment instance and attached again when the view is rebuilt, so onCreate has
 * to fill topics before the first onCreateView. The toolbar configuration is built once and
 * cached.
 */
package belnetor.dma.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.ui.faq_section.FAQsTopic;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class FaqTopicFragment extends BaseFragment{

    private static final String TOPICS_ARGS = "topics_arg";

    private RecyclerAdapterFaqTopic myAdapter;
    /**
     * Created empty in the constructor, so it is never null; it stays empty when the arguments or
     * the name list are missing.
     */
    private List<FAQsTopic.TOPIC_NAME> topics;
    private FragmentUiConfig uiConfig;

    public FaqTopicFragment() {
        // Required empty public constructor
        topics = new ArrayList<>(0);
    }

    /**
     * Each string must be the exact name of a TOPIC_NAME constant, for example "NO_TOPICS",
     * because onCreate converts them with valueOf.
     */
    public static Bundle getFragmentArguments(ArrayList<String> topics){
        Bundle args = new Bundle();
        args.putStringArrayList(TOPICS_ARGS, topics);
        return args;
    }

    private void setUpRecyclerView (RecyclerView toSetUp){
        // First call: create the adapter from topics and, if a RecyclerView was found, give it a
        // vertical layout manager, a default item animator and the adapter.
        if (myAdapter == null){
            myAdapter = new RecyclerAdapterFaqTopic(getContext(), topics);
            if (toSetUp!=null) {
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.getContext());
                ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                toSetUp.setLayoutManager(mLayoutManager);
                toSetUp.setItemAnimator(new DefaultItemAnimator());
                toSetUp.setAdapter(myAdapter);
            }
        }
        else{
            // On later calls, such as after the view is recreated, the existing adapter is reused
            // and attached only when the new RecyclerView has none, so no second adapter is built.
            if (toSetUp.getAdapter() == null){
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.getContext());
                ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                toSetUp.setLayoutManager(mLayoutManager);
                toSetUp.setItemAnimator(new DefaultItemAnimator());
                toSetUp.setAdapter(myAdapter);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args!=null){
            ArrayList<String> topicsArgs = args.getStringArrayList(TOPICS_ARGS);
            if (topicsArgs == null)
                return;
            for (String s : topicsArgs){
                // Enum.valueOf throws IllegalArgumentException for a name with no matching
                // constant and NullPointerException for a null entry, so a single bad entry stops
                // onCreate.
                FAQsTopic.TOPIC_NAME enumName = FAQsTopic.TOPIC_NAME.valueOf(s);
                this.topics.add(enumName);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View returnV = inflater.inflate(R.layout.fragment_faq_topic, container, false);
        RecyclerView topicList = returnV.findViewById(R.id.faq_section_topic_list);
        // Has to run after onCreate has filled topics, because the adapter is built from topics at
        // this point.
        setUpRecyclerView(topicList);
        return returnV;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return FaqTopicFragment.class;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built on the first request and reused for later toolbar requests.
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
        // Fixed screen name returned for this fragment, distinct from the one returned by the
        // single-topic FAQ screen.
        return "FAQ per topic screen";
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

    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
