/*
 * Shows a paged hardware-setup tutorial, then hands off to a connection screen. Its icons and
 * descriptions come from two array resource ids passed in the arguments. onCreate reads the ids,
 * and onCreateView resolves them into int arrays through AppConfigurator before it builds the
 * ViewPager, because the inner adapter reads the fragment's icons, desc and numPages fields
 * directly. A TabLayout bound to the pager drives the bottom buttons: Next selects the following
 * tab, and reaching the last tab turns Skip into a primary Done button and hides Next. Skip or
 * Done opens either the manual connection screen or the connection chooser, depending on a
 * configuration feature flag.
 */
package belnetor.dma.ui.onboarding.wizard;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.textview.CircularTextView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.onboarding.BaseOnboardingFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ProgressMonitoring;
import belnetor.dma.ui.utils.views.ViewUtils;

public class WizardSetupFragment extends BaseOnboardingFragment {
    /**
     * Built on first request by onGetFragmentUiconfig and reused for every later call.
     */
    private FragmentUiConfig uiConfig;
    /**
     * Page count exposed by the adapter, taken from the icon array length, so it stays 0 until
     * loadResources runs with a context.
     */
    private int numPages;
    /**
     * Array resource ids read from the ICONS and DESCRIPTIONS arguments; both stay 0 when the
     * fragment has no arguments.
     */
    private int iconsResId;
    private int descResId;
    /**
     * Resolved resource ids indexed by page position; the two arrays are read in parallel, so desc
     * needs at least as many entries as icons.
     */
    private int[] icons;
    private int[] desc;
    private TabLayout tabLayout;
    private SourceButton nextButton;
    private SourceButton skipButton;

    /**
     * Builds the bundle that onCreate reads; the keys used here must match the ones read there.
     */
    public static Bundle getFragmentArguments(int iconsResId, int descResId){
        Bundle args=new Bundle();
        args.putInt("ICONS",iconsResId);
        args.putInt("DESCRIPTIONS",descResId);
        return args;
    }

    /**
     * Resolves the two array ids into parallel int arrays and sizes the pager from the icon count.
     * Without a context nothing changes, so icons and desc stay null and numPages keeps its
     * previous value.
     */
    private void loadResources(){
        if (getContext()!=null){
            Pair<int[],int[]> ipair=AppConfigurator.getWizardCableConnections(getContext(),iconsResId,descResId);
            icons=ipair.first;
            desc=ipair.second;
            numPages=icons.length;
        }
    }

    /**
     * Non-static so it can read the enclosing fragment's icons, desc and numPages; it builds a
     * fresh view for each requested position and keeps no cache of its own.
     */
    public class WizardSetupAdapter extends PagerAdapter{
        private final LayoutInflater inflater;

        /**
         * Page numbers start at 1, so position 0 shows "1"; the icon and the text come from the
         * same index of the two resolved arrays.
         */
        private View getTutorialPage(int pos,LayoutInflater inflater, ViewGroup container){
            View root=inflater.inflate(R.layout.wizard_setup_page,container,false);
            CircularTextView circularText=root.findViewById(R.id.circularNumPage);
            circularText.setText(String.valueOf(pos+1));
            AppCompatImageView img = root.findViewById(R.id.icon);
            img.setImageResource(icons[pos]);
            AppCompatTextView description=root.findViewById(R.id.description);
            description.setText(desc[pos]);
            setIdsForAutomaticTests(description, img);
            return root;
        }

        private void setIdsForAutomaticTests(TextView description, ImageView img) {
            ViewUtils.setInfoForAutomaticTest(description, "onboarding_hw_tutorial_description_label");
            ViewUtils.setInfoForAutomaticTest(img, "onboarding_hw_tutorial_image");
        }

