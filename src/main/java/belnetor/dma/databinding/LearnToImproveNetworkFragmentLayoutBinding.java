/*
 * Binds the learn-to-improve-network screen, whose root is a ScrollView, to typed fields. inflate
 * builds R.layout.learn_to_improve_network_fragment_layout and passes the root to bind. bind finds
 * two included card items, wraps each in its own ImproveNetworkCardItemBinding, and then finds the
 * title. Both card fields use the same nested class but hold separate view trees, so changing one
 * card's views does not touch the other.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.superconnect.R;

public final class LearnToImproveNetworkFragmentLayoutBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each card binding gives access to that card's own title, subtitle, icon and other child views.
   */
  @NonNull
  public final ImproveNetworkCardItemBinding getExtenderItem;

  @NonNull
  public final ImproveNetworkCardItemBinding routerRepositioningItem;

  @NonNull
  public final AppCompatTextView title;

  private LearnToImproveNetworkFragmentLayoutBinding(@NonNull ScrollView rootView,
      @NonNull ImproveNetworkCardItemBinding getExtenderItem,
      @NonNull ImproveNetworkCardItemBinding routerRepositioningItem,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.getExtenderItem = getExtenderItem;
    this.routerRepositioningItem = routerRepositioningItem;
    this.title = title;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnToImproveNetworkFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the flag below alone decides attaching; a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.learn_to_improve_network_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnToImproveNetworkFragmentLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      View getExtenderItem;
      id = R.id.get_extender_item;
      getExtenderItem = ViewBindings.findChildViewById(rootView, id);
      if (getExtenderItem == null) {
        break missingId;
      }
      // A card that is present but lacks one of its own children throws from the nested bind,
      // naming that inner id rather than get_extender_item.
      ImproveNetworkCardItemBinding binding_getExtenderItem = ImproveNetworkCardItemBinding.bind(getExtenderItem);

      View routerRepositioningItem;
      id = R.id.router_repositioning_item;
      routerRepositioningItem = ViewBindings.findChildViewById(rootView, id);
      if (routerRepositioningItem == null) {
        break missingId;
      }
      ImproveNetworkCardItemBinding binding_routerRepositioningItem = ImproveNetworkCardItemBinding.bind(routerRepositioningItem);

      id = com.google.firebase.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView.
      return new LearnToImproveNetworkFragmentLayoutBinding((ScrollView) rootView,
          binding_getExtenderItem, binding_routerRepositioningItem, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
