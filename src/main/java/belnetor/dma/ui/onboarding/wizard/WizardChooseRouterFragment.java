/*
 * Shows the onboarding step where the user picks a router model from a list that AppConfigurator
 * builds out of resource arrays. onCreate builds the list once. With exactly one entry it keeps
 * that item; otherwise it wraps the list in a grid adapter. onCreateView finds both containers and
 * shows one of them. Both the grid tiles and the single continue button lead to
 * startHardwareSetup, which records the chosen model and opens the hardware setup screen. A
 * separate button opens the not-supported screen, with the error type chosen from build flags, and
 * many views get ids for automated tests.
 */
package belnetor.dma.ui.onboarding.wizard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.ui.RouterSelection;
import belnetor.dma.ui.onboarding.BaseOnboardingFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ProgressMonitoring;
import belnetor.dma.ui.utils.views.ViewUtils;

public class WizardChooseRouterFragment extends BaseOnboardingFragment {

    private FragmentUiConfig uiConfig;

    /**
     * Inflated layout, kept so setSingleRouterView can reach views outside singleRouterView, such
     * as the background and the icon.
     */
    private View root;

    private ConstraintLayout singleRouterView;
    private ConstraintLayout multipleRouterView;

    private AppCompatTextView titleTextView;
    private SourceButton otherRouterButton;

    /**
     * Set in onCreate from the list size; it picks the layout in onCreateView and the toolbar
     * title in onGetFragmentUiconfig.
     */
    private boolean isSingleRouter = true;
    /**
     * Set only when the list has exactly one entry; the continue button passes it to
     * startHardwareSetup.
     */
    private RouterSelection singleRouterItem = null;

    /**
     * Set whenever the list size is not one, including zero, so an empty list gives a grid with no
     * tiles.
     */
    private CustomAdapter routerListAdapter = null;

    /**
     * Test ids by tile position; getView checks the position against this list's size, so only the
     * first three tiles get ids.
     */
    private List<String> getAutomaticTestIdsForRouterImages(){
        return Arrays.asList("onboarding_select_vox_first_router",
                "onboarding_select_vox_second_router",
                "onboarding_select_vox_third_router");
    }

    /**
     * Label ids paired by index with the image ids above; getView reads both at the same position.
     */
    private List<String> getAutomaticTestIdsForRouterLabels(){
        return Arrays.asList("at_onboarding_select_vox_first_router_label",
                "at_onboarding_select_vox_second_router_label",
                "at_onboarding_select_vox_third_router_label");
    }

    @Override
    public ProgressMonitoring.ProgressStep defaultProgressMonitoringValue() {
        return ProgressMonitoring.ProgressStep.Step_5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list and the adapter, which needs a context, are built before super.onCreate and
        // only when a context is attached.
        if(getContext() != null){
            List<RouterSelection> routersList = createOnboardingRouterSelectionList();

            // For example, three entries give a grid of three tiles, one entry gives the single
            // view, and zero entries give an empty grid.
            isSingleRouter = routersList.size() == 1;
            if(isSingleRouter) singleRouterItem = routersList.get(0);
            else routerListAdapter = new CustomAdapter(getContext(), routersList);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_wizard_choose_router, container, false);

        singleRouterView = root.findViewById(R.id.single_router_view);
        multipleRouterView = root.findViewById(R.id.multiple_router_view);

        titleTextView = root.findViewById(R.id.wizard_choose_router_subtitle);
        otherRouterButton = root.findViewById(R.id.wizard_choose_router_other_button);

        if(isSingleRouter) setSingleRouterView();
        else setMultipleRouterView();

        // The error type depends on the build: UnsupportedRouter when none of the four build flags
        // is set, otherwise NotAVox. For example, a UK build makes the negated condition false, so
        // NotAVox is shown.
        otherRouterButton.setOnClickListener(view -> SecondaryFragmentManager.showSecondaryFragment(WizardRouterNotSupportedOrError.class.getName(),
                WizardRouterNotSupportedOrError.Companion.getFragmentArguments(
                        !AppConfigurator.isUKBuild() && !AppConfigurator.isGRBuild() && !AppConfigurator.isIEBuild() && !AppConfigurator.isITBuild()
                                ?  WizardRouterNotSupportedOrError.ErrorType.UnsupportedRouter : WizardRouterNotSupportedOrError.ErrorType.NotAVox),
                getContext()));

        ViewUtils.setInfoForAutomaticTest(titleTextView, "onboarding_select_vox_description_label");

        otherRouterButton.setIdForAutomaticTests("onboarding_cant_find_router_button");

        return root;
    }

    /**
     * Grid adapter whose tiles start hardware setup; as an inner class it can call the enclosing
     * fragment's setup and test-id methods.
     */
    public class CustomAdapter extends ArrayAdapter<RouterSelection> {
       public CustomAdapter(Context context, List<RouterSelection> routers) {
           // The layout resource is 0 because getView is overridden and inflates its own tile
           // layout.
           super(context, 0 , routers);
       }