        /**
         * The returned view is itself the key object, which is why isViewFromObject compares by
         * identity and destroyItem can cast it back to a View.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view=getTutorialPage(position,inflater,container);
            container.addView(view,0);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,@NonNull Object object) {
            container.removeView((View)object);
        }

        private WizardSetupAdapter(Context context){
            this.inflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return numPages;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view==object;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without arguments both resource ids keep their default of 0 and the page count is forced
        // to 0.
        if (getArguments()!=null){
            Bundle arg=getArguments();
            iconsResId=arg.getInt("ICONS");
            descResId=arg.getInt("DESCRIPTIONS");
        }else{
            numPages=0;
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root= inflater.inflate(R.layout.wizard_setup_main_page,container,false);
        // Resources must be loaded before the pager is set up, because the adapter count and the
        // last-page index are read there. The tab listener uses the buttons, which are assigned
        // right after and before any user can change tabs.
        loadResources();
        setupViewPager(root);
        setupBottomNavView(root);
        return root;

    }

    private void setupBottomNavView(View root) {
        View bottomNavLayout = root.findViewById(R.id.bottom_nav);
        skipButton = bottomNavLayout.findViewById(R.id.bottom_nav_left_button);
        skipButton.setup(SourceButtonType.Tertiary, R.string.label_skip);
        skipButton.setOnClickListener((v) -> {
                    showChooseConnectionWizard();
                }
        );
        skipButton.setIdForAutomaticTests("onboarding_skip_hw_tutorial_button");
        nextButton = bottomNavLayout.findViewById(R.id.bottom_nav_right_button);
        nextButton.setup(SourceButtonType.Primary, R.string.label_next);
        nextButton.setOnClickListener((v) -> {
                    moveToNextPage();
                }
        );
        nextButton.setIdForAutomaticTests("onboarding_next_hw_tutorial_page_button");
    }

    /**
     * Moves the linked ViewPager by selecting the next tab. On the last tab getTabAt returns null
     * and nothing happens; if no tab is selected, -1 + 1 selects tab 0.
     */
    private void moveToNextPage() {
        TabLayout.Tab nextTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1);
        if (nextTab != null) {
            nextTab.select();
        }
    }

    private void setupViewPager(View root){
        final ViewPager viewPager = root.findViewById(R.id.pager);
        tabLayout=root.findViewById(R.id.tabDots);
        ViewUtils.setInfoForAutomaticTest(tabLayout, "onboarding_hw_tutorial_slider");

        viewPager.setAdapter(new WizardSetupAdapter(getContext()));

        // Captured once after the adapter is attached: with 4 pages this is 3, and with no pages
        // it becomes -1, which matches no tab position.
        final int lastPagePos = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() - 1 : 0;
        // Passing true lets the tabs follow later adapter changes. The selection listener is added
        // afterwards, so the initial selection of the first tab does not run it.
        tabLayout.setupWithViewPager(viewPager, true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On the last page Skip becomes the primary Done action and takes over the Next
                // button's test id while Next is hidden; any other page restores both buttons and
                // their usual ids.
                if(lastPagePos == tab.getPosition()) {
                    skipButton.setup(SourceButtonType.Primary, R.string.label_done);
                    skipButton.setIdForAutomaticTests("onboarding_next_hw_tutorial_page_button");
                    nextButton.setVisibility(View.GONE);
                    nextButton.setIdForAutomaticTests("");
                } else {
                    skipButton.setup(SourceButtonType.Tertiary, R.string.label_skip);
                    skipButton.setIdForAutomaticTests("onboarding_skip_hw_tutorial_button");
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setIdForAutomaticTests("onboarding_next_hw_tutorial_page_button");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig==null){
            uiConfig=new FragmentUiConfig(R.string.wizard_setup_cable_connections_main_title, 0, false,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,false,null,this,"onboarding_hw_tutorial_toolbar");
        }
        return uiConfig;
    }

    @Override
    public boolean onBackButtonPressed() {
        //do nothing
        return true;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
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
    public Class<? extends Fragment> currentFragmentClass() {
        return WizardSetupFragment.class;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Router hardware setup screens";
    }

    @Override
    public ProgressMonitoring.ProgressStep defaultProgressMonitoringValue() {
        // Reports the same progress step as the socket selection screen.
        return ProgressMonitoring.ProgressStep.Step_5;
    }

    private void showChooseConnectionWizard(){
        // Without the camera-based connection feature the chooser is skipped: the manual-entry
        // event is tracked and the connection screen opens directly in MANUAL mode. Otherwise the
        // user picks the connection type on the chooser screen.
        if (!AppConfigurator.hasNetworkConnectionWithCameraFeature()){
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.Enter_Wifi_Instruction,
                    "manualInput"), SmapiManager.UIeventElement.BUTTON);
            SecondaryFragmentManager.showSecondaryFragment(WizardSetupConnectionFragment.class.getName(),
                    WizardSetupConnectionFragment.Companion.getFragmentArguments(WizardSetupConnectionFragment.WizardConnType.MANUAL),
                    getContext());
        }else {
            SecondaryFragmentManager.showSecondaryFragment(WizardChooseConnectionFragment.class.getName(), null,
                    getContext());
        }
    }
}
