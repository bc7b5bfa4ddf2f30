/*
 * Binds the SSID and password entry screen: a password field, an SSID field and a save button
 * under a ConstraintLayout root. inflate builds
 * R.layout.phoenix_lite_ott_set_ssid_password_fragment_layout and passes the root to bind. bind
 * finds the three views in order and throws with the resource name of the first one missing. The
 * binding reads no input and sets no listeners; reading the entered SSID and password and handling
 * the save click are left to the caller.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.textFields.InputTextFieldView;
import com.ixvoza.source.ui.textFields.PasswordTextFieldView;
import com.ixvoza.superconnect.R;

public final class PhoenixLiteOttSetSsidPasswordFragmentLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The password input is a PasswordTextFieldView, a different type from the SSID field below.
   */
  @NonNull
  public final PasswordTextFieldView inputPassword;

  @NonNull
  public final InputTextFieldView inputSsid;

  @NonNull
  public final SourceButton saveCredentialsButton;

  private PhoenixLiteOttSetSsidPasswordFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PasswordTextFieldView inputPassword, @NonNull InputTextFieldView inputSsid,
      @NonNull SourceButton saveCredentialsButton) {
    this.rootView = rootView;
    this.inputPassword = inputPassword;
    this.inputSsid = inputSsid;
    this.saveCredentialsButton = saveCredentialsButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixLiteOttSetSsidPasswordFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag below decides attaching, not the inflater; a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.phoenix_lite_ott_set_ssid_password_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixLiteOttSetSsidPasswordFragmentLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // If both text fields are missing, the message names input_password, because it is tried
    // first.
    missingId: {
      id = R.id.input_password;
      PasswordTextFieldView inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_ssid;
      InputTextFieldView inputSsid = ViewBindings.findChildViewById(rootView, id);
      if (inputSsid == null) {
        break missingId;
      }

      id = R.id.save_credentials_button;
      SourceButton saveCredentialsButton = ViewBindings.findChildViewById(rootView, id);
      if (saveCredentialsButton == null) {
        break missingId;
      }

      return new PhoenixLiteOttSetSsidPasswordFragmentLayoutBinding((ConstraintLayout) rootView,
          inputPassword, inputSsid, saveCredentialsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
