/*
 * Binds one more-menu entry whose root is a ShadowedCardView, holding its container, icon, title
 * and arrow as typed fields. Only bind is offered, so callers supply a view that was already
 * inflated. bind looks up four children in order and throws with the resource name of the first
 * one missing. It exposes the root twice, as getRoot() and as the moreItemLayout field.
 */
package belnetor.dma.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.lib.seclibng.R;
import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView;

public final class MoreItemLayoutBinding {
  @NonNull
  private final ShadowedCardView rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView moreEntryIcon;

  @NonNull
  public final AppCompatTextView moreEntryTitle;

  /**
   * This is the same object as rootView, kept as a public field so the root card is reachable like
   * the other views.
   */
  @NonNull
  public final ShadowedCardView moreItemLayout;

  @NonNull
  public final AppCompatImageView moreRedArrow;

  private MoreItemLayoutBinding(@NonNull ShadowedCardView rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView moreEntryIcon,
      @NonNull AppCompatTextView moreEntryTitle, @NonNull ShadowedCardView moreItemLayout,
      @NonNull AppCompatImageView moreRedArrow) {
    this.rootView = rootView;
    this.container = container;
    this.moreEntryIcon = moreEntryIcon;
    this.moreEntryTitle = moreEntryTitle;
    this.moreItemLayout = moreItemLayout;
    this.moreRedArrow = moreRedArrow;
  }

  @NonNull
  public ShadowedCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreItemLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // R here is the imported com.ixvoza.lib.seclibng.R; the other ids in this method come from
      // com.ixvoza.superconnect.R, written by full name.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.ixvoza.superconnect.R.id.more_entry_icon;
      AppCompatImageView moreEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreEntryIcon == null) {
        break missingId;
      }

      id = com.ixvoza.superconnect.R.id.more_entry_title;
      AppCompatTextView moreEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreEntryTitle == null) {
        break missingId;
      }

      // The root itself is this view, so it is taken by a cast instead of a child lookup and
      // cannot be reported missing; a root of any other type throws ClassCastException.
      ShadowedCardView moreItemLayout = (ShadowedCardView) rootView;

      id = com.ixvoza.superconnect.R.id.more_red_arrow;
      AppCompatImageView moreRedArrow = ViewBindings.findChildViewById(rootView, id);
      if (moreRedArrow == null) {
        break missingId;
      }

      return new MoreItemLayoutBinding((ShadowedCardView) rootView, container, moreEntryIcon,
          moreEntryTitle, moreItemLayout, moreRedArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
