/*
 * Bottom sheet that offers ways to pause internet: an open-ended pause, a timed pause, or one of
 * the schedule templates fetched while the sheet is resumed. Templates arrive through an Rx
 * subscription added in onResume and cleared in onPause, and each result rebuilds the adapter. The
 * adapter reports selections through onSelectedItem. On Set, the fragment puts either a radio-list
 * index or the matching template into a Bundle and sends it to the OnDialogFragmentListener found
 * in onAttach. It then either navigates home or dismisses itself.
 */
package belnetor.dma.ui.network.devices;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.comm.CpeWifiScheduleManager;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.swat.SWATTemplate;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.home.new_home.HomeFragment_new;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

/**
 * Bottom Sheet that shows options to pause internet
 */

public class PauseBottomSheetFragment extends BottomSheetDialogFragment implements PauseBottomSheetAdapter.OnSelectedItem {

    /**
     * Resolved once in onAttach, preferring the parent fragment over the host context. If neither
     * implements the interface it stays null, and Set sends nothing.
     */
    private OnDialogFragmentListener mListener = null;

    /**
     * Mirrors the adapter's last reported selection: the row index, the hour index (-1 for none)
     * and that row's title.
     */
    private int selectItemPosition = 0;
    private int selectedHourIndex = -1;
    private String selectedSWATTemplate = "";
    /**
     * Holds the template subscription. It is cleared in onPause so results stop arriving while the
     * sheet is not resumed.
     */
    private CompositeDisposable pauseScheduleDisposable = new CompositeDisposable();

    // SWAT
    private ArrayList<SWATTemplate> currentTemplates = new ArrayList<>(0);
    private PauseBottomSheetAdapter pauseBottomSheetAdapter = null;

    private RecyclerView mRecyclerView = null;
    private SourceButton setButton;

    /**
     * Each emission replaces the template list and builds a new adapter, which starts again with
     * row 0 highlighted. The cast requires the emitted list to be an ArrayList.
     */
    private final Consumer<List<SWATTemplate>> onNextTemplates = swatTemplates -> {
        currentTemplates = (ArrayList<SWATTemplate>) swatTemplates;
        setupRecyclerView(currentTemplates);
    };

    /**
     * Errors leave an existing list untouched. If no list was built yet, the fixed rows are shown
     * without templates.
     */
    private Consumer<Throwable> onError = throwable -> {
        // Errors leave an existing list alone. A first failure still builds the list from whatever
        // templates are already held.
        if (pauseBottomSheetAdapter == null) setupRecyclerView(currentTemplates);
    };

    public PauseBottomSheetFragment() {
    }

    /**
     * Starts with two fixed rows: pause now (type 1, position 0) and time frame (type 2, position
     * 1). Then one type-1 row is added per template, with spaces in its summary turned into line
     * breaks, so "Mon 08:00" shows as "Mon" over "08:00".
     */
    private ArrayList<ItemSample> getItems() {

        ArrayList<ItemSample> items = new ArrayList<>();
        items.add(new ItemSample(getResources().getString(R.string.str_device_pause_selection_pause_now), "Open end", 1));
        items.add(new ItemSample(getResources().getString(R.string.str_device_pause_selection_time_frame), "test", 2));

        // Add SWAT templates
        for (int i = 0; i < currentTemplates.size(); i++) {
            SWATTemplate currentTemplate = currentTemplates.get(i);
            String summary = CpeWifiScheduleManager.getScheduleInfoSummary(getContext(), new CPE_WifiSchedule(currentTemplate));
            String summaryWithBrInsteadSpaces = summary.replace(" ", "\n");
            items.add(new ItemSample(currentTemplate.getTitle(), summaryWithBrInsteadSpaces, 1));
        }

        return items;
    }

    /**
     * Row 0 maps to 4 and row 1 to the chosen hour index, 0 to 3 or -1. Any other row maps to 4.
     * For example, row 1 with 2h tapped gives 1.
     */
    private int getRadioListIndex() {

        if (selectItemPosition == 0) return 4;

        else if (selectItemPosition == 1) return selectedHourIndex;

        return 4;
    }

