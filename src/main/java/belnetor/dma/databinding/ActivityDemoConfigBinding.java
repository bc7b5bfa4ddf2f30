/*
 * Connects the demo configuration screen's layout to typed references: inflate builds the view
 * tree from R.layout.activity_demo_config and hands it to bind, which looks up every required
 * child by ID and passes all of them to the private constructor. The resulting object keeps the
 * CoordinatorLayout root plus public final fields for the app bar, toolbar and title, the continue
 * button, one multi-choice spinner and fifteen single-choice spinners. bind either returns a
 * complete binding or throws, so a caller never receives one with a field left empty.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.superconnect.R;

import belnetor.dma.ui.utils.views.CenteredToolbar;
import belnetor.dma.ui.utils.views.MultiSpinnerInputView;
import belnetor.dma.ui.utils.views.SpinnerInputView;

/**
 * Instances come only from bind, because the constructor is private; each field is set once and
 * refers to a view inside the tree under rootView.
 */
public final class ActivityDemoConfigBinding {
  /**
   * Root of the bound tree, exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final SpinnerInputView demoConfigAthena;

  @NonNull
  public final SpinnerInputView demoConfigConnectionStatus;

  @NonNull
  public final SpinnerInputView demoConfigConnectionType;

  @NonNull
  public final SourceButton demoConfigContinueButton;

  /**
   * The footprint choice is the only MultiSpinnerInputView; every other demo option is a
   * SpinnerInputView.
   */
  @NonNull
  public final MultiSpinnerInputView demoConfigFootprintSpinner;

  @NonNull
  public final SpinnerInputView demoConfigHybridNetwork;

  @NonNull
  public final SpinnerInputView demoConfigItMarket;

  @NonNull
  public final SpinnerInputView demoConfigMainWifiBands;

  @NonNull
  public final SpinnerInputView demoConfigNetworkHealth;

  @NonNull
  public final SpinnerInputView demoConfigOnboarding;

  @NonNull
  public final SpinnerInputView demoConfigOnboardingError;

  @NonNull
  public final SpinnerInputView demoConfigPhoneLines;

  @NonNull
  public final SpinnerInputView demoConfigPremiumWifiCompatibility;

  @NonNull
  public final SpinnerInputView demoConfigShowOnboarding;

  @NonNull
  public final SpinnerInputView demoConfigSwatExtenders;

  @NonNull
  public final SpinnerInputView demoConfigSwatSpinner;

  @NonNull
  public final SpinnerInputView demoConfigVoxModelSpinner;

