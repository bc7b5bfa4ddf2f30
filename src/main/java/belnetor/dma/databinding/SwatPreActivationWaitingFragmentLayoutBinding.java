/*
 * Gives typed access to the views of the swat_pre_activation_waiting_fragment_layout layout: a
 * ConstraintLayout root, a nested title/subtitle binding and a Lottie animation view. inflate
 * builds the view tree and hands it to bind. bind looks up each required child by id, in a fixed
 * order, and builds the binding only when every one is found. If any is missing it throws, naming
 * the first id not found.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoza.superconnect.R;

public final class SwatPreActivationWaitingFragmentLayoutBinding {

  /**
   * The exact view passed to bind, cast to ConstraintLayout, and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding object rather than a view, built by running SwatTitleSubtitleBinding.bind on the
   * included child, so its own text views are already resolved.
   */
  @NonNull
  public final SwatTitleSubtitleBinding superWifiTitles;

  @NonNull
  public final LottieAnimationView swatTutorialAnimation;

  private SwatPreActivationWaitingFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwatTitleSubtitleBinding superWifiTitles,
      @NonNull LottieAnimationView swatTutorialAnimation) {
    this.rootView = rootView;
    this.superWifiTitles = superWifiTitles;
    this.swatTutorialAnimation = swatTutorialAnimation;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwatPreActivationWaitingFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new layout root and not the parent, which is
    // what bind needs. The root is added by hand only on request. If attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.swat_pre_activation_waiting_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwatPreActivationWaitingFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block with id still holding the failing id.
    // The message after the block therefore names the first missing view in lookup order.
    missingId: {
      id = R.id.super_wifi_titles;
      View superWifiTitles = ViewBindings.findChildViewById(rootView, id);
      if (superWifiTitles == null) {
        break missingId;
      }
      // This nested bind throws the same kind of exception if the included layout lacks its own
      // title or subtitle views.
      SwatTitleSubtitleBinding binding_superWifiTitles = SwatTitleSubtitleBinding.bind(superWifiTitles);

      id = R.id.swat_tutorial_animation;
      LottieAnimationView swatTutorialAnimation = ViewBindings.findChildViewById(rootView, id);
      if (swatTutorialAnimation == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new SwatPreActivationWaitingFragmentLayoutBinding((ConstraintLayout) rootView,
          binding_superWifiTitles, swatTutorialAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
