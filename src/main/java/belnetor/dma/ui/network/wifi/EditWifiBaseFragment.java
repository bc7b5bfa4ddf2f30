/*
 * Abstract base for Wi-Fi edit screens: subclasses supply the SSID field, password field,
 * repeat-password field, protection switch, band type and band info, and this class validates
 * input through two TextWatchers and a password validation listener. The flags isSSIDValid,
 * isPasswordValid and passwordMatch are shared by all of them, and enableSaveButton combines the
 * three into an active or disabled save menu. When a field is invalid, its last invalid text is
 * remembered and a later longer edit is rolled back to it. needSSIDCheck and needPWDCheck stop a
 * watcher from reacting to its own setText.
 */
package belnetor.dma.ui.network.wifi;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.res.ResourcesCompat;

import com.ixvoza.source.ui.textFields.AdvancedPasswordTextFieldView;
import com.ixvoza.source.ui.textFields.InputTextFieldView;
import com.ixvoza.source.ui.textFields.PasswordTextFieldView;
import com.ixvoza.superconnect.R;

import java.util.ArrayList;

import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.WiFiProtectionUtils;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo;
import belnetor.dma.models.obj_.util.CPEModel;
import belnetor.dma.models.obj_.util.WifiProtectionType;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.passwordProtectionType.ProtectionTypeUtils;
import timber.log.Timber;

public abstract class EditWifiBaseFragment extends BaseFragment {

    /**
     * Built once, on the first onGetFragmentUiconfig call, and reused afterwards.
     */
    private FragmentUiConfig uiConfig;
    /**
     * Empty means no invalid SSID is stored; ssidWatcher then never rolls the text back.
     */
    private CharSequence lastInvalidSSID = "";
    private CharSequence lastInvalidPassword = "";
    /**
     * False only while ssidWatcher rewrites the field itself, so the nested onTextChanged caused
     * by setText skips the rollback.
     */
    private boolean needSSIDCheck = true;
    private boolean needPWDCheck = true;

    /**
     * The SSID starts valid, but the password and match flags start false, so save stays disabled
     * until the password listener has run.
     */
    private boolean isPasswordValid = false;
    private boolean isSSIDValid = true;
    private boolean passwordMatch = false;

    public abstract int toolbarTitle();

    public abstract InputTextFieldView ssidInputTextField();

    public abstract AdvancedPasswordTextFieldView passwordInputTextField();

    public abstract PasswordTextFieldView passwordRepeatInputTextField();

    public abstract CustomSwitchView passwordProtectionSwitch();

    public abstract int bandType();

    public abstract CPE_WifiBandInfo currentBand();

    public abstract boolean isGuestWifi();

    /**
     * With a minimum of 3, the format string gets 3; with a minimum of 1 or less, the
     * single-character message is used.
     */
    private String getInvalidLengthMessage() {
        if(CpeWifiManager.getMinSSIDLength() > 1) {
            return String.format(getResources().getString(R.string.str_wifi_name_minimum_size), CpeWifiManager.getMinSSIDLength());
        } else return getResources().getString(R.string.str_wifi_name_minimum_size_single_char);
    }

    /**
     * Returns false whenever the model flag is set; otherwise e.g. "ab " gives true and a lone " "
     * gives false, because the length must exceed one.
     */
    private boolean isLastCharacterSpace(CharSequence input) {
        if (AppConfigurator.isEasyboxVox()) {
            return false;
        } else {
            return input.length() > 1 && input.toString().substring(input.length() - 1).equals(" ");
        }

    }

