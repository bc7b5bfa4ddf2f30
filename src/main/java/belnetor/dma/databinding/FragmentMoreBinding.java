/*
 * Binds the fragment_more layout, a ScrollView root, to typed fields: a LinearLayout, six item
 * rows each wrapped in its own MoreItemLayoutBinding, and the scroll view. inflate builds the tree
 * and hands it to bind, which finds each required view by ID in a fixed order, creates a nested
 * binding for each row right after its null check, and passes everything to the private
 * constructor. If any view is absent, bind throws naming the first missing ID, so no binding is
 * built from an incomplete layout.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.superconnect.R;

public final class FragmentMoreBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Rows are held as nested bindings rather than raw views, so callers work with each row through
   * its MoreItemLayoutBinding.
   */
  @NonNull
  public final MoreItemLayoutBinding moreElementFaq;

  @NonNull
  public final MoreItemLayoutBinding moreElementFon;

  @NonNull
  public final MoreItemLayoutBinding moreElementNetworkHealth;

  @NonNull
  public final MoreItemLayoutBinding moreElementPauseInternet;

  @NonNull
  public final MoreItemLayoutBinding moreElementSelfCare;

  @NonNull
  public final MoreItemLayoutBinding moreElementWifiDoctor;

  /**
   * Refers to the same object as rootView, because bind passes the root cast to ScrollView for
   * both arguments, so scrollView and getRoot() are one view.
   */
  @NonNull
  public final ScrollView scrollView;

  private FragmentMoreBinding(@NonNull ScrollView rootView, @NonNull LinearLayout linearLayout,
      @NonNull MoreItemLayoutBinding moreElementFaq,
      @NonNull MoreItemLayoutBinding moreElementFon,
      @NonNull MoreItemLayoutBinding moreElementNetworkHealth,
      @NonNull MoreItemLayoutBinding moreElementPauseInternet,
      @NonNull MoreItemLayoutBinding moreElementSelfCare,
      @NonNull MoreItemLayoutBinding moreElementWifiDoctor, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.moreElementFaq = moreElementFaq;
    this.moreElementFon = moreElementFon;
    this.moreElementNetworkHealth = moreElementNetworkHealth;
    this.moreElementPauseInternet = moreElementPauseInternet;
    this.moreElementSelfCare = moreElementSelfCare;
    this.moreElementWifiDoctor = moreElementWifiDoctor;
    this.scrollView = scrollView;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the ScrollView itself and can be bound;
    // when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.more_element_faq;
      // Row views are fetched as plain View and bound only afterwards, so a missing row is
      // reported here by its own ID, such as more_element_faq, before its nested bind is called.
      View moreElementFaq = ViewBindings.findChildViewById(rootView, id);
      if (moreElementFaq == null) {
        break missingId;
      }
      MoreItemLayoutBinding binding_moreElementFaq = MoreItemLayoutBinding.bind(moreElementFaq);

      id = R.id.more_element_fon;
      View moreElementFon = ViewBindings.findChildViewById(rootView, id);
      if (moreElementFon == null) {
        break missingId;
      }
      MoreItemLayoutBinding binding_moreElementFon = MoreItemLayoutBinding.bind(moreElementFon);

      id = R.id.more_element_network_health;
      View moreElementNetworkHealth = ViewBindings.findChildViewById(rootView, id);
      if (moreElementNetworkHealth == null) {
        break missingId;
      }
      MoreItemLayoutBinding binding_moreElementNetworkHealth = MoreItemLayoutBinding.bind(moreElementNetworkHealth);

      id = R.id.more_element_pause_internet;
      View moreElementPauseInternet = ViewBindings.findChildViewById(rootView, id);
      if (moreElementPauseInternet == null) {
        break missingId;
      }
      MoreItemLayoutBinding binding_moreElementPauseInternet = MoreItemLayoutBinding.bind(moreElementPauseInternet);

      id = R.id.more_element_self_care;
      View moreElementSelfCare = ViewBindings.findChildViewById(rootView, id);
      if (moreElementSelfCare == null) {
        break missingId;
      }
      MoreItemLayoutBinding binding_moreElementSelfCare = MoreItemLayoutBinding.bind(moreElementSelfCare);

      id = R.id.more_element_wifi_doctor;
      View moreElementWifiDoctor = ViewBindings.findChildViewById(rootView, id);
      if (moreElementWifiDoctor == null) {
        break missingId;
      }
      // All six rows share the MoreItemLayoutBinding type and are bound in the order they are
      // checked: faq, fon, network health, pause internet, self care, wifi doctor.
      MoreItemLayoutBinding binding_moreElementWifiDoctor = MoreItemLayoutBinding.bind(moreElementWifiDoctor);

      // The scroll view is the root itself, so it is taken by cast rather than looked up among the
      // children; a root of any other type throws ClassCastException here.
      ScrollView scrollView = (ScrollView) rootView;

      return new FragmentMoreBinding((ScrollView) rootView, linearLayout, binding_moreElementFaq,
          binding_moreElementFon, binding_moreElementNetworkHealth,
          binding_moreElementPauseInternet, binding_moreElementSelfCare,
          binding_moreElementWifiDoctor, scrollView);
    }
    // When a row was the missing view, id names the row's own ID, such as more_element_fon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
