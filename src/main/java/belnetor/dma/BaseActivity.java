/*
 * Abstract base activity that sets up a shared top bar, collapsing header, pull-to-refresh layout
 * and loading spinner, and lets the fragment on screen drive them through the
 * OnUiUpdateRequestListener callbacks. A fragment pushes a FragmentUiConfig through
 * onUiUpdateRequest, and the listener it carries then receives toolbar menu clicks, back presses
 * and refresh gestures. Fragments in the content container are switched in three ways: added on
 * top with back-stack history, replaced in place under a special tag, or made the new main section
 * after the back stack is cleared. These can be called directly or triggered by a local "SHOW_FRG"
 * broadcast while the activity is resumed. onCreate looks up the views, leaving absent ones null.
 * onResume registers the broadcast receiver and the navigation subscription, and onPause undoes
 * both.
 */
package belnetor.dma;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.ViewPumpAppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ixvoza.lib.seclibng.R;

import java.util.List;

import dev.b3nedikt.restring.Restring;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.loco.LocoManager;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUpdateRequestListener;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.uicomm.ToolbarCollapsingConfig;
import belnetor.dma.ui.uicomm.VodafoneSpinnerConfig;
import belnetor.dma.ui.utils.CustomChromeTabServiceHelper;
import belnetor.dma.ui.utils.LinkUtils;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.views.CenteredToolbar;
import belnetor.dma.ui.utils.views.SpinnerWithMessageView;
import belnetor.dma.ui.utils.views.SwipeRefreshLayout;
import belnetor.dma.ui.utils.views.ViewUtils;