    /**
     * Password field validation. Additionally this guarantees that password and repeat password are identical
     */
    public final AdvancedPasswordTextFieldView.PasswordValidationListener passwordValidation = (isValid, invalidPasswordType) -> {
        isPasswordValid = isValid;
        // Each failure type registers its own info-popup callback on the password field and
        // decides whether the stored invalid text is kept.
        switch (invalidPasswordType) {
            case INVALID:
            case LENGTH: {
                passwordInputTextField().addOnHelperInfoPopupImagePressedListener(DMADialogPopup.getPasswordLengthDialogCallback(getChildFragmentManager(), getResources(), getInvalidPasswordMessages()));
                // A length failure has nothing to do with bad characters, so the stored text is
                // cleared and pwdWatcher will not roll back typing.
                lastInvalidPassword = "";
                break;
            }
            case NOT_ALLOWED_CHAR: {
                passwordInputTextField().addOnHelperInfoPopupImagePressedListener(DMADialogPopup.getNotAllowedCharsPasswordDialogCallback(getChildFragmentManager()));
                // Stores the current text, so that pwdWatcher reverts any longer input back to it.
                saveOrResetLastInvalidPassword(passwordInputTextField().getText());
                break;
            }
            case STRENGTH: {
                passwordInputTextField().addOnHelperInfoPopupImagePressedListener(DMADialogPopup.getStrongPasswordDialogCallback(getChildFragmentManager(), getResources()));
                break;
            }
            default: {
                // Valid input, or any type not listed, gets a callback that does nothing.
                passwordInputTextField().addOnHelperInfoPopupImagePressedListener(__ -> {});
            }
        }
        // Without the repeat field, the match flag is forced true so it can never block saving.
        if (AppConfigurator.hasRepeatWifiPassword()) {
            checkRepeatPassword();
        } else {
            passwordMatch = true;
        }
        enableSaveButton();
    };

