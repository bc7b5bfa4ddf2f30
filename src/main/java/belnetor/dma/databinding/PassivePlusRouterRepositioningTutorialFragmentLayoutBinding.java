/*
 * Binds the router-repositioning tutorial screen, which has three tip items, a continue button and
 * a title under a ConstraintLayout root. inflate builds
 * R.layout.passive_plus_router_repositioning_tutorial_fragment_layout and passes the root to bind.
 * bind finds each child in a fixed order and wraps each of the three tip containers in its own
 * PlaceRouterTipItemBinding. It throws with the resource name of the first view it cannot find.
 * The binding only collects views; text, click handling and the button's action are left to the
 * caller.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.superconnect.R;

public final class PassivePlusRouterRepositioningTutorialFragmentLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the three tip fields is a separate nested binding over its own included view, so the
   * same field names inside them refer to different views.
   */
  @NonNull
  public final PlaceRouterTipItemBinding avoidMetalsContainer;

  @NonNull
  public final SourceButton continueButton;

  @NonNull
  public final PlaceRouterTipItemBinding findingBestLocationContainer;

  @NonNull
  public final PlaceRouterTipItemBinding placeRouterContainer;

  @NonNull
  public final AppCompatTextView title;

  private PassivePlusRouterRepositioningTutorialFragmentLayoutBinding(
      @NonNull ConstraintLayout rootView, @NonNull PlaceRouterTipItemBinding avoidMetalsContainer,
      @NonNull SourceButton continueButton,
      @NonNull PlaceRouterTipItemBinding findingBestLocationContainer,
      @NonNull PlaceRouterTipItemBinding placeRouterContainer, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.avoidMetalsContainer = avoidMetalsContainer;
    this.continueButton = continueButton;
    this.findingBestLocationContainer = findingBestLocationContainer;
    this.placeRouterContainer = placeRouterContainer;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PassivePlusRouterRepositioningTutorialFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, since addView is called on it; with
    // false, the parent only informs the root's layout parameters.
    View root = inflater.inflate(R.layout.passive_plus_router_repositioning_tutorial_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PassivePlusRouterRepositioningTutorialFragmentLayoutBinding bind(
      @NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Lookups run in this order: avoid-metals, continue, finding-best-location, place-router, then
    // title. A layout missing both the continue button and the title reports the continue button,
    // because it is tried first.
    missingId: {
      View avoidMetalsContainer;
      id = R.id.avoid_metals_container;
      avoidMetalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (avoidMetalsContainer == null) {
        break missingId;
      }
      // The nested bind runs as soon as the container is found, so an incomplete tip item fails
      // before the later top-level views are checked.
      PlaceRouterTipItemBinding binding_avoidMetalsContainer = PlaceRouterTipItemBinding.bind(avoidMetalsContainer);

      id = R.id.continue_button;
      SourceButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      View findingBestLocationContainer;
      id = R.id.finding_best_location_container;
      findingBestLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (findingBestLocationContainer == null) {
        break missingId;
      }
      PlaceRouterTipItemBinding binding_findingBestLocationContainer = PlaceRouterTipItemBinding.bind(findingBestLocationContainer);

      View placeRouterContainer;
      id = R.id.place_router_container;
      placeRouterContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeRouterContainer == null) {
        break missingId;
      }
      PlaceRouterTipItemBinding binding_placeRouterContainer = PlaceRouterTipItemBinding.bind(placeRouterContainer);

      id = com.google.firebase.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PassivePlusRouterRepositioningTutorialFragmentLayoutBinding((ConstraintLayout) rootView,
          binding_avoidMetalsContainer, continueButton, binding_findingBestLocationContainer,
          binding_placeRouterContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
