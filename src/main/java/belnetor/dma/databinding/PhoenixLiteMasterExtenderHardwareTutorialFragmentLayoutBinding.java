/*
 * Binds the extender hardware tutorial screen, a ConstraintLayout holding a proceed button and a
 * ViewPager2. inflate builds
 * R.layout.phoenix_lite_master_extender_hardware_tutorial_fragment_layout and passes the root to
 * bind. bind finds both views and throws with the resource name of the first one missing. No
 * adapter or listener is set here; the caller fills the pager and wires up the button.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.superconnect.R;

public final class PhoenixLiteMasterExtenderHardwareTutorialFragmentLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SourceButton proceedButton;

  /**
   * The pager is only found here, not configured, and it shows no pages until the caller sets an
   * adapter.
   */
  @NonNull
  public final ViewPager2 viewpager;

  private PhoenixLiteMasterExtenderHardwareTutorialFragmentLayoutBinding(
      @NonNull ConstraintLayout rootView, @NonNull SourceButton proceedButton,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.proceedButton = proceedButton;
    this.viewpager = viewpager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixLiteMasterExtenderHardwareTutorialFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.phoenix_lite_master_extender_hardware_tutorial_fragment_layout, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixLiteMasterExtenderHardwareTutorialFragmentLayoutBinding bind(
      @NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // proceed_button is tried first, so if both views are missing the message names it.
      id = R.id.proceed_button;
      SourceButton proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new PhoenixLiteMasterExtenderHardwareTutorialFragmentLayoutBinding((ConstraintLayout) rootView,
          proceedButton, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