    /**
     * Prepares the repeat password check and Tooltips
     */
    public void checkRepeatPassword() {

        // If either text is null, passwordMatch keeps its previous value.
        String pwd = passwordInputTextField().getText();
        String pwd2 = passwordRepeatInputTextField().getText();
        if (pwd != null && pwd2 != null) {
            passwordMatch = pwd.equals(pwd2);
        }

        if (passwordMatch) {
            passwordRepeatInputTextField().clearError();
            // Two empty texts count as a match, but they show no helper text; the helper appears
            // only for equal, non-empty passwords.
            if (pwd != null && !pwd.isEmpty() && pwd2 != null && !pwd2.isEmpty()) {
                passwordRepeatInputTextField().setHelperText(getString(R.string.str_edit_wifi_repeat_password_helper), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_info_circle_15, null));
            } else {
                passwordRepeatInputTextField().setHelperText("", null);
            }
        } else {
            passwordRepeatInputTextField().setError(getString(R.string.str_edit_wifi_repeat_password_error));
            // On a mismatch, the info image is removed and only the error is shown.
            passwordRepeatInputTextField().setInfoPopupHelperImage(null);
        }
    }

    /**
     * Checks if the chosen SSID is valid: allowed characters, minimum and maximum length.
     * The helper text of the SSID field is updated after each check
     */
    public void checkSSID() {

        // A null field text is treated as empty, so the validators always receive a string.
        String ssid = "";
        if (ssidInputTextField().getText() != null) {
            ssid = ssidInputTextField().getText();
        }

        // Runs three checks in order (characters, minimum length, maximum length) and returns at
        // the first failure, so only one helper message shows.
        isSSIDValid = CpeWifiManager.isSSIDContentValid(ssid, bandType());
        ssidInputTextField().setSSIDHelperInvalidChar(isSSIDValid, DMADialogPopup.getNotAllowedCharsSSIDDialogCallback(getChildFragmentManager(), getResources(), isSSIDValid, getSSIDStringArray()), String.format(getResources().getString(R.string.str_not_allowed_character_input_field), CpeWifiManager.getInvalidChar()));

        // Runs only after the character check. "ab#" with '#' not allowed is stored, while a
        // too-short but clean "ab" clears the stored text.
        saveOrResetLastInvalidSSID(ssid);

        if (!isSSIDValid) {
            return;
        }

        isSSIDValid = CpeWifiManager.isSSIDMinLengthValid(ssid, bandType());
        ssidInputTextField().setSSIDHelperInvalidLength(isSSIDValid, DMADialogPopup.getNotAllowedCharsSSIDDialogCallback(getChildFragmentManager(), getResources(), isSSIDValid, getSSIDStringArray()), getInvalidLengthMessage());

        if (!isSSIDValid) {
            return;
        }

        isSSIDValid = CpeWifiManager.isSSIDMaxLengthValid(ssid, bandType());
        ssidInputTextField().setSSIDHelperInvalidLength(isSSIDValid, DMADialogPopup.getNotAllowedCharsSSIDDialogCallback(getChildFragmentManager(), getResources(), isSSIDValid, getSSIDStringArray()), getResources().getString(R.string.str_wifi_name_max_size));
    }

    /**
     * Save button will be only changed to active if SSID and password fulfill all the criteria
     */
    public void enableSaveButton() {
        // All three flags must hold; any single false flag shows the disabled menu.
        if (isSSIDValid && isPasswordValid && passwordMatch) {
            onChangeToolbarMenu(R.menu.menu_button_save);
        } else {
            onChangeToolbarMenu(R.menu.menu_button_save_disabled);
        }
    }

    /**
     * Returns the array of messages shown for an invalid password.
     */
    public int getInvalidPasswordMessages() {
        if (isGuestWifi()) {
            if (AppConfigurator.isGigahubTechnicolor()) {
                return R.array.wifi_invalid_password_wpa_and_wpa2_array_gigahub;
            } else {
                return R.array.wifi_invalid_password_wpa_and_wpa2_array;
            }
        } else {
            // The WEP array is used only when the band really is WEP and is not being forced to a
            // supported protection type.
            if (!WiFiProtectionUtils.forceToSupportedProtectionType(currentBand().getProtectionType()) && currentBand().getProtectionType() == WifiProtectionType.WEP) {
                return R.array.wifi_invalid_password_wep_array;
            } else if (AppConfigurator.isGigahubTechnicolor()) {
                return R.array.wifi_invalid_password_wpa_and_wpa2_array_gigahub;
            } else {
                return R.array.wifi_invalid_password_wpa_and_wpa2_array;
            }
        }
    }

    /**
     * Filters all non allowed and special characters within the SSID
     */
    public final TextWatcher ssidWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (needSSIDCheck) {
                // count > before means characters were added, so deletions are never reverted. No
                // rollback happens if the stored SSID ends in a space. Typing one character at
                // index 4 gives start 4 and before 0, so the cursor is put back at 4.
                if (s != "" && count != 0 && !isSSIDValid && lastInvalidSSID != "" && count > before && !isLastCharacterSpace(lastInvalidSSID)) {
                    // The flag is cleared around setText so the watcher call it triggers is
                    // ignored.
                    needSSIDCheck = false;
                    ssidInputTextField().saveSelectionStart(start + before);
                    ssidInputTextField().setText(lastInvalidSSID.toString());
                    ssidInputTextField().restoreSelectionStart();
                    needSSIDCheck = true;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String txt = s.toString();
            // Text that no longer starts with the required prefix is replaced by the prefix alone,
            // so any characters after it are lost.
            if (isGuestWifi() && !txt.startsWith(NetworkManager.getVodafoneGuestPrefix())) {
                ssidInputTextField().setText(NetworkManager.getVodafoneGuestPrefix());
            }
            if (!isGuestWifi() && !txt.startsWith(NetworkManager.getVodafoneMainPrefix(bandType()))) {
                ssidInputTextField().setText(NetworkManager.getVodafoneMainPrefix(bandType()));
            }
            // Every change re-validates the SSID and then refreshes the save menu.
            checkSSID();
            enableSaveButton();
        }
    };

    /**
     * If both model flags hold, the second string overrides the first. The first line is formatted
     * with the minimum and maximum, e.g. 2 and 32.
     */
    public ArrayList<String> getSSIDStringArray() {
        final int maxSized = CpeWifiManager.getMaxSsidLength();
        final int minSize = CpeWifiManager.getMinSSIDLength();
        String moreAllowedChar = "";
        if (AppConfigurator.getCurrentVoxModel() == CPEModel.EASYBOX) {
            moreAllowedChar = getString(R.string.str_wifi_name_allowed_chars_de_easybox);
        }
        if (AppConfigurator.isCurrentVoxDocsis()) {
            moreAllowedChar = getString(R.string.str_wifi_name_allowed_chars_de_docsis);
        }
        ArrayList<String> arrayStringList = new ArrayList<String>() {
        };

        arrayStringList.add(String.format(getString(R.string.wifi_dialog_invalid_network_name_first_element), minSize, maxSized));
        arrayStringList.add(getString(R.string.wifi_dialog_invalid_network_name_second_element));

        //if network name have more allowed char that the regular network name allowed char
        if (moreAllowedChar.equals("")) {
            // With no extra characters, the template is used without formatting.
            arrayStringList.add(getString(R.string.wifi_dialog_invalid_network_name_third_element));
        } else {
            arrayStringList.add(String.format(getString(R.string.wifi_dialog_invalid_network_name_third_element), moreAllowedChar));
        }
        return arrayStringList;
    }

    /**
     * Filters all non allowed and special characters within the password
     * The last typed char which would make the password invalid will be removed
     */
    public final TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (needPWDCheck) {

                // Before the rollback check, the protection type shown by the field is updated:
                // the default type for a main band that must be forced, or WPA2 for a guest
                // network with protection switched on.
                if (!isGuestWifi() && WiFiProtectionUtils.forceToSupportedProtectionType(currentBand().getProtectionType())) {
                    passwordInputTextField().updateProtectionType(ProtectionTypeUtils.INSTANCE.getProtectionTypeByWifiProtectionType(WiFiProtectionUtils.getDefaultProtectionType()));
                }

                if (isGuestWifi() && passwordProtectionSwitch().isChecked()) {
                    passwordInputTextField().updateProtectionType(ProtectionTypeUtils.INSTANCE.getProtectionTypeByWifiProtectionType(WifiProtectionType.WPA2));
                }

                // The text is restored only when it has grown past the stored text. With "abcd"
                // stored, a 5-character text is put back to "abcd", while deleting down to 3
                // characters is kept.
                if (s != "" && count != 0 && !isPasswordValid && lastInvalidPassword != "") {
                    needPWDCheck = false;
                    if (s.length() > lastInvalidPassword.length()) {
                        passwordInputTextField().saveSelectionStart(start + before);
                        passwordInputTextField().setText(lastInvalidPassword.toString());
                        passwordInputTextField().restoreSelectionStart();
                    }

                    needPWDCheck = true;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Password validity itself is not checked here; it arrives through passwordValidation.
            if (AppConfigurator.hasRepeatWifiPassword()) {
                checkRepeatPassword();
            }
            enableSaveButton();
        }
    };

    /**
     * Saves the last password until the black list chars appears, is mandatory to prevent black list char typing
     *
     * @param pwd Last edited string
     */
    public void saveOrResetLastInvalidPassword(String pwd) {
        // An empty password is never stored, and a valid password always clears the stored text.
        if (!isPasswordValid && !pwd.equals("")) {
            Timber.d("Last invalid password updated");
            lastInvalidPassword = pwd;
        }
        if (isPasswordValid) {
            lastInvalidPassword = "";
        }
    }

    /**
     * Saves the last SSID until the black list chars appears, is mandatory to prevent black list char typing
     *
     * @param ssid Last edited string
     */
    public void saveOrResetLastInvalidSSID(String ssid) {
        // Same rule as for the password: empty text is never stored, and a valid SSID clears it.
        if (!isSSIDValid && !ssid.equals("")) {
            Timber.d("Last invalid ssid updated: %s", ssid);
            lastInvalidSSID = ssid;
        }
        if (isSSIDValid) {
            lastInvalidSSID = "";
        }
    }


    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // The save-menu choice reads isSSIDValid only on this first call; later changes go through
        // enableSaveButton. Without a toolbar save button, the close menu is used and no back icon
        // is shown.
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(toolbarTitle(), AppConfigurator.hasSaveButtonInToolbar() ? (isSSIDValid ? R.menu.menu_button_save : R.menu.menu_button_save_disabled) : R.menu.menu_close_icon, true, AppConfigurator.hasSaveButtonInToolbar() ? FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON : FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this);
        }
        return uiConfig;
    }

    /**
     * These setters change the flags without refreshing the menu; call enableSaveButton afterwards
     * for the change to show.
     */
    public void setIsPasswordValid(boolean isPasswordValid) {
        this.isPasswordValid = isPasswordValid;
    }

    public void setPasswordMatch(boolean passwordMatch) {
        this.passwordMatch = passwordMatch;
    }
}
