/*
 * Binds the extender selection screen: a can't-find-extender button, a GridView and a top
 * description under a ConstraintLayout root. inflate builds
 * R.layout.phoenix_lite_master_extender_selection_fragment_layout and hands the root to bind. bind
 * finds the three views in that order and throws with the resource name of the first one missing.
 * The grid is returned without an adapter, so the caller supplies its items.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.superconnect.R;

public final class PhoenixLiteMasterExtenderSelectionFragmentLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SourceButton cantFindExtenderButton;

  /**
   * Typed as GridView, so its items come through a ListAdapter set with setAdapter.
   */
  @NonNull
  public final GridView gridRecycler;

  @NonNull
  public final AppCompatTextView topDescription;

  private PhoenixLiteMasterExtenderSelectionFragmentLayoutBinding(
      @NonNull ConstraintLayout rootView, @NonNull SourceButton cantFindExtenderButton,
      @NonNull GridView gridRecycler, @NonNull AppCompatTextView topDescription) {
    this.rootView = rootView;
    this.cantFindExtenderButton = cantFindExtenderButton;
    this.gridRecycler = gridRecycler;
    this.topDescription = topDescription;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixLiteMasterExtenderSelectionFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.phoenix_lite_master_extender_selection_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixLiteMasterExtenderSelectionFragmentLayoutBinding bind(
      @NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.cant_find_extender_button;
      SourceButton cantFindExtenderButton = ViewBindings.findChildViewById(rootView, id);
      if (cantFindExtenderButton == null) {
        break missingId;
      }

      id = R.id.grid_recycler;
      GridView gridRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gridRecycler == null) {
        break missingId;
      }

      id = R.id.top_description;
      AppCompatTextView topDescription = ViewBindings.findChildViewById(rootView, id);
      if (topDescription == null) {
        break missingId;
      }

      // This is reached only when all three lookups succeed; the cast needs a ConstraintLayout
      // root.
      return new PhoenixLiteMasterExtenderSelectionFragmentLayoutBinding((ConstraintLayout) rootView,
          cantFindExtenderButton, gridRecycler, topDescription);
    }
    // id holds the lookup that failed, turned here into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
