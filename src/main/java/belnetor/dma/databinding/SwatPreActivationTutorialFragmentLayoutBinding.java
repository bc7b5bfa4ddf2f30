/*
 * Binds a tutorial screen whose ConstraintLayout root holds a bottom action button, a ViewPager
 * and a TabLayout used for the page dots. inflate creates the tree without attaching it, adds it
 * to the parent on request, and calls bind. bind checks the three children in order and either
 * builds the binding or throws naming the first missing ID, so a returned binding has every field
 * set.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.superconnect.R;

public final class SwatPreActivationTutorialFragmentLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SourceButton actionButtonBottom;

  /**
   * Typed as the androidx ViewPager, so the layout must declare that class for the pager ID.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabDots;

  private SwatPreActivationTutorialFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SourceButton actionButtonBottom, @NonNull ViewPager pager,
      @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.actionButtonBottom = actionButtonBottom;
    this.pager = pager;
    this.tabDots = tabDots;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwatPreActivationTutorialFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached lets the parent provide layout parameters while the attachToParent flag
    // alone decides whether addView runs.
    View root = inflater.inflate(R.layout.swat_pre_activation_tutorial_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwatPreActivationTutorialFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, and a null result breaks out here; for example, a
    // missing pager stops the search before tabDots, and the message names pager.
    missingId: {
      id = R.id.action_button_bottom;
      SourceButton actionButtonBottom = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonBottom == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout, the type getRoot returns.
      return new SwatPreActivationTutorialFragmentLayoutBinding((ConstraintLayout) rootView,
          actionButtonBottom, pager, tabDots);
    }
    // Only a break reaches this point, so id always holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
