/*
 * Gives typed access to the vodafone_login_debugmenu_fragment layout: an export button, an arrow
 * image, a timeout text view and a nested switch-element binding. inflate inflates the layout
 * detached, optionally adds it to the parent, and calls bind. bind resolves the children in
 * declaration order and stops at the first one that is absent, throwing with that id's resource
 * name. Otherwise it returns all of them held in final fields.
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

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.superconnect.R;

public final class VodafoneLoginDebugmenuFragmentBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SourceButton exportLogs;

  @NonNull
  public final AppCompatImageView moreRedArrow;

  /**
   * A nested binding built from the included view by SettingsSectionSwitchElementBinding.bind, not
   * the raw view.
   */
  @NonNull
  public final SettingsSectionSwitchElementBinding skipVfLogin;

  @NonNull
  public final AppCompatTextView timeout;

  private VodafoneLoginDebugmenuFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SourceButton exportLogs, @NonNull AppCompatImageView moreRedArrow,
      @NonNull SettingsSectionSwitchElementBinding skipVfLogin, @NonNull AppCompatTextView timeout) {
    this.rootView = rootView;
    this.exportLogs = exportLogs;
    this.moreRedArrow = moreRedArrow;
    this.skipVfLogin = skipVfLogin;
    this.timeout = timeout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VodafoneLoginDebugmenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root for bind. With true it would
    // return the parent instead. A null parent combined with attachToParent set to true throws at
    // addView.
    View root = inflater.inflate(R.layout.vodafone_login_debugmenu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodafoneLoginDebugmenuFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run as export_logs, more_red_arrow, skip_vf_login, timeout. If several are
    // absent, only the first in this order is reported.
    missingId: {
      id = R.id.export_logs;
      SourceButton exportLogs = ViewBindings.findChildViewById(rootView, id);
      if (exportLogs == null) {
        break missingId;
      }

      id = R.id.more_red_arrow;
      AppCompatImageView moreRedArrow = ViewBindings.findChildViewById(rootView, id);
      if (moreRedArrow == null) {
        break missingId;
      }

      id = R.id.skip_vf_login;
      View skipVfLogin = ViewBindings.findChildViewById(rootView, id);
      if (skipVfLogin == null) {
        break missingId;
      }
      // This call can throw on its own if the included layout lacks a view that
      // SettingsSectionSwitchElementBinding requires.
      SettingsSectionSwitchElementBinding binding_skipVfLogin = SettingsSectionSwitchElementBinding.bind(skipVfLogin);

      id = R.id.timeout;
      AppCompatTextView timeout = ViewBindings.findChildViewById(rootView, id);
      if (timeout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new VodafoneLoginDebugmenuFragmentBinding((ConstraintLayout) rootView, exportLogs,
          moreRedArrow, binding_skipVfLogin, timeout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