  /**
   * Toolbar and title are found from rootView like every other field, not through appBarLayout, so
   * they only need to exist somewhere under the root.
   */
  @NonNull
  public final CenteredToolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * Only stores its arguments; all lookups and null checks happen in bind before this runs, which
   * is why every parameter can be marked non-null.
   */
  private ActivityDemoConfigBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull SpinnerInputView demoConfigAthena,
      @NonNull SpinnerInputView demoConfigConnectionStatus,
      @NonNull SpinnerInputView demoConfigConnectionType,
      @NonNull SourceButton demoConfigContinueButton,
      @NonNull MultiSpinnerInputView demoConfigFootprintSpinner,
      @NonNull SpinnerInputView demoConfigHybridNetwork,
      @NonNull SpinnerInputView demoConfigItMarket,
      @NonNull SpinnerInputView demoConfigMainWifiBands,
      @NonNull SpinnerInputView demoConfigNetworkHealth,
      @NonNull SpinnerInputView demoConfigOnboarding,
      @NonNull SpinnerInputView demoConfigOnboardingError,
      @NonNull SpinnerInputView demoConfigPhoneLines,
      @NonNull SpinnerInputView demoConfigPremiumWifiCompatibility,
      @NonNull SpinnerInputView demoConfigShowOnboarding,
      @NonNull SpinnerInputView demoConfigSwatExtenders,
      @NonNull SpinnerInputView demoConfigSwatSpinner,
      @NonNull SpinnerInputView demoConfigVoxModelSpinner, @NonNull CenteredToolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.demoConfigAthena = demoConfigAthena;
    this.demoConfigConnectionStatus = demoConfigConnectionStatus;
    this.demoConfigConnectionType = demoConfigConnectionType;
    this.demoConfigContinueButton = demoConfigContinueButton;
    this.demoConfigFootprintSpinner = demoConfigFootprintSpinner;
    this.demoConfigHybridNetwork = demoConfigHybridNetwork;
    this.demoConfigItMarket = demoConfigItMarket;
    this.demoConfigMainWifiBands = demoConfigMainWifiBands;
    this.demoConfigNetworkHealth = demoConfigNetworkHealth;
    this.demoConfigOnboarding = demoConfigOnboarding;
    this.demoConfigOnboardingError = demoConfigOnboardingError;
    this.demoConfigPhoneLines = demoConfigPhoneLines;
    this.demoConfigPremiumWifiCompatibility = demoConfigPremiumWifiCompatibility;
    this.demoConfigShowOnboarding = demoConfigShowOnboarding;
    this.demoConfigSwatExtenders = demoConfigSwatExtenders;
    this.demoConfigSwatSpinner = demoConfigSwatSpinner;
    this.demoConfigVoxModelSpinner = demoConfigVoxModelSpinner;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Returns the same CoordinatorLayout that bind received, the top of the tree to place on screen.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to take layout parameters from, and the new tree
   * is attached nowhere.
   */
  @NonNull
  public static ActivityDemoConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, so the parent only supplies layout
   * parameters; when attachToParent is true the parent must be non-null, because addView is called
   * on it.
   */
  @NonNull
  public static ActivityDemoConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_demo_config, parent, false);
    // Attaching here instead of through the inflater keeps root equal to the layout's own root
    // view, since inflating with attach set to true would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true the view is already in the parent before bind runs, so a throw
    // from bind leaves it attached.
    return bind(root);
  }

  /**
   * Checks each required ID in a fixed order, from app_bar_layout to toolbar_title, and stops at
   * the first view not found, so only that first ID is reported even if later ones are missing
   * too. rootView must be a CoordinatorLayout, or the cast at the end throws ClassCastException
   * after every lookup has succeeded.
   */
  @NonNull
  public static ActivityDemoConfigBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      // id always holds the ID of the latest lookup, so at a break it names the missing view: if
      // demo_config_athena is absent, id is still R.id.demo_config_athena when the block is left.
      id = R.id.app_bar_layout;
      // findChildViewById searches the views below rootView and returns null when nothing matches,
      // which is what each null check reacts to.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.demo_config_athena;
      SpinnerInputView demoConfigAthena = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigAthena == null) {
        break missingId;
      }

      id = R.id.demo_config_connection_status;
      SpinnerInputView demoConfigConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigConnectionStatus == null) {
        break missingId;
      }

      id = R.id.demo_config_connection_type;
      SpinnerInputView demoConfigConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigConnectionType == null) {
        break missingId;
      }

      id = R.id.demo_config_continue_button;
      SourceButton demoConfigContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigContinueButton == null) {
        break missingId;
      }

      id = R.id.demo_config_footprint_spinner;
      // The generic lookup is assigned to MultiSpinnerInputView here, so a view of another type
      // under this ID would fail with ClassCastException at this line.
      MultiSpinnerInputView demoConfigFootprintSpinner = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigFootprintSpinner == null) {
        break missingId;
      }

      id = R.id.demo_config_hybrid_network;
      SpinnerInputView demoConfigHybridNetwork = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigHybridNetwork == null) {
        break missingId;
      }

      id = R.id.demo_config_it_market;
      SpinnerInputView demoConfigItMarket = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigItMarket == null) {
        break missingId;
      }

      id = R.id.demo_config_main_wifi_bands;
      SpinnerInputView demoConfigMainWifiBands = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigMainWifiBands == null) {
        break missingId;
      }

      id = R.id.demo_config_network_health;
      SpinnerInputView demoConfigNetworkHealth = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigNetworkHealth == null) {
        break missingId;
      }

      id = R.id.demo_config_onboarding;
      SpinnerInputView demoConfigOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigOnboarding == null) {
        break missingId;
      }

      id = R.id.demo_config_onboarding_error;
      SpinnerInputView demoConfigOnboardingError = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigOnboardingError == null) {
        break missingId;
      }

      id = R.id.demo_config_phone_lines;
      SpinnerInputView demoConfigPhoneLines = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigPhoneLines == null) {
        break missingId;
      }

      id = R.id.demo_config_premium_wifi_compatibility;
      SpinnerInputView demoConfigPremiumWifiCompatibility = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigPremiumWifiCompatibility == null) {
        break missingId;
      }

      id = R.id.demo_config_show_onboarding;
      SpinnerInputView demoConfigShowOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigShowOnboarding == null) {
        break missingId;
      }

      id = R.id.demo_config_swat_extenders;
      SpinnerInputView demoConfigSwatExtenders = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigSwatExtenders == null) {
        break missingId;
      }

      id = R.id.demo_config_swat_spinner;
      SpinnerInputView demoConfigSwatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigSwatSpinner == null) {
        break missingId;
      }

      id = R.id.demo_config_vox_model_spinner;
      SpinnerInputView demoConfigVoxModelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (demoConfigVoxModelSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CenteredToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; arguments must follow the constructor's
      // parameter order, and since fifteen of them share the type SpinnerInputView, swapping two
      // of those would still compile.
      return new ActivityDemoConfigBinding((CoordinatorLayout) rootView, appBarLayout,
          demoConfigAthena, demoConfigConnectionStatus, demoConfigConnectionType,
          demoConfigContinueButton, demoConfigFootprintSpinner, demoConfigHybridNetwork,
          demoConfigItMarket, demoConfigMainWifiBands, demoConfigNetworkHealth,
          demoConfigOnboarding, demoConfigOnboardingError, demoConfigPhoneLines,
          demoConfigPremiumWifiCompatibility, demoConfigShowOnboarding, demoConfigSwatExtenders,
          demoConfigSwatSpinner, demoConfigVoxModelSpinner, toolbar, toolbarTitle);
    }
    // getResourceName gives the full package:type/entry name, so a missing title view yields a
    // name ending in id/toolbar_title.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without a required view ends in this exception instead of a null result, which
    // keeps the non-null return annotation true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
