/*
 * Binds an inflated settings row, a ConstraintLayout root holding a custom switch and its title
 * text, to typed fields. Only bind is offered, so the caller inflates the row view itself. bind
 * checks the switch first and then the title, returning a binding only when both exist and
 * otherwise throwing with the missing view's resource name.
 */
package belnetor.dma.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.utils.CustomSwitchView;

public final class SettingsSectionSwitchElementBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's CustomSwitchView, so the layout must declare that class for
   * settings_section_switch.
   */
  @NonNull
  public final CustomSwitchView settingsSectionSwitch;

  @NonNull
  public final AppCompatTextView settingsSectionSwitchTitle;

  private SettingsSectionSwitchElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSwitchView settingsSectionSwitch,
      @NonNull AppCompatTextView settingsSectionSwitchTitle) {
    this.rootView = rootView;
    this.settingsSectionSwitch = settingsSectionSwitch;
    this.settingsSectionSwitchTitle = settingsSectionSwitchTitle;
  }

  @NonNull
  public static SettingsSectionSwitchElementBinding bind(@NonNull View rootView) {
    int id;
    // If the switch is missing, the block is left before the title is searched, so the message
    // names only the switch even when both views are absent.
    missingId: {
      id = R.id.settings_section_switch;
      CustomSwitchView settingsSectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsSectionSwitch == null) {
        break missingId;
      }

      id = R.id.settings_section_switch_title;
      AppCompatTextView settingsSectionSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsSectionSwitchTitle == null) {
        break missingId;
      }

      // The cast requires the row's root view to be a ConstraintLayout.
      return new SettingsSectionSwitchElementBinding((ConstraintLayout) rootView,
          settingsSectionSwitch, settingsSectionSwitchTitle);
    }
    // Reached only by a break, with id holding the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
