/*
 * Shows a paged walkthrough of cable and socket setup in a view pager, with a shared bottom bar
 * whose two buttons change role from page to page. Resource ids and the horizon flag come from the
 * fragment arguments read in onCreate. They are handed to the custom adapter built in
 * onCreateView, and lastPagePos caches that adapter's final page index. When the horizon flag is
 * set, the first page asks a yes/no question whose answer is passed to the adapter through
 * loadResources. The adapter gets this fragment as its OnHorizonAnswer listener, and
 * onHorizonAnswer re-reads the last index before advancing a page.
 */
package belnetor.dma.ui.onboarding.wizard.sockets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.onboarding.BaseOnboardingFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ProgressMonitoring;

public class WizardSocketSetupFragment extends BaseOnboardingFragment implements WizardSocketSetupCustomAdapter.OnHorizonAnswer {

    // UI
    private FragmentUiConfig uiConfig;

    // VIEW
    private View root;
    /**
     * Custom pager holding the pages; every navigation step reads its current item to decide which
     * buttons to show.
     */
    private WizardSocketCustomViewPager pager;
    private WizardSocketSetupCustomAdapter adapter;
    private SourceButton noButton;
    private SourceButton yesButton;

    // ATTRIBUTES
    private int lastPagePos;
    /**
     * When true, page 0 shows both the yes and the no button instead of a single Next or Done
     * button.
     */
    private boolean isHorizon = false;

    // Fragment argument keys
    private static final String ICONS = "ICONS";
    /**
     * Bundle keys shared by the two factory methods and onCreate, so all three must use the same
     * strings.
     */
    private static final String DESCRIPTIONS = "DESCRIPTIONS";
    private static final String ICONS_HORIZON = "ICONS_HORIZON";
    private static final String DESCRIPTIONS_HORIZON = "DESCRIPTIONS_HORIZON";
    private static final String HORIZON = "HORIZON";

    /**
     * A key missing from the bundle reads back as 0, so the horizon ids are 0 when the
     * two-argument factory is used.
     */
    private int iconsResId;
    private int descResId;
    private int iconsResIdHorizon;
    private int descResIdHorizon;

    /**
     * Builds arguments without horizon resources, so onCreate later reads isHorizon as false.
     */
    public static Bundle getFragmentArguments(int iconsResId, int descResId) {
        Bundle args = new Bundle();
        args.putInt(ICONS, iconsResId);
        args.putInt(DESCRIPTIONS, descResId);
        return args;
    }

    /**
     * Builds arguments for the yes/no variant, carrying a second icon and description set for the
     * adapter to switch to.
     */
    public static Bundle getFragmentArguments(int iconsResId, int descResId, int iconsResIdHorizon, int descResIdHorizon, boolean horizon) {
        Bundle args = new Bundle();
        args.putInt(ICONS, iconsResId);
        args.putInt(DESCRIPTIONS, descResId);
        args.putInt(ICONS_HORIZON, iconsResIdHorizon);
        args.putInt(DESCRIPTIONS_HORIZON, descResIdHorizon);
        args.putBoolean(HORIZON, horizon);
        return args;
    }

