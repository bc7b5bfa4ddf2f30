/*
 * Shows a swipeable onboarding tutorial in which each page has a title, a description and a Lottie
 * animation that plays an intro once and then switches to a looping clip. The creating code packs
 * resource ids and two flags into the arguments bundle, and onCreate reads them back. onCreateView
 * then loads the page data through AppConfigurator and builds the ViewPager, its tab dots and the
 * bottom buttons, in that order. The pages array is shared with the inner adapter, which stores
 * each page's animation view in it; the tab listener later reads that view back to restart the
 * animation. The tutorial ends through DMANavigationCL's userCompleteTutorial.
 */
package belnetor.dma.ui.onboarding;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.google.android.material.tabs.TabLayout;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.ui.tutorial.TutorialPageInfo;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ProgressMonitoring;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Hosts the pager, keeps the state the adapter and tab listener share, and answers the onboarding
 * base class's configuration callbacks.
 */
public class TutorialFragment extends BaseOnboardingFragment{
    // Parameters coming from parent activity
    private int titlesResId, descResId, animResId, animLoopResId;
    /**
     * Together with AppConfigurator.hasTutorialNavigationButtons, decides whether the bottom
     * buttons get listeners, stay invisible or are removed from the layout.
     */
    private boolean showSkipBtn;
    /**
     * Selects the toolbar setup in setFragmentUIconfigParameters: a titled toolbar with a back
     * icon when true, no title and no icon otherwise.
     */
    private boolean fromSettings = false;

    // Local variables
    private TutorialPageInfo[] pages;
    private SourceButton skipButton;
    private SourceButton continueButton;
    private TabLayout tabLayout;
    /**
     * Returned by the adapter's getCount, so it has to be set before the adapter is attached to
     * the pager.
     */
    private int numPages;

    /**
     * Kept as a field so the tab selection listener can reuse its setupTutorialAnimation.
     */
    private TutorialAdapter tAdapter;

    // UI Config
    private FragmentUiConfig uiConfig;
    /**
     * Rewritten on every onGetFragmentUiconfig call from fromSettings, before the config object is
     * built.
     */
    private int uiConfigTitle;
    private FragmentUiConfig.TOOLBAR_BACK_ICONS uiConfigIcon;
    private boolean uiConfigShadow;

    /**
     * Static function used to retrieve the Bundle for arguments of the fragment
     * @param titlesResId
     * @param descResId
     * @param animResId
     * @param withSkip
     * @return {@link Bundle}
     */
    public static Bundle getFragmentArguments(int titlesResId, int descResId,
                                              int animResId, int animLoopResId, boolean withSkip, boolean includeInSettings) {
        // The keys written here must match the ones onCreate reads; a renamed key would silently
        // read back 0 or false.
        Bundle args = new Bundle();
        args.putInt("TITLES", titlesResId);
        args.putInt("DESCRIPTIONS", descResId);
        args.putInt("ANIMATION", animResId);
        args.putInt("ANIMATION_LOOP", animLoopResId);
        args.putBoolean("WITH_SKIP", withSkip);
        args.putBoolean("FROM_SETTINGS",includeInSettings);
        return args;
    }

    /**
     * Get info about pages
     */
    private void loadResources(){
        // Runs only while attached to a context; otherwise pages and numPages keep whatever values
        // they already had.
        if(getContext() != null) {
            pages = AppConfigurator.getTutorials(getContext(), titlesResId, descResId, animResId, animLoopResId);
            // Set count for tutorial screen
            numPages = pages.length;
        }
    }

    /**
     * Make slide move to next screen
     */
    private void moveToNextPage(){
        // getTabAt returns null past the last tab, so on the last page this does nothing instead
        // of wrapping around.
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1);
        if (tab != null)
            tab.select();
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so all state has
     * to come from the arguments bundle.
     */
    public TutorialFragment() {}

