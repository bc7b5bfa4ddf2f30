/*
 * Binds a ConstraintLayout-rooted layout made of a nested button bar, a description, a title and a
 * top image to typed fields. inflate builds the tree without attaching it, adds it to the parent
 * on request, and delegates to bind. bind searches the children in declaration order and stops at
 * the first one missing, turning its ID into a readable name for the exception. A successful bind
 * therefore guarantees that every public field is non-null and belongs to the view that getRoot
 * returns.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.superconnect.R;

public final class PhoenixLiteStartSwatActivationFragmentLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomVerticalNavViewBinding buttons;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView topImage;

  private PhoenixLiteStartSwatActivationFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomVerticalNavViewBinding buttons, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView title, @NonNull AppCompatImageView topImage) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.description = description;
    this.title = title;
    this.topImage = topImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixLiteStartSwatActivationFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so that attaching stays under the control of attachToParent
    // rather than the inflater.
    View root = inflater.inflate(R.layout.phoenix_lite_start_swat_activation_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixLiteStartSwatActivationFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any step breaks here, skipping the remaining lookups and constructing
    // nothing, so a caller never receives a partly filled binding.
    missingId: {
      id = R.id.buttons;
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      // The button bar child is wrapped by its own binding class, which runs its own required-view
      // checks and may throw before description is searched.
      BottomVerticalNavViewBinding binding_buttons = BottomVerticalNavViewBinding.bind(buttons);

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The title ID constant comes from the com.google.firebase R class rather than the app's own
      // R, while the other IDs in this method use the imported R.
      id = com.google.firebase.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_image;
      AppCompatImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // The cast fixes the root type: a layout whose root is not a ConstraintLayout fails here
      // with ClassCastException.
      return new PhoenixLiteStartSwatActivationFragmentLayoutBinding((ConstraintLayout) rootView,
          binding_buttons, description, title, topImage);
    }
    // id was set just before the failed lookup, so the resource name in the message matches the
    // view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
