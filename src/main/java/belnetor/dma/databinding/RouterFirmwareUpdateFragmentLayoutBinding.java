/*
 * Binds a firmware update screen whose ConstraintLayout root holds a button, a description, a
 * title and a Lottie animation view. inflate creates the view without attaching it, attaches it
 * only when asked, and calls bind. bind looks each child up by ID, checking that it exists, and
 * either returns a binding in which every field is set or throws naming the first missing ID.
 * getRoot returns the root view that bind received.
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

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.superconnect.R;

public final class RouterFirmwareUpdateFragmentLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as SourceButton, so the layout must declare that widget class for this ID;
   * findChildViewById is generic and a different widget type would fail when the result is
   * assigned.
   */
  @NonNull
  public final SourceButton button;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LottieAnimationView topAnimation;

  private RouterFirmwareUpdateFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SourceButton button, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView title, @NonNull LottieAnimationView topAnimation) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.title = title;
    this.topAnimation = topAnimation;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterFirmwareUpdateFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false gives the root the parent's layout parameters without
    // adding it; the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.router_firmware_update_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterFirmwareUpdateFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button, description, title, top_animation; the first null breaks out here with
    // id still holding that view's ID, so only one missing view is ever reported.
    missingId: {
      id = R.id.button;
      SourceButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The title ID comes from the com.google.firebase R class, unlike the other IDs here, which
      // use the imported app R class.
      id = com.google.firebase.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_animation;
      LottieAnimationView topAnimation = ViewBindings.findChildViewById(rootView, id);
      if (topAnimation == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, the type getRoot declares.
      return new RouterFirmwareUpdateFragmentLayoutBinding((ConstraintLayout) rootView, button,
          description, title, topAnimation);
    }
    // getResourceName converts the failed numeric ID to its package:type/entry name so the message
    // identifies the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
