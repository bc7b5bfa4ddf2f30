/*
 * Holds the six child views of one improve-network card item as typed fields, found under a root
 * that must be a ConstraintLayout. Only bind is offered, so callers pass a view that was already
 * inflated, such as an item included in a larger layout. bind looks up card, container, icon,
 * subtitle, tipLabel and title in that order. It throws with the resource name of the first one
 * missing.
 */
package belnetor.dma.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView;
import com.ixvoza.superconnect.R;

public final class ImproveNetworkCardItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowedCardView card;

  /**
   * container is a child found by id and is a separate view from rootView, even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView tipLabel;

  @NonNull
  public final AppCompatTextView title;

  private ImproveNetworkCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowedCardView card, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView tipLabel, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.card = card;
    this.container = container;
    this.icon = icon;
    this.subtitle = subtitle;
    this.tipLabel = tipLabel;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImproveNetworkCardItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Each failed lookup breaks out with id still set to the view just tried, and the code after
    // the block turns that id into the error message.
    missingId: {
      id = R.id.card;
      ShadowedCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = com.ixvoza.lib.seclibng.R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.google.firebase.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tip_label;
      AppCompatTextView tipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipLabel == null) {
        break missingId;
      }

      id = com.google.firebase.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting rootView requires the passed view to be a ConstraintLayout; any other type fails
      // with a ClassCastException before a binding is returned.
      return new ImproveNetworkCardItemBinding((ConstraintLayout) rootView, card, container, icon,
          subtitle, tipLabel, title);
    }
    // getResourceName gives the package:type/name form of id, so the message names the view
    // instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
