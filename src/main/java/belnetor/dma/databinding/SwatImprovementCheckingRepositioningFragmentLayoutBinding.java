/*
 * Binds a ConstraintLayout-rooted screen holding a nested button bar, an image, a LinearLayout
 * container and two text views. inflate creates the tree detached, optionally adds it to the
 * parent, and delegates to bind. bind searches the children by ID in a fixed order, wraps the
 * button bar in its own binding, and either returns a binding with every field set or throws
 * naming the first ID it failed on. layoutTitleSubtitle and the two text views are each looked up
 * directly from the root, so the text views are reached without going through the container.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.superconnect.R;

public final class SwatImprovementCheckingRepositioningFragmentLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomVerticalNavViewBinding actionButtons;

  @NonNull
  public final AppCompatImageView image;

  /**
   * Exposed as a LinearLayout, so the layout must declare that type for layout_title_subtitle; it
   * is looked up separately from the title and subtitle views.
   */
  @NonNull
  public final LinearLayout layoutTitleSubtitle;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private SwatImprovementCheckingRepositioningFragmentLayoutBinding(
      @NonNull ConstraintLayout rootView, @NonNull BottomVerticalNavViewBinding actionButtons,
      @NonNull AppCompatImageView image, @NonNull LinearLayout layoutTitleSubtitle,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.image = image;
    this.layoutTitleSubtitle = layoutTitleSubtitle;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwatImprovementCheckingRepositioningFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the view, leaving attachment to the attachToParent check
    // below.
    View root = inflater.inflate(R.layout.swat_improvement_checking_repositioning_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwatImprovementCheckingRepositioningFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in the order action_buttons, image, layout_title_subtitle, subtitle, title;
    // the first null breaks out here, so views after it are never searched and only that one ID is
    // reported.
    missingId: {
      id = R.id.action_buttons;
      View actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }
      // The nested binding checks the button bar's own children, so a gap there throws from this
      // call before image is searched.
      BottomVerticalNavViewBinding binding_actionButtons = BottomVerticalNavViewBinding.bind(actionButtons);

      // image takes its ID constant from the com.ixvoza.lib.seclibng R class and title from the
      // com.google.firebase R class, while the rest use the imported app R.
      id = com.ixvoza.lib.seclibng.R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout_title_subtitle;
      LinearLayout layoutTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleSubtitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = com.google.firebase.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new SwatImprovementCheckingRepositioningFragmentLayoutBinding(
          (ConstraintLayout) rootView, binding_actionButtons, image, layoutTitleSubtitle, subtitle,
          title);
    }
    // getResourceName turns the failed ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