       @Override
       public View getView(final int position, View convertView, ViewGroup parent) {
           LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           if (inflater != null) {
               // A fresh tile is inflated on each call, replacing whatever view was passed in.
               convertView = inflater.inflate(R.layout.multiple_selection_tile, null);
           }

           ShadowedCardView cardView =  convertView.findViewById(R.id.choose_device_card);
           TextView itemName = convertView.findViewById(R.id.choose_device_item);
           ImageButton itemIcon = convertView.findViewById(R.id.choose_device_image);

           RouterSelection itemForCurrentPosition = getItem(position);

           // A null item returns the tile with no data and no click handlers.
           if(itemForCurrentPosition == null) return convertView;

           // Both the card and the image start setup, so a tap anywhere on the tile counts.
           cardView.setOnClickListener(view -> startHardwareSetup(itemForCurrentPosition));
           itemIcon.setOnClickListener(view -> startHardwareSetup(itemForCurrentPosition));

           //Set data
           if(!AppConfigurator.hasRoutersNameAvailable()) itemName.setVisibility(View.GONE);
           else itemName.setText(itemForCurrentPosition.getRouterNameId());

           itemIcon.setImageResource(itemForCurrentPosition.getRouterImgId());

           //Sets automatic tests for grid items
           if(position < getAutomaticTestIdsForRouterImages().size()){
               // For example, position 1 gets onboarding_select_vox_second_router for its image
               // and the matching label id, while position 3 and beyond get none.
               ViewUtils.setInfoForAutomaticTest(itemName, getAutomaticTestIdsForRouterLabels().get(position));
               ViewUtils.setInfoForAutomaticTest(itemIcon, getAutomaticTestIdsForRouterImages().get(position));
           }

           return convertView;
       }
    }


    private void startHardwareSetup(RouterSelection item){

        // Saves the model's image resource id as the user's choice, then opens the hardware setup
        // screen with the chosen item as its arguments.
        AppConfigurator.setHardwareModelUserSelection(item.getRouterImgId());
        SecondaryFragmentManager.showSecondaryFragment(WizardStartHardwareSetup.class.getName(), WizardStartHardwareSetup.getFragmentArguments(item), getContext());

    }

    private void setMultipleRouterView(){

        //Set up the grid
        GridView routerGridView = multipleRouterView.findViewById(R.id.wizard_choose_router_list);
        // The adapter was built in onCreate; here it is only attached to the grid.
        routerGridView.setAdapter(routerListAdapter);

        //Set texts
        otherRouterButton.setup(SourceButtonType.Tertiary, R.string.wizard_choose_router_not_in_list);
        titleTextView.setText(R.string.wizard_choose_router_main_desc);

        multipleRouterView.setVisibility(View.VISIBLE);
    }

    private void setSingleRouterView(){

        //Hides unused text
        titleTextView.setVisibility(View.GONE);

        //Change the background color
        root.findViewById(R.id.background).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.primary_bg, null));

        //Sets up the continue button
        SourceButton button = singleRouterView.findViewById(R.id.wizard_choose_router_continue_button);
        button.setup(SourceButtonType.Primary, R.string.str_continue);
        // singleRouterItem was set in onCreate when the list had exactly one entry.
        button.setOnClickListener(view -> startHardwareSetup(singleRouterItem));

        //Sets text for the other router button
        otherRouterButton.setup(SourceButtonType.Tertiary, R.string.wizard_single_router_not_listed_button);

        singleRouterView.setVisibility(View.VISIBLE);

        //Automatic tests
        button.setIdForAutomaticTests("onboarding_continue_hw_tutorial_single_vox_button");
        // The icon is looked up by an id from the Firebase R class, not from the app's own
        // resources.
        ViewUtils.setInfoForAutomaticTest(root.findViewById(com.google.firebase.R.id.icon), "at_onboarding_single_router_image");
        ViewUtils.setInfoForAutomaticTest(root.findViewById(R.id.single_router_description), "at_onboarding_single_router_desc");

    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Cached after the first call; the title follows isSingleRouter, which onCreate set
        // earlier.
        if(uiConfig == null) uiConfig = new FragmentUiConfig(isSingleRouter?R.string.single_router_section_title:R.string.wizard_choose_router_main_title,
                0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this, "onboarding_select_vox_toolbar");
        return uiConfig;
    }

    private List<RouterSelection> createOnboardingRouterSelectionList(){
        // Four resource arrays are passed to AppConfigurator, which builds the RouterSelection
        // items: list icons, titles, setup icons and setup descriptions.
        return AppConfigurator.getWizardRouterList(R.array.wizard_choose_router_icons, R.array.wizard_choose_router_titles,
                R.array.wizard_choose_router_setup_icons, R.array.wizard_choose_router_setup_descs);
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return WizardChooseRouterFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Choose your router screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    @Override
    public boolean onBackButtonPressed() {
        // Returns false for every back press, unlike Vox15Fragment, which returns true.
        return false;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION user_action) {

    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }
}
