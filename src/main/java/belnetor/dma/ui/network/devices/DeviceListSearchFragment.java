/*
 * Lets the user search a device list that was passed in at creation time, filtering it as the
 * query text changes. getArgs packs the filter, the list and optional pasted text, onCreate
 * unpacks them, and onCreateView wires up the search bar and the RecyclerView. Each text change
 * calls updateDeviceList, which builds the DeviceListAdapter on first use and afterwards only
 * changes its query. The adapter is first attached on a query change, so the list area stays empty
 * until one happens. The list is never reloaded from the network, since onRefreshRequired returns
 * null.
 */
package belnetor.dma.ui.network.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.textFields.SimpleSearchBar;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.DevicesFilter;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.CustomRecyclerView;
import belnetor.dma.ui.utils.views.ViewUtils;

public class DeviceListSearchFragment extends BaseFragment {

    private SimpleSearchBar searchView;
    private CustomRecyclerView recyclerView;

    /**
     * Text to prefill in the search bar, read from the "PASTED" argument. Null means the bar
     * starts empty.
     */
    private String pastedText = null;
    /**
     * Created lazily by the first query change and reused for every later query.
     */
    private DeviceListAdapter mAdapter = null;

    //objects used to save state, params
    private DevicesFilter filter;
    /**
     * The snapshot of devices received through the arguments. Every search filters this list.
     */
    private CPE_DeviceList originalDeviceList;
    private FragmentUiConfig uiConfig;

    /**
     * It return the param needed for the current fragment.
     *
     * @param filterValue -> a filter to apply
     */
    public static Bundle getArgs(DevicesFilter filterValue, CPE_DeviceList deviceList, String pastedText) {

        // The three keys must match the ones read in onCreate.
        Bundle args = new Bundle();
        args.putSerializable("FILTER", filterValue);
        args.putSerializable("LIST", deviceList);
        args.putString("PASTED", pastedText);

        return args;
    }

    /**
     * Update the device list
     *
     * @param filterValue : new filter to apply
     */
    private void updateDeviceList(String filterValue) {

        //the adapter is null, we create a new one
        if (mAdapter == null) {

            // The first call builds the adapter from the query and the fixed DevicesFilter. Later
            // calls change only the query text.
            mAdapter = new DeviceListAdapter(getContext(), originalDeviceList, filterValue, filter);
        } else {

            //only filter the list with the new filter
            mAdapter.updateFilterValue(filterValue);
        }

        //show the updated list
        if (recyclerView != null && recyclerView.getRecyclerView() != null
                && recyclerView.getRecyclerView().getAdapter() == null) {

            // The adapter is attached only while none is set, so it is not reassigned on every
            // keystroke. The null checks skip attaching when the recycler view has not been set
            // up.
            recyclerView.getRecyclerView().setAdapter(mAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {

            filter = (DevicesFilter) args.getSerializable("FILTER");
            originalDeviceList = (CPE_DeviceList) args.getSerializable("LIST");
            pastedText = args.getString("PASTED");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.device_list_search_fragment, container, false);

        //setting up the search view
        this.searchView = rootView.findViewById(R.id.device_list_search_view);
        this.searchView.setHint(getString(R.string.devices_search_bar_hint));
        // Filtering follows each text change rather than waiting for submit.
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to the search view's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                updateDeviceList(newText);
                // Returning true marks the change as handled here.
                return true;
            }
        });

        //setting up the recycler view
        recyclerView = rootView.findViewById(R.id.device_list_recycler_list);
        // Only the layout manager is set here; the adapter arrives with the first query change.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(llm);
        recyclerView.setRecyclerViewTopPadding(16.0F);

        if (pastedText != null) {

            // Runs after the listener and layout manager are set, so any query change it causes
            // finds both ready.
            this.searchView.setPastedText(pastedText);
        }

        setIdsForAutomaticTests();

        return rootView;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {

        if (uiConfig == null) {

            uiConfig = new FragmentUiConfig(R.string.devices_list_search_devices, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
        }

        return uiConfig;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        //empty
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {
        //empty
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus is requested on every resume, including a return from the back stack.
        searchView.focus();
    }

    @Override
    public Disposable onRefreshRequired() {
        // Null means there is nothing to refresh, because the list is fixed by the arguments.
        return null;
    }

    /**
     * Set ids for automation tests proposes
     */
    private void setIdsForAutomaticTests() {

        ViewUtils.setInfoForAutomaticTest(searchView, "at_connected_devices_search_bar");
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return DeviceListSearchFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Search device screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Devices;
    }

    @Override
    public boolean onBackButtonPressed() {

        // Hides the keyboard before the screen is left.
        dismissKeyBoard();
        return true;
    }
}
