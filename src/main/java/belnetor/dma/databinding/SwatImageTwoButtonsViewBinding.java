/*
 * Binds a ConstraintLayout-rooted view holding two nested sub-layouts, a button bar and a titles
 * block, plus a static image and a Lottie animation view. inflate builds the tree detached,
 * attaches it on request, and calls bind. bind finds each child in a fixed order, and the two
 * nested children are wrapped by their own binding classes, which run their own checks. Any
 * missing view stops the process with an exception naming its ID, so a returned binding always has
 * every field set.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoza.superconnect.R;

public final class SwatImageTwoButtonsViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomVerticalNavViewBinding actionButtons;

  /**
   * Binding for the nested super_wifi_titles view; its own children are checked by
   * SwatTitleSubtitleBinding.bind, so callers reach them through this object.
   */
  @NonNull
  public final SwatTitleSubtitleBinding superWifiTitles;

  @NonNull
  public final AppCompatImageView swatImage;

  @NonNull
  public final LottieAnimationView swatImageAnimation;

  private SwatImageTwoButtonsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomVerticalNavViewBinding actionButtons,
      @NonNull SwatTitleSubtitleBinding superWifiTitles, @NonNull AppCompatImageView swatImage,
      @NonNull LottieAnimationView swatImageAnimation) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.superWifiTitles = superWifiTitles;
    this.swatImage = swatImage;
    this.swatImageAnimation = swatImageAnimation;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwatImageTwoButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, so addView below is the only attachment
    // point.
    View root = inflater.inflate(R.layout.swat_image_two_buttons_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwatImageTwoButtonsViewBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error message: action_buttons, super_wifi_titles, swat_image,
    // swat_image_animation. For example, if the nested titles view is present but swat_image is
    // missing, both nested bindings are built first and the message then names swat_image.
    missingId: {
      id = R.id.action_buttons;
      View actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }
      // The nested bind checks the button bar's own required children and may throw before
      // super_wifi_titles is searched.
      BottomVerticalNavViewBinding binding_actionButtons = BottomVerticalNavViewBinding.bind(actionButtons);

      id = R.id.super_wifi_titles;
      View superWifiTitles = ViewBindings.findChildViewById(rootView, id);
      if (superWifiTitles == null) {
        break missingId;
      }
      // As with the button bar, a gap inside the titles sub-layout throws from this nested bind,
      // not from the throw below.
      SwatTitleSubtitleBinding binding_superWifiTitles = SwatTitleSubtitleBinding.bind(superWifiTitles);

      id = R.id.swat_image;
      AppCompatImageView swatImage = ViewBindings.findChildViewById(rootView, id);
      if (swatImage == null) {
        break missingId;
      }

      id = R.id.swat_image_animation;
      LottieAnimationView swatImageAnimation = ViewBindings.findChildViewById(rootView, id);
      if (swatImageAnimation == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new SwatImageTwoButtonsViewBinding((ConstraintLayout) rootView, binding_actionButtons,
          binding_superWifiTitles, swatImage, swatImageAnimation);
    }
    // id holds the ID of the top-level lookup that returned null when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
