/*
 * Looks up the views of the good-connection layout and holds them as typed fields, so callers
 * reach them without searching again. inflate builds the layout from
 * R.layout.good_connection_fragment_layout, optionally attaches it, and hands the root to bind.
 * bind finds each required child in a fixed order and wraps the action-buttons subtree in its own
 * BottomVerticalNavViewBinding. If a child cannot be found, it throws with that child's resource
 * name.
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

public final class GoodConnectionFragmentLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomVerticalNavViewBinding actionButtons;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private GoodConnectionFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomVerticalNavViewBinding actionButtons, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodConnectionFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout parameters, while
    // the flag below alone decides attaching; attachToParent true needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.good_connection_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodConnectionFragmentLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // id keeps the last id tried, so after a break it names the missing view; only the first
    // missing view in this order is reported.
    missingId: {
      View actionButtons;
      id = R.id.action_buttons;
      actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }
      // The nested bind can throw on its own if a view inside the included layout is missing.
      BottomVerticalNavViewBinding binding_actionButtons = BottomVerticalNavViewBinding.bind(actionButtons);

      id = com.ixvoza.lib.seclibng.R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      return new GoodConnectionFragmentLayoutBinding((ConstraintLayout) rootView,
          binding_actionButtons, image, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
