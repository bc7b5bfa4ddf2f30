/*
 * Binds a ConstraintLayout-rooted layout with a nested button bar, a title and a top image.
 * inflate creates the view detached, adds it to the parent only when asked, and then calls bind.
 * bind checks the three children in a fixed order and either returns a binding holding all of them
 * or throws naming the first ID it cannot find.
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

public final class PhoenixLiteStartMasterInstallationFragmentLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomVerticalNavViewBinding buttons;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView topImage;

  private PhoenixLiteStartMasterInstallationFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomVerticalNavViewBinding buttons, @NonNull AppCompatTextView title,
      @NonNull AppCompatImageView topImage) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.title = title;
    this.topImage = topImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixLiteStartMasterInstallationFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so the explicit addView below is
    // the only place the view joins the parent.
    View root = inflater.inflate(R.layout.phoenix_lite_start_master_installation_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixLiteStartMasterInstallationFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id and then breaks out on null, so the code after the
    // block always knows which ID failed. For example, if buttons exists but title is missing, the
    // message names title, and top_image is never searched.
    missingId: {
      id = R.id.buttons;
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      // The nested binding checks its own required children, so a gap inside the button bar throws
      // from that call before title is looked up.
      BottomVerticalNavViewBinding binding_buttons = BottomVerticalNavViewBinding.bind(buttons);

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

      // The cast assumes the layout's root element is a ConstraintLayout, matching the type of the
      // rootView field.
      return new PhoenixLiteStartMasterInstallationFragmentLayoutBinding((ConstraintLayout) rootView,
          binding_buttons, title, topImage);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