    // *****************************************************************************************************************
    // * Inherited Methods
    // *****************************************************************************************************************

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return WizardSocketSetupFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Cable setup screens";
    }

    @Override
    public ProgressMonitoring.ProgressStep defaultProgressMonitoringValue() {
        return ProgressMonitoring.ProgressStep.Step_5;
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
        // Back walks the pager one page at a time, and only reports that it cannot go further once
        // page 0 is reached or the pager is not yet created.
        return moveToPreviousPage();
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION user_action) {

    }

    // *****************************************************************************************************************
    // * Life cycle Methods
    // *****************************************************************************************************************


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, every resource id stays 0 and isHorizon stays false.
        if (getArguments() != null) {
            Bundle args = getArguments();
            iconsResId = args.getInt(ICONS);
            descResId = args.getInt(DESCRIPTIONS);
            iconsResIdHorizon = args.getInt(ICONS_HORIZON);
            descResIdHorizon = args.getInt(DESCRIPTIONS_HORIZON);
            isHorizon = args.getBoolean(HORIZON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because setupBottomNavView looks up the bottom bar in it on every
        // page change.
        root = inflater.inflate(R.layout.wizard_socket_setup_main_page, container, false);
        pager =  root.findViewById(R.id.pager);
        // Must run after the pager is found, since setupViewPager sets its adapter and reads its
        // page count.
        setupViewPager();
        return root;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built lazily on the first request and then reused for later calls.
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(R.string.str_wizard_choose_socket_main_title, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this, "onboarding_hw_tutorial_toolbar");
        }
        return uiConfig;
    }


    // ------------------------------------------------------------------------
    // VIEWPAGER NAVIGATION RELATED METHODS
    // ------------------------------------------------------------------------

    private void moveToNextPage() {
        // Stops at the cached last index, so the pager never moves past the final page. The false
        // argument switches without the scroll animation, and the buttons are rebuilt for the new
        // page.
        if (pager.getCurrentItem() < lastPagePos) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            setupBottomNavView();
        }
    }

    /**
     * Method that handles back button clicks to control ViewPager navigation
     *
     * @return TRUE if ViewPager is on the first page and can not go back anymore,
     * FALSE if it is on any other page and viewpager went back to the previous page
     */
    private boolean moveToPreviousPage() {
        if (pager != null && pager.getCurrentItem() != 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, false);
            setupBottomNavView();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The parameter shadows the field, so the user's answer is passed on rather than the argument
     * flag. The call does nothing before setupViewPager has created the adapter.
     */
    private void moveToSelectedConfiguration(boolean isHorizon) {
        if (adapter != null) {
            adapter.loadResources(isHorizon, true);
        }
    }

    // ------------------------------------------------------------------------
    // VIEWPAGER & INNER NAV BUTTONS RELATED METHODS
    // ------------------------------------------------------------------------

    private void setupBottomNavView() {
        // Both buttons are first reset to the yes/no style and listeners, which overwrites any
        // Next or Done setup left from an earlier page. The visibility block below then re-applies
        // that setup where it is needed.
        View bottomNav = root.findViewById(R.id.bottom_nav);

        // NO Button
        noButton = bottomNav.findViewById(R.id.bottom_nav_left_button);

        noButton.setup(SourceButtonType.Tertiary, R.string.str_wizard_socket_setup_no_button);
        noButton.setOnClickListener(v -> {
            moveToSelectedConfiguration(false);
        });
        noButton.setIdForAutomaticTests("onboarding_wizard_socket_horizon_no_button");

        // YES button
        yesButton = bottomNav.findViewById(R.id.bottom_nav_right_button);

        yesButton.setup(SourceButtonType.Tertiary, R.string.str_wizard_socket_setup_yes_button);
        yesButton.setOnClickListener(v -> {
            moveToSelectedConfiguration(true);
        });
        yesButton.setIdForAutomaticTests("onboarding_wizard_socket_horizon_yes_button");

        // For example, with isHorizon true the user sees yes and no on page 0. With three pages
        // (lastPagePos 2), page 1 shows only Next and page 2 shows only Done. Without the flag and
        // with a single page, page 0 is also the last page, so Done appears at once.
        if (isHorizon && pager.getCurrentItem() == 0) {
            yesButton.setVisibility(View.VISIBLE);
            noButton.setVisibility(View.VISIBLE);
        } else {
            noButton.setVisibility(View.VISIBLE);
            yesButton.setVisibility(View.GONE);

            if (pager.getCurrentItem() == lastPagePos) {
                noButton.setup(SourceButtonType.Primary, R.string.label_done);
                noButton.setOnClickListener(v -> {
                    startEndSocketSetup();
                });
            } else {
                noButton.setup(SourceButtonType.Primary, R.string.label_next);
                noButton.setOnClickListener(v -> {
                    moveToNextPage();
                });
            }
        }
    }


    private void setupViewPager() {
        // The adapter receives both resource sets, the flag deciding which set it starts with, and
        // this fragment as the answer listener.
        adapter = new WizardSocketSetupCustomAdapter(getContext(), isHorizon, iconsResId, descResId, iconsResIdHorizon, descResIdHorizon, this);
        pager.setAdapter(adapter);
        // A count of 4 gives 3, and a missing adapter gives 0. An empty adapter gives -1, so
        // moveToNextPage never advances.
        lastPagePos = pager.getAdapter() != null ? pager.getAdapter().getCount() - 1 : 0;
        setupBottomNavView();
    }

    private void startEndSocketSetup() {
        // Opens the closing setup screen as a secondary fragment with no arguments.
        SecondaryFragmentManager.showSecondaryFragment(WizardEndSocketSetup.class.getName(), null, getContext());
    }

    @Override
    public void onHorizonAnswer() {
        // Re-reads the count before advancing, so moveToNextPage and the Done check use the
        // adapter's current page count instead of the value cached at setup.
        lastPagePos = pager.getAdapter() != null ? pager.getAdapter().getCount() - 1 : 0;
        moveToNextPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the buttons on resume so that their roles match whatever page the pager is
        // showing.
        setupBottomNavView();
    }
}
