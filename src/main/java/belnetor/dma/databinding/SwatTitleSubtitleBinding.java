/*
 * Binds an included title/subtitle layout to its two text views. It offers only bind, not inflate,
 * so a parent binding calls it on a child view it has already found. bind resolves the subtitle
 * first and then the title. If either is missing it throws, naming that id, and otherwise it wraps
 * both.
 */
package belnetor.dma.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.superconnect.R;

public final class SwatTitleSubtitleBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView swatSubtitle;

  @NonNull
  public final AppCompatTextView swatTitle;

  private SwatTitleSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView swatSubtitle, @NonNull AppCompatTextView swatTitle) {
    this.rootView = rootView;
    this.swatSubtitle = swatSubtitle;
    this.swatTitle = swatTitle;
  }

  @NonNull
  public static SwatTitleSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of the block with id set to that view's id, which the exception
    // message below then uses.
    missingId: {
      id = R.id.swat_subtitle;
      AppCompatTextView swatSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (swatSubtitle == null) {
        break missingId;
      }

      id = R.id.swat_title;
      AppCompatTextView swatTitle = ViewBindings.findChildViewById(rootView, id);
      if (swatTitle == null) {
        break missingId;
      }

      // The view passed in must be a ConstraintLayout, or this cast fails.
      return new SwatTitleSubtitleBinding((ConstraintLayout) rootView, swatSubtitle, swatTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