    /**
     * Return a new instance of the fragment
     * @param titlesResId
     * @param descResId
     * @param animResId
     * @param withSkip
     * @return {@link TutorialFragment}
     */
    public static TutorialFragment newInstance(int titlesResId, int descResId, int animResId, int animLoopResId, boolean withSkip, boolean includeInSettings) {
        TutorialFragment pageFrg = new TutorialFragment();
        // Example: newInstance(t, d, a, l, true, false) stores WITH_SKIP=true and
        // FROM_SETTINGS=false, which onCreate copies into showSkipBtn and fromSettings.
        pageFrg.setArguments(getFragmentArguments(titlesResId, descResId, animResId ,animLoopResId, withSkip, includeInSettings));
        return pageFrg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extract arguments from bundle
        if(getArguments() != null) {
            Bundle bundle = getArguments();
            titlesResId = bundle.getInt("TITLES");
            descResId = bundle.getInt("DESCRIPTIONS");
            animResId = bundle.getInt("ANIMATION");
            animLoopResId = bundle.getInt("ANIMATION_LOOP");
            // Missing flags default to false, which means no skip button and the onboarding (not
            // settings) toolbar.
            showSkipBtn = bundle.getBoolean("WITH_SKIP", false);
            fromSettings = bundle.getBoolean("FROM_SETTINGS", false);
        }else{
            // Without arguments the resource ids stay 0 and the adapter reports no pages.
            numPages = 0;
        }

        // Arguments are read before super.onCreate, so the fields are already set by the time the
        // base class continues its creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view
        View view = inflater.inflate(R.layout.tutorial_main_layout, container, false);
        // Must run before setupViewPager, because the adapter takes its page count from numPages.
        loadResources();
        setupViewPager(view);
        setupBottomButton(view);
        // Must come last, because it uses skipButton, continueButton and tabLayout, which the two
        // setup calls above assign.
        setIdsForAutomaticTests();

        return view;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {

        // When not opened from settings, this clears uiConfig, so a new object is built on every
        // call; from settings, the first object built is cached and returned afterwards.
        setFragmentUIconfigParameters();

        if (uiConfig == null) {
            // Example: fromSettings true gives the settings_app_tutorial title, a shadow and the
            // back icon; false gives title 0, no shadow and NO_ICON.
            uiConfig = new FragmentUiConfig(
                    uiConfigTitle,
                    0,
                    uiConfigShadow,
                    uiConfigIcon,
                    false,
                    null,
                    this);
        }

        return uiConfig;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    @Override
    public ProgressMonitoring.ProgressStep defaultProgressMonitoringValue() {
        // The tutorial asks for the progress indicator to be hidden by default.
        return ProgressMonitoring.ProgressStep.Hidden;
    }

    @Override
    public boolean onBackButtonPressed() {
        // We don't want to have a back press action -> avoid to handle this
        return true;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
        // Nothing to do here
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        // Dialogs not used
        return null;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {}

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return TutorialFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "App animated tutorial";
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    private void setFragmentUIconfigParameters(){

        if(fromSettings){
            uiConfigTitle = R.string.settings_app_tutorial;
            uiConfigIcon = FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON;
            uiConfigShadow = true;
        }else {
            uiConfigTitle = 0;
            uiConfigIcon = FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON;
            uiConfigShadow = false;
            // Dropping the cached config forces onGetFragmentUiconfig to build a fresh one from
            // the values just set.
            uiConfig = null;
        }
    }

    /**
     * Set Ids for tests
     */
    private void setIdsForAutomaticTests(){
        skipButton.setIdForAutomaticTests("onboarding_skip_tutorial_button");
        continueButton.setIdForAutomaticTests("at_onboarding_next_tutorial_button");
        ViewUtils.setInfoForAutomaticTest(tabLayout, "onboarding_tutorial_slider");
    }

    /**
     * Setup botton navigation buttons
     * @param contentView
     */
    private void setupBottomButton(View contentView){

        // Match bottom buttons
        skipButton = contentView.findViewById(R.id.bottom_nav_left_button);
        skipButton.setup(SourceButtonType.Tertiary, R.string.label_skip);
        continueButton = contentView.findViewById(R.id.bottom_nav_right_button);
        continueButton.setup(SourceButtonType.Primary, R.string.label_next);

        // Three cases follow. With both flags true, the buttons get listeners. With both flags
        // false, the buttons are INVISIBLE and keep their space. With only one flag true, for
        // example showSkipBtn true but no navigation buttons configured, the buttons are GONE.
        if(showSkipBtn && AppConfigurator.hasTutorialNavigationButtons()) { // allow skip button only when such button is requested
            // Skip ends the tutorial straight away through the navigation singleton, while Next
            // only selects the following tab.
            skipButton.setOnClickListener(v -> DMANavigationCL.getInstance().userCompleteTutorial());
            continueButton.setOnClickListener(v -> moveToNextPage());
        }
        else if(!showSkipBtn && !AppConfigurator.hasTutorialNavigationButtons()){ // set INVISIBLE buttons such that the swiper remains centered
            skipButton.setVisibility(View.INVISIBLE);
            continueButton.setVisibility(View.INVISIBLE);
        }else{ //don't show buttons
            skipButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * Setup pager view
     * @param contentView
     */
    private void setupViewPager(View contentView){
        /*
         * Initialize objects
         */
        final ViewPager viewPager = contentView.findViewById(R.id.pager);
        tabLayout = contentView.findViewById(R.id.tabDots);

        // Set adapter for viewpager
        tAdapter =  new TutorialAdapter(getContext());
        viewPager.setAdapter(tAdapter);
        // Example: with 4 pages lastPagePos is 3; with 0 pages it becomes -1, so no tab ever
        // counts as the last page.
        int lastPagePos = 0;
        if(viewPager.getAdapter() != null){
            lastPagePos = viewPager.getAdapter().getCount() - 1;
        }

        // Attach the view pager to the tab strip
        tabLayout.setupWithViewPager(viewPager, true);
        // An effectively final copy is required because the anonymous listener below captures it.
        int finalLastPagePos = lastPagePos;
        // Set listener on tabs when is selected
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String logInfo = "position: " + tab.getPosition();


                /*
                 * Set navigation buttons
                 */
                if(finalLastPagePos == tab.getPosition()){
                    // On the last page without configured navigation buttons, the skip button
                    // turns into a visible primary Start button that completes the tutorial. With
                    // navigation buttons, it is only relabelled and keeps the listener from
                    // setupBottomButton.
                    if(!AppConfigurator.hasTutorialNavigationButtons()){
                        skipButton.setVisibility(View.VISIBLE);
                        skipButton.setup(SourceButtonType.Primary, R.string.label_start);
                        skipButton.setOnClickListener(v -> DMANavigationCL.getInstance().userCompleteTutorial());
                    }else{
                        skipButton.setup(SourceButtonType.Primary, R.string.label_start);
                    }
                    // Next is hidden on the last page because moveToNextPage would find no
                    // following tab.
                    continueButton.setVisibility(View.GONE);
                }else {
                    if(!AppConfigurator.hasTutorialNavigationButtons()){
                        // INVISIBLE rather than GONE keeps the dot strip centered while the button
                        // is hidden on earlier pages.
                        skipButton.setVisibility(View.INVISIBLE);
                    }else{
                        // Turns the button back into Skip when the user swipes back from the last
                        // page. Next reappears only when skipping was requested.
                        skipButton.setup(SourceButtonType.Tertiary, R.string.label_skip);
                        if(showSkipBtn){
                            continueButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Setup the animation
                LottieAnimationView lottieAnimationView = (LottieAnimationView) pages[tab.getPosition()].getAnimationView();
                // The view is null until the adapter has instantiated that page. Otherwise
                // selecting a tab restarts the page's intro, followed by its loop.
                if(lottieAnimationView != null) {
                    tAdapter.setupTutorialAnimation(lottieAnimationView,
                            pages[tab.getPosition()].getAnimation(),
                            pages[tab.getPosition()].getAnimationLoop());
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

    /**
     * Inner class to manage Tutorials
     */
    public class TutorialAdapter extends PagerAdapter {
        /**
         * Created from the context the adapter was built with and reused for every page.
         */
        final private LayoutInflater inflater;

        private TutorialAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Provide a layout inflated
         * @param position
         * @param inflater
         * @param container
         * @return {@link View}
         */
        private View getTutorialPage(int position, LayoutInflater inflater, final ViewGroup container){

            View myPageView;
            // Inflated without attaching to the container, because instantiateItem adds it itself.
            myPageView = inflater.inflate(R.layout.tutorial_page, container, false);

            LottieAnimationView animationView = myPageView.findViewById(R.id.tutorial_animation);

            // Set the animation View
            pages[position].setAnimationView(animationView);
            // Setup the animation
            setupTutorialAnimation(animationView, pages[position].getAnimation(), pages[position].getAnimationLoop());

            TextView title = myPageView.findViewById(com.google.firebase.R.id.title);
            title.setText(pages[position].getTitle());
            TextView description = myPageView.findViewById(R.id.description);
            description.setText(pages[position].getSubtitle());

            // Tags each page's animation, title and description with fixed test identifiers; every
            // page gets the same three identifiers.
            setIdsForAutomaticTests(animationView, title, description);

            return myPageView;
        }

        private void setIdsForAutomaticTests(LottieAnimationView animationView, TextView title, TextView description){
            ViewUtils.setInfoForAutomaticTest(animationView,"onboarding_tutorial_image");
            ViewUtils.setInfoForAutomaticTest(title,"onboarding_tutorial_title_label");
            ViewUtils.setInfoForAutomaticTest(description,"onboarding_tutorial_description_label");
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            View myPageView = getTutorialPage(position, inflater, container);

            // ViewPager places children by its own page positions, so the index used here does not
            // set the visible order.
            container.addView(myPageView, 0);

            // The returned view is the key ViewPager later passes to isViewFromObject and
            // destroyItem.
            return myPageView;
        }

        /**
         * Method to setup the tutorial animation
         * @param animationView
         * @param animationPath
         * @param animationLoopPath
         */
        public void setupTutorialAnimation(LottieAnimationView animationView, String animationPath, String animationLoopPath){
            // Create the LottieListener
            LottieListener<LottieComposition> lottieListener = composition -> {
                // Drop end listeners left by an earlier setup of this view
                animationView.removeAllAnimatorListeners();
                // Set the comosition from the first call LottieCompositionFactory
                animationView.setComposition(composition);
                // Set the repeat count
                animationView.setRepeatCount(0);

                /*
                 * Setup listener on animation end
                 */
                animationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    // The intro runs with repeat count 0, so it ends after one pass; only then is
                    // the loop asset loaded and played with INFINITE repeats on the same view.
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Create the second factory
                        LottieListener<LottieComposition> lottieListener = composition2 -> {
                            // Set the comosition from the second call LottieCompositionFactory
                            animationView.setComposition(composition2);
                            // Set the repeat count to continue
                            animationView.setRepeatCount(LottieDrawable.INFINITE);
                            // Play animation
                            animationView.playAnimation();
                        };
                        // Start loading the second animation and play
                        LottieCompositionFactory.fromAsset(getContext(), animationLoopPath).addListener(lottieListener);

                    }

                    // A cancelled intro does nothing here, so the loop clip is not loaded in that
                    // case.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                // Play the rest animation
                animationView.playAnimation();
            };

            // Create the factory to load the animation
            LottieCompositionFactory.fromAsset(getContext(), animationPath).addListener(lottieListener);
        }

        @Override
        public void destroyItem(final ViewGroup container, int position, final Object object) {
            // Removes the same view instance that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Fixed once loadResources has run; changing it afterwards would need
            // notifyDataSetChanged on the adapter.
            return numPages;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // Pages are their own keys, so identity comparison is enough.
            return view == object;
        }

    }
}
