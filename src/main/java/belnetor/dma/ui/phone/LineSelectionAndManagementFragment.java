/*
 * Fragment that lists voice lines either to manage each one or to pick the default line, with the
 * mode and lines passed through the bundle from getFragmentArgument. onCreate copies the lines
 * and, when selecting among more than one line, appends an extra entry named by the
 * always_ask_default_line string. onCreateView only finds the RecyclerView; onResume sets the
 * title, refreshes line names in management mode and builds or refreshes the adapter. A management
 * tap opens LineManagmentFragment with the line's details, while a selection tap saves the chosen
 * line as the default in the stored voice line container and rebinds the list.
 */
package belnetor.dma.ui.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.pjsip.CallLogManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLineContainer;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class LineSelectionAndManagementFragment extends BaseFragment implements OnDialogFragmentListener, LineManagementAdapter.LineManagementActionsListener {

    private List<CPE_VoiceLine> linesList;
    private LineManagementAdapter mAdapter;
    private RecyclerView lineRecycleView;
    private boolean isLineManagement;
    private FragmentUiConfig uiConfig;


    /**
     * The two keys written here are the ones onCreate reads back, so they must stay in step.
     */
    public static Bundle getFragmentArgument (boolean isLineManagement, ArrayList<CPE_VoiceLine> currentLineList) {
        Bundle arg = new Bundle();
        arg.putBoolean("IS_LINE_MANAGEMENT", isLineManagement);
        arg.putParcelableArrayList("LINES_INFO", currentLineList);
        return arg;
    }

    /**
     * The first call creates the adapter and attaches it only if the view already exists. Later
     * calls reattach it when the RecyclerView is new, then refresh the list and the stored
     * default.
     */
    private void setUpRecyclerView() {
        if (mAdapter == null) {
            mAdapter = new LineManagementAdapter(getContext(), linesList, isLineManagement, this);
            if (lineRecycleView != null) {
                RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                ((LinearLayoutManager) linearLayoutManager).setOrientation(RecyclerView.VERTICAL);
                lineRecycleView.setLayoutManager(linearLayoutManager);
                lineRecycleView.setItemAnimator(new DefaultItemAnimator());
                lineRecycleView.setAdapter(mAdapter);
            }
        }else {
            // A RecyclerView inflated again by onCreateView starts with no adapter, so the layout
            // manager and the existing adapter are set on it again.
            if (lineRecycleView.getAdapter() == null) {
                RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                ((LinearLayoutManager) linearLayoutManager).setOrientation(RecyclerView.VERTICAL);
                lineRecycleView.setLayoutManager(linearLayoutManager);
                lineRecycleView.setItemAnimator(new DefaultItemAnimator());
                lineRecycleView.setAdapter(mAdapter);
            }
            mAdapter.updateList(linesList);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, linesList stays null. onResume calls linesList.size(), so callers
        // are expected to supply LINES_INFO.
        if (getArguments() != null){
            isLineManagement = getArguments().getBoolean("IS_LINE_MANAGEMENT");
            ArrayList<CPE_VoiceLine> argLines = getArguments().getParcelableArrayList("LINES_INFO");
            // Copying keeps the appended entry out of the list held in the arguments.
            linesList = argLines != null ? new ArrayList<>(argLines) : null;
            // The extra entry is only added when selecting and there are at least two lines, so
            // two lines become three rows.
            if (!isLineManagement && linesList != null && linesList.size() > 1) {
                CPE_VoiceLine dontSelectLine = new CPE_VoiceLine();
                dontSelectLine.setLineName(getResources().getString(R.string.always_ask_default_line));
                linesList.add(dontSelectLine);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_selection_and_management, container, false);
        lineRecycleView = view.findViewById(R.id.line_management_recycler_view);
        return view;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            // Built lazily on first request and cached for later calls.
            uiConfig = new FragmentUiConfig(R.string.settings_line_management, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
        }
        return uiConfig;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public String currentFragmentSmapiName() {
        return "Voice lines management or selection screen";
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return LineSelectionAndManagementFragment.class;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Line_Management;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {

    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public void onOkCalled(SectionsId sectionsId, Bundle bundle) {

    }

    @Override
    public void onCancelCalled(SectionsId sectionsId, Bundle bundle) {

    }

    @Override
    public void onLinePressed(boolean isManagement, CPE_VoiceLine cpe_voiceLine) {
        if (isManagement) {
            Bundle arg = new Bundle();
            // The line's ID, name, profile ID and number travel as arguments under
            // LineManagmentFragment's own keys.
            arg.putInt(LineManagmentFragment.LINE_ID, cpe_voiceLine.getLineId());
            arg.putString(LineManagmentFragment.LINE_NAME, cpe_voiceLine.getLineName());
            arg.putInt(LineManagmentFragment.PROFILE_ID, cpe_voiceLine.getProfileId());
            arg.putString(LineManagmentFragment.LINE_NUMBER, cpe_voiceLine.getLineNumber());
            SecondaryFragmentManager.showSecondaryFragment(LineManagmentFragment.class.getName(), arg, getActivity());
        }else {
            // The container is looked up by the discovery serial number, the same key the adapter
            // uses to read the default ID.
            CPE_VoiceLineContainer tempCpeVoiceLineContainer = DBManager.getVoiceLineContainer(AppConfigurator.getDiscoverySerialNumber());
            if (tempCpeVoiceLineContainer != null) {
                if (cpe_voiceLine != null) {
                    tempCpeVoiceLineContainer.setDefaultLineID(cpe_voiceLine.getLineId());
                }else{
                    // A null line stores -1 as the default ID.
                    tempCpeVoiceLineContainer.setDefaultLineID(-1);
                }
            }
            // Saving must happen before setUpRecyclerView, because updateList re-reads the default
            // from the database; in the other order the radio button would stay on the old line.
            DBManager.addVoiceLinesContainer(tempCpeVoiceLineContainer);
            setUpRecyclerView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onChangeToolbarTitle(isLineManagement ? R.string.settings_line_management : R.string.line_select_default_line);
        // Names are refreshed from the database only in management mode and only when there is at
        // least one line.
        if (isLineManagement && linesList.size() > 0){
            CallLogManager.updateLinesNamesBasedOnDBInfo(linesList);
        }

        // Running on every resume ensures a newly created view gets the adapter and the default
        // shown is current.
        setUpRecyclerView();
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }
}
