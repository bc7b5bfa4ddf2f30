/*
 * Binds a ConstraintLayout holding two SourceButtons, a top and a bottom action button, to typed
 * fields. bind finds both by ID and either builds the binding through the private constructor or
 * throws naming the first ID not found; the root is kept in a private field.
 */
package belnetor.dma.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.superconnect.R;

public final class BottomVerticalNavViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SourceButton actionButtonBottom;

  @NonNull
  public final SourceButton actionButtonTop;

  private BottomVerticalNavViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SourceButton actionButtonBottom, @NonNull SourceButton actionButtonTop) {
    this.rootView = rootView;
    this.actionButtonBottom = actionButtonBottom;
    this.actionButtonTop = actionButtonTop;
  }

  @NonNull
  public static BottomVerticalNavViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      // The bottom button is checked before the top one, so if both are absent the message names
      // action_button_bottom.
      id = R.id.action_button_bottom;
      SourceButton actionButtonBottom = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonBottom == null) {
        break missingId;
      }

      id = R.id.action_button_top;
      SourceButton actionButtonTop = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonTop == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other root type fails with
      // ClassCastException.
      return new BottomVerticalNavViewBinding((ConstraintLayout) rootView, actionButtonBottom,
          actionButtonTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