public abstract class BaseActivity extends MyAppCompatActivity implements OnUiUpdateRequestListener, Toolbar.OnMenuItemClickListener,
        AppBarLayout.OnOffsetChangedListener {

    /**
     * Each view field is looked up once in onCreate and stays null when the layout lacks that
     * view, so code touching it either guards for null or relies on a related view being present.
     */
    @Nullable
    private AppBarLayout appBarLayout;
    @Nullable
    private CenteredToolbar toolbar;

    @Nullable
    private View collapsedContainer;
    @Nullable
    private AppCompatImageView collapsedIcon;
    @Nullable
    private CircularImageView collapsedRoundedIcon;
    @Nullable
    private CollapsingToolbarLayout collapsingToolbar;

    /**
     * Non-null only when the layout has a refresh layout, and the spinner is looked up inside it,
     * so several methods test this field before touching the spinner.
     */
    @Nullable
    public SwipeRefreshLayout refreshLayout;
    @Nullable
    private SpinnerWithMessageView spinnerVodafone;

    /**
     * Set by onUiUpdateRequest from the current fragment's config and null until the first
     * request; menu clicks, back presses and refresh gestures are forwarded to it.
     */
    private OnUiUserInteractionListener uiUserInteractionListener;

    /**
     * Obtained in onCreate and used to register and unregister showFragmentReceiver in onResume
     * and onPause.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Subscription to the navigation steps, replaced on each onResume and disposed in onPause.
     */
    private Disposable navDisposable;

    /**
     * Set when a link opens an external custom tab and reset in onResume, so repeated taps before
     * the activity comes back launch only one tab.
     */
    private boolean isTermsAndConditionsChromeTabLoading = false;

    /**
     * Lazily created wrapping delegate, cached so getDelegate hands back the same instance on
     * later calls.
     */
    private AppCompatDelegate appCompatDelegate = null;

    /**
     * Active only between onResume and onPause. It builds the fragment from the extras and picks
     * the placement from the "replace_behavior" extra. A broadcast without extras is ignored.
     */
    private final BroadcastReceiver showFragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Fragment toShow = SecondaryFragmentManager.reflectionClass(extras);
                SecondaryFragmentManager.REPLACE_BEHAVIOR replaceBehavior = (SecondaryFragmentManager.REPLACE_BEHAVIOR) extras.getSerializable("replace_behavior");
                // A missing behavior extra defaults to pushing the fragment onto the back stack.
                if (replaceBehavior == null) {
                    replaceBehavior = SecondaryFragmentManager.REPLACE_BEHAVIOR.ADD_ON_TOP;
                }

                switch (replaceBehavior) {
                    case ADD_ON_TOP:
                        addSecondaryFragment(toShow);
                        break;
                    case REPLACE_MAIN:
                        changeMainSection(toShow);
                        break;
                    case REPLACE_CURRENT:
                        replaceCurrentFragment(toShow);
                        break;
                }

            }
        }
    };

    /**
     * popBackStack only queues a pop and runs it later, so the entry count stays the same during
     * the loop and each pass queues one pop. With three entries, three pops are queued.
     */
    private void clearBackStack(FragmentManager fragmentManager) {

        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Runs on every back-stack change and before each back press, so fragments placed by
     * replaceCurrentFragment do not outlive the screen they replaced.
     */
    private void clearPendingFragments() {
        // Remove every fragment that was added with the replace tag
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            String fragmentTag = f.getTag();
            if (fragmentTag != null && fragmentTag.equals("replace_fragment_tag")) {
                // Any failure while removing one fragment is ignored, so the loop still goes on to
                // the remaining tagged fragments.
                try {
                    getSupportFragmentManager().beginTransaction().remove(f).commit();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void setSecureFlag() {
        // Screen capture is blocked only when the app configuration offers the switch and the user
        // has turned the stored preference on. Otherwise the window flags are left as they are.
        boolean isSecureFlagEnabled = AppConfigurator.hasSecureFlagSwitch() && AppConfigurator.getAppPrefsManager().getBooleanPref("user_did_select_secure_flag");
        if (isSecureFlagEnabled) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Test ids are applied only for the ids the config supplies. The toolbar and rounded icon must
     * already have been found.
     */
    private void setUpAutomaticTestIds(ToolbarCollapsingConfig toolbarCollapsingConfig) {
        if (toolbarCollapsingConfig.getTitleId() != null) {
            toolbar.setIdForAutomaticTests(toolbarCollapsingConfig.getTitleId());
        }
        if (toolbarCollapsingConfig.getDrawableId() != null) {
            ViewUtils.setInfoForAutomaticTest(collapsedRoundedIcon, toolbarCollapsingConfig.getDrawableId());
        }
    }

    /**
     * Image choice in order: a ready drawable wins; otherwise the rounded flag picks the circular
     * view or the plain one, and a non-zero resource id is used before a bitmap. When no icon is
     * available nothing here changes, and the caller's earlier state stays.
     */
    private void setUpCollapsedIcon(ToolbarCollapsingConfig toolbarCollapsingConfig) {
        if (toolbarCollapsingConfig.isIconAvailable()) {
            collapsedContainer.setVisibility(View.VISIBLE);

            if (toolbarCollapsingConfig.getDrawableIcon() != null) {
                collapsedIcon.setVisibility(View.VISIBLE);
                collapsedRoundedIcon.setVisibility(View.GONE);
                collapsedIcon.setImageDrawable(toolbarCollapsingConfig.getDrawableIcon());
            } else {
                if (toolbarCollapsingConfig.isRounded()) {
                    collapsedIcon.setVisibility(View.GONE);
                    collapsedRoundedIcon.setVisibility(View.VISIBLE);
                    if (toolbarCollapsingConfig.getIcon() != 0) {
                        collapsedRoundedIcon.setImageDrawable(ContextCompat.getDrawable(this, toolbarCollapsingConfig.getIcon()));
                    } else if (toolbarCollapsingConfig.getBitmapIcon() != null) {
                        collapsedRoundedIcon.setImageBitmap(toolbarCollapsingConfig.getBitmapIcon());
                    }
                } else {
                    collapsedRoundedIcon.setVisibility(View.GONE);
                    collapsedIcon.setVisibility(View.VISIBLE);
                    if (toolbarCollapsingConfig.getIcon() != 0) {
                        collapsedIcon.setImageResource(toolbarCollapsingConfig.getIcon());
                    } else if (toolbarCollapsingConfig.getBitmapIcon() != null) {
                        collapsedIcon.setImageBitmap(toolbarCollapsingConfig.getBitmapIcon());
                    }
                }
            }
        }
    }

    /**
     * Replaces the content container and records the change on the back stack, so back returns to
     * the previous fragment. A null fragment is ignored.
     */
    public void addSecondaryFragment(Fragment toShow) {
        if (toShow != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, toShow);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Passed to SmapiManager together with currentActivitySmapiName in onCreate.
     */
    public abstract Class<? extends Activity> currentActivityClass();

    public abstract String currentActivitySmapiName();

    /**
     * Uses no tag, so the given fragment always replaces the content after the back stack is
     * cleared.
     */
    public void changeMainSection(Fragment toShow) {
        changeMainSection(toShow, null);
    }

    /**
     * When at least one LocoManager switch is on, the default delegate is wrapped with the
     * Restring context wrapper and cached. Otherwise the plain delegate is returned. The switch
     * state is read on every call.
     */
    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        if (LocoManager.isAtLeastOneSwitchEnabled()) {
            if (appCompatDelegate == null) {
                appCompatDelegate = new ViewPumpAppCompatDelegate(super.getDelegate(), this, Restring::wrapContext);
            }
            return appCompatDelegate;
        } else {
            return super.getDelegate();
        }
    }

    @Nullable
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * Consumer that registerNavigationListener subscribes on every onResume.
     */
    public abstract Consumer<DMANavigationCL.StartUpStep> getNavigationListener();

    /**
     * Builds a link span drawn bold and without underline. A click with a null url does nothing.
     * When the in-app web view feature is on, the link opens through LinkUtils, with shouldOpenWv
     * passed on as its pdf flag. Otherwise an external custom tab is launched at most once until
     * the next onResume.
     */
    public ClickableSpan getTCAndPSOnLinkClickedListener(String url, final int titleResource, final boolean shouldOpenWv) {
        return new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                if (url != null) {
                    if (AppConfigurator.hasWebViewForUrlInAppFeature()) {
                        openTermsAndConditionsOrPrivacyStatementUrl(url, titleResource, shouldOpenWv);
                    } else {
                        if (!isTermsAndConditionsChromeTabLoading) {
                            new CustomChromeTabServiceHelper(textView.getContext(), url).launchRequestToUrl();
                            isTermsAndConditionsChromeTabLoading = true;
                        }
                    }
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
    }

    /**
     * Expects the refresh layout, and so the spinner, to have been found in onCreate.
     */
    @Override
    public boolean isVodafoneSpinnerVisible() {
        return spinnerVodafone.getVisibility() == View.VISIBLE;
    }

    /**
     * Default back handling runs when no fragment listener is set or when the listener returns
     * true. A listener returning false consumes the press. Tagged replacement fragments are
     * removed first, and any exception from the default handling is swallowed.
     */
    @Override
    public void onBackPressed() {

        if (uiUserInteractionListener == null || uiUserInteractionListener.onBackButtonPressed()) {
            clearPendingFragments();
            try {
                super.onBackPressed();
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onChangeToolbarTestId(String toolbarTestId) {
        ViewUtils.setInfoForAutomaticTest(toolbar, toolbarTestId);
    }

    /**
     * Views are looked up right after super.onCreate, so they are only found if the content view
     * is set by then; each missing view leaves its field null and its features unused.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);


        toolbar = findViewById(com.ixvoza.superconnect.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setOnMenuItemClickListener(this);
            // The toolbar navigation icon goes through onBackPressed, so it obeys the same
            // fragment veto as the system back key.
            toolbar.setNavigationOnClickListener((view) -> onBackPressed());
            if (getSupportActionBar() != null) {
                // Titles are written onto the toolbar and collapsing layout directly, so the
                // action bar's own title is turned off.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(null);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }

        setSecureFlag();

        appBarLayout = findViewById(com.ixvoza.superconnect.R.id.app_bar_layout);
        collapsedContainer = findViewById(com.ixvoza.superconnect.R.id.expanded_toolbar_parent);
        collapsedIcon = findViewById(com.ixvoza.superconnect.R.id.cover_image);
        collapsedRoundedIcon = findViewById(com.ixvoza.superconnect.R.id.cover_rounded_image);
        collapsingToolbar = findViewById(com.ixvoza.superconnect.R.id.collapsing_toolbar);


        refreshLayout = findViewById(com.ixvoza.superconnect.R.id.refreshLayout);

        if (refreshLayout != null) {
            spinnerVodafone = refreshLayout.findViewById(com.ixvoza.superconnect.R.id.vodafone_spinner);
            refreshLayout.setOnRefreshListener(this::onRefreshLayout);
            spinnerVodafone.init(true, false);
        }

        // Tagged replacement fragments are removed whenever the back stack changes, including pops
        // queued by clearBackStack.
        getSupportFragmentManager().addOnBackStackChangedListener(this::clearPendingFragments);

        SmapiManager.setActivityName(currentActivityClass(), currentActivitySmapiName());
    }

    /**
     * Posting defers the change to the view's message queue, so it also works when called off the
     * UI thread or before layout.
     */
    @Override
    public void onDismissProgressBar() {
        if (refreshLayout != null) {
            refreshLayout.post(() -> refreshLayout.setRefreshing(false));
        }
    }

    /**
     * The refresh layout check stands in for the spinner, which is only looked up when the refresh
     * layout exists.
     */
    @Override
    public void onDismissVodafoneSpinner() {
        if (refreshLayout != null) {
            spinnerVodafone.setVisibility(View.GONE);
            spinnerVodafone.pauseSpinnerAnimation();
            spinnerVodafone.cancelTextAnimation();
        }
    }

    /**
     * Each known toolbar icon id maps to one user action on the current fragment's listener, which
     * must be set by then. The click is reported as handled for every item, known or not.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case com.ixvoza.superconnect.R.id.toolbar_icon_save:
                uiUserInteractionListener.onUiUserAction(OnUiUserInteractionListener.USER_ACTION.SAVE);
                break;
            case com.ixvoza.superconnect.R.id.toolbar_icon_add:
                uiUserInteractionListener.onUiUserAction(OnUiUserInteractionListener.USER_ACTION.ADD);
                break;
            case com.ixvoza.superconnect.R.id.toolbar_icon_close:
                uiUserInteractionListener.onUiUserAction(OnUiUserInteractionListener.USER_ACTION.CLOSE);
                break;
            case com.ixvoza.superconnect.R.id.toolbar_icon_edit:
                uiUserInteractionListener.onUiUserAction(OnUiUserInteractionListener.USER_ACTION.EDIT);
                break;
            case com.ixvoza.superconnect.R.id.toolbar_icon_info:
                uiUserInteractionListener.onUiUserAction(OnUiUserInteractionListener.USER_ACTION.INFO);
                break;
            case com.ixvoza.superconnect.R.id.toolbar_icon_settings:
                uiUserInteractionListener.onUiUserAction(OnUiUserInteractionListener.USER_ACTION.SETTINGS);
                break;
            case com.ixvoza.superconnect.R.id.toolbar_icon_speed_test:
                uiUserInteractionListener.onUiUserAction(OnUiUserInteractionListener.USER_ACTION.SPEED_TEST);
                break;
        }

        return true;
    }

    /**
     * Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0), so a swipe
     * down while it is collapsed scrolls instead of refreshing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(verticalOffset == 0);
        }
    }

    /**
     * Undoes what onResume registered, so broadcasts and navigation steps are not handled while
     * paused.
     */
    @Override
    public void onPause() {
        localBroadcastManager.unregisterReceiver(showFragmentReceiver);
        if (navDisposable != null) {
            navDisposable.dispose();
        }

        super.onPause();
    }

    public void onRefreshLayout() {
        if (uiUserInteractionListener != null) {
            uiUserInteractionListener.onRefresh();
        }
    }

    /**
     * Returning from an external custom tab resumes the activity, so the one-launch guard is reset
     * here before links can be tapped again.
     */
    @Override
    public void onResume() {
        super.onResume();

        isTermsAndConditionsChromeTabLoading = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction("SHOW_FRG");
        localBroadcastManager.registerReceiver(showFragmentReceiver, filter);

        registerNavigationListener();
    }


    /**
     * Sets refreshing only if it is not already set, so repeated calls do not restart the
     * indicator.
     */
    @Override
    public void onShowProgressBar() {
        if (refreshLayout != null) {
            refreshLayout.post(() -> {
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * With a toolbar, a top margin of 48 keeps the spinner below it; without one, all margins are
     * 0. Both animations start after the spinner is shown.
     */
    @Override
    public void onShowVodafoneSpinner(boolean hasToolbar) {
        if (refreshLayout != null) {
            if (hasToolbar) {
                ViewUtils.setMargins(spinnerVodafone, getApplicationContext(), 0, 48, 0, 0);
            } else {
                ViewUtils.setMargins(spinnerVodafone, getApplicationContext(), 0, 0, 0, 0);
            }
            spinnerVodafone.setVisibility(View.VISIBLE);
            spinnerVodafone.playSpinnerAnimation();
            spinnerVodafone.playTextAnimation();
        }
    }

    /**
     * A color of 0 means no change, and then the icon style is left alone too. On API 23 and up,
     * the flags are replaced outright: light icons set only the light status bar flag, and dark
     * icons clear all system UI flags.
     */
    @Override
    public void onStatusBarUpdate(int statusBarColor, boolean isLightStatusBarIcons) {
        if (statusBarColor != 0) {
            final View decor = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isLightStatusBarIcons) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decor.setSystemUiVisibility(0);
                }
            }
            ViewUtils.setupStatusBar(getWindow(), getResources(), statusBarColor);
        }
    }

    /**
     * NO_ICON hides the home area. Icons flagged as logos are shown as the action bar icon with
     * the up affordance off. All others become the up indicator and clear any logo.
     */
    @Override
    public void onUiUpdateBackButton(FragmentUiConfig.TOOLBAR_BACK_ICONS toolbarBackIcon) {

        if (getSupportActionBar() != null) {
            if (toolbarBackIcon != FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON) {
                int backIconRes = FragmentUiConfig.getToolbarBackIconResource(toolbarBackIcon);
                if (FragmentUiConfig.isToolbarLogoEnabled(toolbarBackIcon)) {
                    getSupportActionBar().setIcon(backIconRes);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                } else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setHomeAsUpIndicator(backIconRes);
                    getSupportActionBar().setIcon(null);
                }
            } else {
                getSupportActionBar().setIcon(null);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    /**
     * Titles are blanked first so a previous fragment's title never lingers. Color arguments are
     * resource ids where 0 means unset. With a config, the collapsing title, colors, icon and test
     * ids are applied, and the bar is expanded when asked. Without one, the header icons are
     * hidden and cleared and only the plain toolbar title is set. The toolbar, collapsing toolbar
     * and icon views must all be present.
     */
    @Override
    public void onUiUpdateCollapsedToolbar(ToolbarCollapsingConfig toolbarCollapsingConfig, int toolbarTitle,
                                           int commonToolbarColor, int toolbarBackGroundColor, int statusBarColor,
                                           boolean expand) {
        collapsingToolbar.setTitle("");
        toolbar.setTitle("");
        collapsingToolbar.setTitleEnabled(false);
        if (toolbarCollapsingConfig != null) {
            if (toolbarCollapsingConfig.getTitle() != null) {
                collapsingToolbar.setTitleEnabled(true);
                collapsingToolbar.setTitle(toolbarCollapsingConfig.getTitle());

            }

            if (commonToolbarColor != 0) {
                collapsingToolbar.setCollapsedTitleTextColor(ResourcesCompat.getColor(getResources(), commonToolbarColor, null));
                collapsingToolbar.setExpandedTitleColor(ResourcesCompat.getColor(getResources(), commonToolbarColor, null));
            }

            setUpCollapsedIcon(toolbarCollapsingConfig);
            setUpAutomaticTestIds(toolbarCollapsingConfig);

            if (expand) {
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(true);
                }
            }
        } else {
            collapsedContainer.setVisibility(View.GONE);
            collapsedIcon.setImageDrawable(null);
            collapsedIcon.setVisibility(View.GONE);
            collapsedRoundedIcon.setImageDrawable(null);
            collapsedRoundedIcon.setVisibility(View.GONE);

            if (toolbarTitle != 0) {
                toolbar.setTitle(getResources().getString(toolbarTitle));
            }

            if (commonToolbarColor != 0) {
                toolbar.setTitleTextColor(ResourcesCompat.getColor(getResources(), commonToolbarColor, null));
            }
        }

        if (toolbarBackGroundColor != 0) {
            int toolbarColor = ResourcesCompat.getColor(getResources(), toolbarBackGroundColor, null);
            toolbar.setBackgroundColor(toolbarColor);
            collapsingToolbar.setBackgroundColor(toolbarColor);
        }

        // Dark status bar icons are used in night mode and light ones otherwise, following the
        // shared flag passed to onStatusBarUpdate.
        onStatusBarUpdate(statusBarColor, !ViewUtils.isNightModeActive(getResources()));
    }

    /**
     * The listener is stored first, so later menu, back and refresh events reach the new fragment
     * even if a later step fails. Any exception stops the remaining steps and is dropped, which
     * can leave the bar partly updated.
     */
    @Override
    public void onUiUpdateRequest(FragmentUiConfig fragmentUiConfig) {
        try {
            uiUserInteractionListener = fragmentUiConfig.getUserInteractionListener();


            // only works in API > 20 version
            if (appBarLayout != null) {
                if (fragmentUiConfig.isToolbarShadow()) {
                    appBarLayout.setElevation(5);
                } else {
                    appBarLayout.setElevation(0);
                }
            }

            onUiUpdateBackButton(fragmentUiConfig.getToolbarIcon());

            if (refreshLayout != null) {
                refreshLayout.setEnabled(fragmentUiConfig.isRefreshPresent());
            }


            ToolbarCollapsingConfig toolbarCollapsingConfig = fragmentUiConfig.getToolbarCollapsingConfig();
            // The collapsed-toolbar update runs only with a collapsing layout, since that method
            // uses it without checks.
            if (collapsingToolbar != null) {

                onUiUpdateCollapsedToolbar(toolbarCollapsingConfig, fragmentUiConfig.getToolbarTitle(),
                        fragmentUiConfig.getToolbarTitleColor(), fragmentUiConfig.getToolbarColor(),
                        fragmentUiConfig.getStatusBarColor(), true);


                if (fragmentUiConfig.getToolbarTestId() != null) {
                    ViewUtils.setInfoForAutomaticTest(toolbar, fragmentUiConfig.getToolbarTestId());
                }

            }

            if (getSupportActionBar() != null) {
                // Back-style icons get the back content description and exit-style icons the close
                // one. Other icons keep whatever description was set earlier.
                if (fragmentUiConfig.getToolbarIcon() == FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON || fragmentUiConfig.getToolbarIcon() == FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON_WITH_NAVBAR) {
                    getSupportActionBar().setHomeActionContentDescription("nav_bar_back_button");
                } else if (fragmentUiConfig.getToolbarIcon() == FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON || fragmentUiConfig.getToolbarIcon() == FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON_WITH_NAVBAR) {
                    getSupportActionBar().setHomeActionContentDescription("nav_bar_close_button");
                }
            }


        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * No-op here; subclasses may override it.
     */
    @Override
    public void onChangeVodafoneSpinnerStyle(VodafoneSpinnerConfig vodafoneSpinnerConfig) {
    }

    @Override
    public void onUiUpdateBottomNavigationSelection(int selectedFragment) {
        //DO NOTHING
    }

    @Override
    public void onUiUpdateSwipeRefreshStatus(boolean isRefreshPresent) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(isRefreshPresent);
        }
    }

    /**
     * The menu is cleared before inflating so items from the previous fragment do not pile up. An
     * id of 0 leaves the menu empty.
     */
    @Override
    public void onUiUpdateToolbarMenu(int toolbarMenuResId) {
        toolbar.getMenu().clear();
        if (toolbarMenuResId != 0) {
            toolbar.inflateMenu(toolbarMenuResId);
        }
    }

    @Override
    public void onUiUpdateToolbarTitle(String toolbarTitle) {
        toolbar.setTitle(toolbarTitle);
    }

    @Override
    public void onUiUpdateToolbarTitle(int toolbarTitle) {
        toolbar.setTitle(toolbarTitle);
    }

    /**
     * Replaces the content without a back-stack entry and tags the fragment so
     * clearPendingFragments removes it on the next back press or back-stack change.
     */
    public void replaceCurrentFragment(Fragment toShow) {
        if (toShow != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, toShow, "replace_fragment_tag");
            transaction.commit();
        }
    }

    /**
     * A click on an item's custom action view does not reach onMenuItemClick, so the save item's
     * action view gets its own listener sending SAVE. The interaction listener is read at click
     * time.
     */
    public void setMenuItemActionViewListener(Menu menu) {
        for (int i = 0; i < menu.size(); ++i) {

            View v = menu.getItem(i).getActionView();

            if (menu.getItem(i).getItemId() == com.ixvoza.superconnect.R.id.toolbar_icon_save && v != null) {
                v.setOnClickListener(view -> uiUserInteractionListener.onUiUserAction(OnUiUserInteractionListener.USER_ACTION.SAVE));
            }

        }
    }

    /**
     * A height of 0 hides the app bar but keeps it in the layout, and WRAP_CONTENT restores it.
     * Setting the params again applies the change.
     */
    @Override
    public void showHideTopBar(boolean isVisible) {
        if (appBarLayout != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

            if (isVisible) {
                params.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = 0;
            }

            appBarLayout.setLayoutParams(params);
        }

    }

    /**
     * If a fragment with tagId already exists, only the back stack is cleared, which shows that
     * fragment again. Otherwise toShow replaces the content under tagId, and
     * executePendingTransactions runs the queued pops and the replace right away. With two pushed
     * fragments above an existing "home" tag, both are popped and "home" stays.
     */
    public void changeMainSection(Fragment toShow, String tagId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        boolean fragmentFound = false;

        if (tagId != null) {
            fragmentFound = fragmentManager.findFragmentByTag(tagId) != null;
        }

        clearBackStack(fragmentManager);

        if (!fragmentFound && toShow != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(R.id.content, toShow, tagId);
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    private void openTermsAndConditionsOrPrivacyStatementUrl(String url, final int titleRes, final boolean isPdf) {
        LinkUtils.INSTANCE.openLinkOrPdfInWebviewActivity(this, url, titleRes, isPdf);
    }

    /**
     * The returned disposable is kept so onPause can end this subscription.
     */
    private void registerNavigationListener() {
        navDisposable = DMANavigationCL.getInstance().registerNavigation(getNavigationListener());
    }
}