    /**
     * Returns the first template with an equal title, or null if none matches, so duplicate titles
     * resolve to the earliest one.
     */
    private SWATTemplate getTemplateFromTitle(String title) {

        for (int i = 0; i < currentTemplates.size(); i++) {
            if (currentTemplates.get(i).getTitle().equals(title)) return currentTemplates.get(i);
        }

        return null;
    }

    /**
     * Rows 0 and 1 send PAUSE_ID with RADIO_LIST_VALUE. Later rows look up a template by title and
     * send SWAT_TEMPLATE only if one is found. Whether or not anything was sent, the sheet then
     * navigates home when its parent is PauseSelectDevicesFragment, and otherwise dismisses
     * itself, ignoring any exception from dismiss.
     */
    private void onSetClicked() {

        // Get info of selected item when set button is pressed
        if (mListener != null && selectItemPosition != -1) {
            Bundle bundle = new Bundle();
            if ( selectItemPosition < 2 ) {
                bundle.putInt("RADIO_LIST_VALUE", getRadioListIndex());
                mListener.onOkCalled(SectionsId.PAUSE_ID, bundle);
            }
            else {
                SWATTemplate template = getTemplateFromTitle(selectedSWATTemplate);
                if(template != null) {
                    bundle.putParcelable("SWAT_TEMPLATE", template);
                    mListener.onOkCalled(SectionsId.SWAT_TEMPLATE, bundle);
                }
            }
        }

        if( getParentFragment() instanceof PauseSelectDevicesFragment ) {
            SecondaryFragmentManager.showSecondaryFragment(HomeFragment_new.class.getName(),
                    HomeFragment_new.getFragmentArguments(true), SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, getContext());
        }
        else {
            try { dismiss();
            } catch(Exception ignored){}
        }
    }

    /**
     * Builds a new adapter from getItems, which reads currentTemplates, and gives it a vertical
     * linear layout manager. It needs mRecyclerView, so it only works after onViewCreated.
     */
    private void setupRecyclerView(ArrayList<SWATTemplate> items) {

        pauseBottomSheetAdapter = new PauseBottomSheetAdapter(this, getItems());
        mRecyclerView.setAdapter(pauseBottomSheetAdapter);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps a listener already set, so reattaching does not replace it.
        if (mListener != null) return;
        if (getParentFragment() instanceof OnDialogFragmentListener) {
            mListener = (OnDialogFragmentListener) getParentFragment();
        } else if (context instanceof OnDialogFragmentListener) {
            mListener = (OnDialogFragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen's display name with SmapiManager for the fragment class.
        SmapiManager.setFragmentName(PauseBottomSheetFragment.class, "Pause options selection screen");
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseScheduleDisposable.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh template request is added on every resume.
        pauseScheduleDisposable.add(CpeDeviceManager.getInstance().getSWATTemplates(onNextTemplates, onError));
    }

    @Override
    public void onSelectedItem(int position, int hourIndex, String swatTemplateTitle) {

        // A position of -1 disables Set, and nothing in this class enables it again.
        if (position == -1) setButton.setEnabled(false);
        this.selectItemPosition = position;
        this.selectedHourIndex = hourIndex;
        this.selectedSWATTemplate = swatTemplateTitle;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageButton closeButton = view.findViewById(R.id.bottom_sheet_button_close);
        mRecyclerView = view.findViewById(R.id.recyclerview_pause_internet);
        setButton = view.findViewById(R.id.button_pause_internet);

        setButton.setOnClickListener(v -> onSetClicked());
        closeButton.setOnClickListener(v -> dismiss());

        setButton.isEnabled();
        setButton.setup(SourceButtonType.Primary, R.string.str_device_details_pause_set_button);
    }

    @Override
    public int getTheme() {
        // Uses the bottom-sheet dialog style instead of the default theme.
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_pause_internet_all, container, false);
    }
}
