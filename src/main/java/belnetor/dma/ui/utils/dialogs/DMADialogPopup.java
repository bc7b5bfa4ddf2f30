/*
 * Builds and shows a configurable popup as a DialogFragment. Static factories pack every option
 * into an arguments Bundle through getValues, and onCreate unpacks that Bundle into fields.
 * onCreateView then turns the fields into views: the title, the linked text, an optional close
 * icon and top image, one or two buttons, an optional confirmation text field, and one shared
 * ListView that shows a resource string array, a plain string list or radio choices. Button clicks
 * go through onClick, which reports the dialog's SectionsId (and the checked radio index on OK) to
 * a listener taken from setListener, the parent fragment or the host context, then dismisses
 * unless told not to. The static show helpers and click-listener builders wrap common error and
 * onboarding popups, and displaying through the overridden show is skipped while a fragment tagged
 * UBUS_ERROR_POP_UP_TAG is present.
 */
package belnetor.dma.ui.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.textFields.InputTextFieldView;
import com.ixvoza.source.ui.textview.CircularTextViewType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.pjsip.SipUpdate;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.utils.views.ListAdapterWithCircledNumbers;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Options live in fields filled once in onCreate from the arguments Bundle. The value -1 marks an
 * unused option for title, strArrayId, topImage, linkColor, circleType, bottomTextVal and
 * defaultValue, while a button id of 0 or less hides that button.
 */
@SuppressWarnings("WeakerAccess")
public class DMADialogPopup extends DialogFragment {
	/**
	 * String resource id for the title, or -1 when titleAsString supplies the title text instead.
	 */
	private int title;
	private String titleAsString;
	private String moreInfoText;
	private CharSequence text;
	/**
	 * String resource ids of the button labels; a value of 0 or less hides that button, and the
	 * label lengths choose between the side-by-side and stacked button layouts.
	 */
	private int confirmButtonId;
	private int cancelButtonId;
	private SectionsId sectionId;
	private SourceButton positiveButton;
	private SourceButton negativeButton;
	private boolean hasCloseButton = false;
	/**
	 * When false, onClick still notifies the listener but leaves the dialog open;
	 * doNotDismissOnOkButtonClick clears it, and the check runs for both buttons.
	 */
	private boolean canDismissPopup = true;
	/**
	 * Set by setListener or found in onAttach, and not stored in the arguments Bundle, so a
	 * fragment recreated by the system starts with null here and depends on onAttach to find a
	 * listener.
	 */
	private OnDialogFragmentListener mListener = null;
	private boolean closeButtonCallsOnCancel = false;
	private boolean greenButtons = false;
	/**
	 * Created in onCreateView only when radio titles exist; onClick reads its checked index for
	 * the OK callback.
	 */
	private DialogRadioAdapter radioAdapter;
	private int strArrayId;
	private ArrayList<String> radioTitles;
	private ArrayList<String> radioSubTitles;
	private int defaultValue;
	/**
	 * Color resource id for links in the text, or -1 for the tertiary text color.
	 */
	private int linkColor = -1;
	private int bottomTextVal;
	private int topImage;
	private List<String> stringArray;
	/**
	 * Any value other than -1 switches the numbered list to the transparent circle style; the
	 * stored id itself is not otherwise read.
	 */
	private int circleType = -1;
	/**
	 * When true, onResume subscribes to SIP updates and onPause disposes that subscription.
	 */
	private boolean inCallListener =false;
	private Disposable addContactPopupDisposable;
	private InputTextFieldView editTextView;
	private String editTextLabel;
	/**
	 * Height passed to ViewUtils.convertDpToPixel for the list; -1 or any value of 0 or less
	 * leaves the layout's own height.
	 */
	private float listHeight = -1f;

	public DMADialogPopup() {
		// Empty constructor is required for DialogFragment
		// Make sure not to add arguments to the constructor
		// Use `newInstance` instead as shown below
	}

	//Not allowed characters popup
	public static View.OnClickListener getNotAllowedCharsSSIDDialogCallback(FragmentManager fragmentManager, Resources resources, boolean errorCatch, ArrayList<String> arr) {
		// The dialog is built inside the returned listener, so each click creates and shows a new
		// instance; when errorCatch is true the listener does nothing. The cancel id -1 hides the
		// second button, and the transparent circle id selects circled numbering for arr.
		return !errorCatch ? v -> newInstance(SectionsId.INVALID_SSID_OR_PASSWORD, R.string.wifi_dialog_invalid_network_name, resources.getString(R.string.wifi_dialog_invalid_network_name_subtitle), R.string.label_confirm, -1, arr, -1, CircularTextViewType.Transparent.getId()).show(fragmentManager, "error_dialog") : v -> { /* Not do anything if there is an error with the not allowed SSID */ };
	}

	//password length dialog
	public static View.OnClickListener getPasswordLengthDialogCallback(FragmentManager fragmentManager, Resources resources, int arr) {
		// arr is a string-array resource id shown as a numbered list through the strArrayId path
		// of onCreateView, with no bottom text and, as -1 is passed for the cancel id, a single
		// button.
		return v -> newInstance(SectionsId.INVALID_SSID_OR_PASSWORD, R.string.wifi_dialog_invalid_password, resources.getString(R.string.wifi_dialog_invalid_password_subtitle), R.string.label_confirm, -1, arr, -1, CircularTextViewType.Transparent.getId()).show(fragmentManager, "error_dialog");
	}

	/**
	 * Packs every option under fixed keys that onCreate reads back, so a key renamed here must
	 * change there too. Null objects are stored as null entries rather than left out.
	 */
	private static Bundle getValues(SectionsId sectionId, int title, String titleAsString, CharSequence text, String editTextLabel, String moreInfoText, int confirmButtonId, int cancelButtonId, boolean hasCloseButton, boolean greenButtons, int strArrayId, ArrayList<String> radioTitles, ArrayList<String> radioSubTitles, int defaultValue, int bottomTextVal, ArrayList<String> stringArray, int topImage, int linkColor, int circleType) {
		Bundle args = new Bundle();
		args.putInt("TITLE", title);
		args.putString("TITLE_AS_STRING", titleAsString);
		args.putCharSequence("TEXT", text);
		args.putString("EDIT_TEXT_LLABEL", editTextLabel);
		args.putString("TEXT_MORE_INFO", moreInfoText);
		args.putSerializable("ID", sectionId);
		args.putInt("CONFIRM", confirmButtonId);
		args.putInt("CANCEL", cancelButtonId);
		args.putBoolean("HAS_CLOSE_BUTTON", hasCloseButton);
		args.putBoolean("GREEN_BUTTONS", greenButtons);
		args.putInt("STR_ARRAY_ID", strArrayId);
		args.putStringArrayList("STR_RADIO_LIST", radioTitles);
		args.putStringArrayList("STR_RADIO_LIST_SUBTITLES", radioSubTitles);
		args.putInt("BOTTOM_TEXT", bottomTextVal);
		args.putInt("DEFAULT_VALUE", defaultValue);
		args.putStringArrayList("STR_ARRAY", stringArray);
		args.putInt("TOP_IMAGE", topImage);
		args.putInt("LINK_COLOR", linkColor);
		args.putInt("CIRCLE_TYPE", circleType);
		return args;
	}

	/**
	 * Uses label_yes and custom_dialog_cancel as button labels and -1 for every unused list, image
	 * and color option.
	 */
	public static DMADialogPopup newInstance(SectionsId sectionId, int title, CharSequence text) {
		DMADialogPopup frag = new DMADialogPopup();
		frag.setArguments(getValues(sectionId, title, null, text, null, null, R.string.label_yes, R.string.custom_dialog_cancel, false, false, -1, null, null, -1, -1, null, -1, -1, -1));
		return frag;
	}

	/**
	 * Reports the click before dismissing. OK sends the checked radio index under RADIO_LIST_VALUE
	 * when radio titles were given and null otherwise, while cancel always sends null.
	 */
	private void onClick(boolean ok) {
		if(mListener != null) {
			Bundle radioValue = null;
			if(ok) {
				if (radioTitles != null) {
					radioValue = new Bundle();
					radioValue.putInt("RADIO_LIST_VALUE", radioAdapter.getRadioButtonCheckedIndex());
				}
				mListener.onOkCalled(sectionId, radioValue);
			}else {
				mListener.onCancelCalled(sectionId, radioValue);
			}
		}
		// Exceptions from dismiss, for example when the host's state is already saved, are
		// swallowed so a late click does not crash.
		if(canDismissPopup) {
			try {
				dismiss();
			} catch (Exception e) {
				// Failures while dismissing are ignored
			}
		}
	}

	/**
	 * A cancelable generic error reported under GENERIC_ERROR, through the three-argument
	 * overload.
	 */
	public static void showGenericErrorPopup(FragmentManager fragmentManager, Resources resources){
		showGenericErrorPopup(fragmentManager, resources, true);
	}

	public static void showNoLocalConnectedPopUp(FragmentManager fragmentManager, Resources resources, boolean withCancelButton, boolean isPassivePlus){
		// Example: withCancelButton=true and isPassivePlus=false gives section
		// SWAT_ACTIVE_NO_LOCAL_CONNECTION and the learn-more label on the second button.
		// withCancelButton=false gives id 0, which hides the second button in onCreateView.
		SectionsId sectionsId = isPassivePlus ? SectionsId.PASSIVE_PLUS_NO_LOCAL_CONNECTION : SectionsId.SWAT_ACTIVE_NO_LOCAL_CONNECTION;
		int cancelButtonTitle = withCancelButton ? (isPassivePlus ? R.string.str_swpp_not_locally_connected_popup_second_button_title : R.string.str_swat_not_locally_connected_popup_learn_more_button) : 0;
		DMADialogPopup popUp  = DMADialogPopup.newInstance(sectionsId, R.string.str_swat_not_locally_connected_popup_title, resources.getString(R.string.str_swat_not_locally_connected_popup_description), R.string.str_sw_not_locally_connected_popup_confirm_button_title, cancelButtonTitle);
		// Not cancelable, so the back key and outside touches do not close it and only the buttons
		// reach onClick.
		popUp.setCancelable(false);
		popUp.show(fragmentManager, "no_locally_connected_sw_network_health");
	}

	public static void showSuperWifiConnectionLostPopup(FragmentManager fragmentManager, Resources resources, boolean whileBuildingNetwork){
		// The event is tracked before show, so it is recorded even when show is skipped because
		// the blocking error popup is present.
		SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Connection_Lost, null), SmapiManager.UIeventElement.NA);
		// whileBuildingNetwork picks the onboarding title and description pair, otherwise the
		// section pair; cancel id 0 leaves a single button.
		DMADialogPopup popUp = DMADialogPopup.newInstance(SectionsId.SW_CONNECTION_LOST, whileBuildingNetwork ? R.string.str_swat_onboarding_error_popup_title : R.string.str_swat_section_error_popup_title, resources.getString(whileBuildingNetwork ? R.string.str_swat_onboarding_error_popup_desc : R.string.str_swat_section_error_popup_desc), R.string.custom_dialog_ok, 0);
		popUp.setCancelable(false);
		popUp.show(fragmentManager,"super_wifi_con_lost");
	}

	public static void showSwatRouterPairingFailedDialog(FragmentManager fragmentManager, Resources resources){
		// Both labels are resource ids above 0, so two buttons appear, and their label lengths
		// decide between the side-by-side and stacked layouts.
		DMADialogPopup popUp = DMADialogPopup.newInstance(SectionsId.SWAT_ROUTER_PAIRING_FAILED, R.string.swat_router_pairing_failed_popup_title, resources.getString(R.string.swat_router_pairing_failed_popup_desc), R.string.swat_router_pairing_failed_popup_red_btn, R.string.swat_router_pairing_failed_popup_white_btn);
		popUp.setCancelable(false);
		popUp.show(fragmentManager,"swat_router_pairing_failed_dialog");
	}

	public static void showSwatStopOnboardDialog(FragmentManager fragmentManager, Resources resources){
		DMADialogPopup popUp = DMADialogPopup.newInstance(SectionsId.SWAT_ONBOARD_CANCEL, R.string.swat_cancel_onboarding_popup_title, resources.getString(R.string.swat_cancel_onboarding_popup_desc), R.string.swat_cancel_onboarding_popup_red_btn, R.string.swat_cancel_onboarding_popup_white_btn);
		popUp.setCancelable(false);
		popUp.show(fragmentManager,"swat_stop_onboard_dialog");
	}

	/**
	 * Both fields stay null until onCreateView assigns them, so a call before the view exists does
	 * nothing; a later edit in the confirmation field sets the positive button's state again.
	 */
	public void enableButtons(boolean enable){
		if(positiveButton != null){
			positiveButton.setEnabled(enable);
		}
		if(negativeButton != null){
			negativeButton.setEnabled(enable);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A listener given through setListener before attach wins. Otherwise the parent fragment
		// is asked first, then the host context, and if neither implements
		// OnGetDialogFragmentListener, clicks notify nobody.
		if(mListener != null) {
			return;
		}
		if (getParentFragment() instanceof OnGetDialogFragmentListener) {
			mListener = ((OnGetDialogFragmentListener) getParentFragment()).getOnDialogFragmentListener();
		} else if (context instanceof OnGetDialogFragmentListener) {
			mListener = ((OnGetDialogFragmentListener) context).getOnDialogFragmentListener();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing arguments leave the field defaults. Bundle getters with a default also return it
		// for a stored null, so a null text or edit-text label becomes an empty string, which
		// later hides the text and skips the text field.
		if (getArguments() != null) {
			title = getArguments().getInt("TITLE", -1);
			titleAsString = getArguments().getString("TITLE_AS_STRING");
			text = getArguments().getCharSequence("TEXT", "");
			editTextLabel = getArguments().getString("EDIT_TEXT_LLABEL", "");
			moreInfoText = getArguments().getString("TEXT_MORE_INFO");
			sectionId = (SectionsId) getArguments().getSerializable("ID");
			confirmButtonId = getArguments().getInt("CONFIRM");
			cancelButtonId = getArguments().getInt("CANCEL");
			hasCloseButton = getArguments().getBoolean("HAS_CLOSE_BUTTON");
			greenButtons = getArguments().getBoolean("GREEN_BUTTONS");
			strArrayId = getArguments().getInt("STR_ARRAY_ID");
			radioTitles = getArguments().getStringArrayList("STR_RADIO_LIST");
			radioSubTitles = getArguments().getStringArrayList("STR_RADIO_LIST_SUBTITLES");
			bottomTextVal = getArguments().getInt("BOTTOM_TEXT");
			defaultValue = getArguments().getInt("DEFAULT_VALUE");
			stringArray = getArguments().getStringArrayList("STR_ARRAY");
			topImage = getArguments().getInt("TOP_IMAGE");
			linkColor = getArguments().getInt("LINK_COLOR");
			circleType = getArguments().getInt("CIRCLE_TYPE");
		}
		SmapiManager.setFragmentName(DMADialogPopup.class, "Popup");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_custom_dialog_fragment, container, false);

		// Window features must be requested before the dialog content is set, and DialogFragment
		// sets the returned view as content after onCreateView. The transparent background leaves
		// only the inflated layout visible.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = dialog.getWindow();
			if (window != null)
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		// -1 comes from the String-title factory and selects titleAsString.
		if (title == -1)
			((AppCompatTextView) view.findViewById(R.id.custom_dialog_title)).setText(titleAsString);
		else
			((AppCompatTextView) view.findViewById(R.id.custom_dialog_title)).setText(title);

		AppCompatTextView textView = view.findViewById(R.id.custom_dialog_text);
		// LinkMovementMethod makes links in the text clickable. The pressed-link highlight uses a
		// transparent color, and links use linkColor or the tertiary text color.
		if (text != null) {
			textView.setText(text);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setHighlightColor(ResourcesCompat.getColor(getResources(), R.color.src_transparent, null));
			if(linkColor != -1 ) {
				textView.setLinkTextColor(ResourcesCompat.getColor(getResources(), linkColor, null));
			}else{
				textView.setLinkTextColor(ResourcesCompat.getColor(getResources(), R.color.tertiary_txt, null));
			}
		}

		// An empty text hides the view entirely, as in the list-only password dialog, which passes
		// null text.
		if (text != null && text.length() == 0)
			textView.setVisibility(View.GONE);

		if (hasCloseButton) {
			ImageView closeIcon = view.findViewById(R.id.custom_dialog_exit_icon);
			closeIcon.setVisibility(View.VISIBLE);
			// Without setCloseButtonCallsOnCancelCallback the icon only dismisses and the listener
			// hears nothing; with it, the icon acts like the cancel button, including the
			// canDismissPopup check.
			closeIcon.setOnClickListener(v -> {
				if(closeButtonCallsOnCancel){
					onClick(false);
				}else{
					dismiss();
				}
			});
		}
		// topImage is a drawable resource id; factories pass -1 unless an image is given.
		if(topImage != -1) {
			AppCompatImageView imageView = view.findViewById(R.id.custom_dialog_top_image);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), topImage, null));
		}

		LinearLayout descriptionLayout = view.findViewById(R.id.custom_dialog_linear);
		// The layout holds two buttons and swaps which one is positive: when stacked,
		// custom_dialog_button_1 is positive, and when side by side, custom_dialog_button_2 is.
		// Example: labels of 6 and 7 characters stay side by side, while a 19-character label on
		// either button stacks them.
		if(cancelButtonId > 0 && confirmButtonId > 0) {
			if (getResources().getString(cancelButtonId).length() > 10 || getResources().getString(confirmButtonId).length() > 10) {
				descriptionLayout.setOrientation(LinearLayout.VERTICAL);
				descriptionLayout.setWeightSum(0.0f);

				positiveButton = view.findViewById(R.id.custom_dialog_button_1);
				negativeButton = view.findViewById(R.id.custom_dialog_button_2);

				Context ctx = getContext();
				if (ctx != null) {
					ViewUtils.setMargins(positiveButton, ctx, 16, 0, 16, 16);
					ViewUtils.setMargins(negativeButton, ctx, 16, 0, 16, 16);
				}
			} else {
				descriptionLayout.setOrientation(LinearLayout.HORIZONTAL);
				descriptionLayout.setWeightSum(10.0f);

				positiveButton = view.findViewById(R.id.custom_dialog_button_2);
				negativeButton = view.findViewById(R.id.custom_dialog_button_1);

				Context ctx = getContext();
				if (ctx != null) {
					ViewUtils.setMargins(negativeButton, ctx, 16, 0, 8, 16);
					ViewUtils.setMargins(positiveButton, ctx, 8, 0, 16, 16);
				}
			}
		}
		else {
			// With one button or none, the side-by-side arrangement is used, and the margins are
			// widened below when the cancel button is hidden.
			descriptionLayout.setOrientation(LinearLayout.HORIZONTAL);
			descriptionLayout.setWeightSum(10.0f);

			positiveButton = view.findViewById(R.id.custom_dialog_button_2);
			negativeButton = view.findViewById(R.id.custom_dialog_button_1);

			Context ctx = getContext();
			if (ctx != null) {
				ViewUtils.setMargins(negativeButton, ctx, 16, 0, 8, 16);
				ViewUtils.setMargins(positiveButton, ctx, 8, 0, 16, 16);
			}
		}
		// greenButtons picks Primary2 instead of Primary styling for the confirm button.
		if (confirmButtonId <= 0)
			positiveButton.setVisibility(View.GONE);
		else
			if(greenButtons)
				positiveButton.setup(SourceButtonType.Primary2, confirmButtonId);
			else
				positiveButton.setup(SourceButtonType.Primary, confirmButtonId);


		// With the negative button hidden, the positive one gets 16 on both sides, replacing the 8
		// set on its inner side above.
		if (cancelButtonId <= 0) {
			negativeButton.setVisibility(View.GONE);
			ViewUtils.setMargins(positiveButton, getContext(), 16, 0, 16, 16);
		}
		else
			negativeButton.setup(SourceButtonType.Tertiary, cancelButtonId);

		// Listeners are set even on hidden buttons; the confirmation watcher and enableButtons
		// control clicks by enabling or disabling the buttons.
		positiveButton.setOnClickListener(v -> onClick(true));
		negativeButton.setOnClickListener(v -> onClick(false));

		AppCompatTextView bottomText = view.findViewById(R.id.custom_dialog_bottom_text);
		ListView listView = view.findViewById(R.id.boost_dialog_listview);
		// listHeight must be set through setListViewHeight before the view is built, since later
		// calls only change the field.
		if(listHeight > 0){
			setListViewHeight(listView);
		}

		editTextView = view.findViewById(R.id.custom_dialog_edit_text);
		// A non-empty label adds a text field whose text must equal the
		// router_unpair_textfield_word string, ignoring case, before the positive button is
		// enabled. The label serves as the hint, the bottom hint and the top label.
		if(editTextLabel != null && !editTextLabel.isEmpty()){
			positiveButton.setEnabled(false);
			editTextView.setVisibility(View.VISIBLE);
			editTextView.setHintText(editTextLabel);
			editTextView.updateBottomHintText(editTextLabel);
			editTextView.setTopLabelText(editTextLabel);
			editTextView.showTopLabel(false);
			editTextView.addCustomTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence value, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable editable) {
					// Every edit checks again, so typing past the word or deleting a letter
					// disables the button once more.
					if (editable.toString().equalsIgnoreCase(getString(R.string.router_unpair_textfield_word))) {
						positiveButton.setEnabled(true);
					} else {
						positiveButton.setEnabled(false);
					}
				}
			});

		}


		// strArrayId is a string-array resource turned into text by AppConfigurator. The factory
		// default -1 skips this block, and a context is required because the conversion and the
		// adapter use it.
		if (strArrayId != -1 && getContext() != null) {

			listView.setVisibility(View.VISIBLE);

			// Any circleType other than -1 uses the transparent circle style.
			if(circleType != -1){
				ListAdapterWithCircledNumbers.newInstance(getContext(), listView, AppConfigurator.getResourceArrayToTextList(getContext(), strArrayId), CircularTextViewType.Transparent);
			}else{
				ListAdapterWithCircledNumbers.newInstance(getContext(), listView, AppConfigurator.getResourceArrayToTextList(getContext(), strArrayId));
			}

			listView.setDividerHeight(0);

			// bottomTextVal is a string resource shown under the list, and only when a list is
			// shown; -1 keeps it hidden.
			if (bottomTextVal != -1) {

				bottomText.setText(bottomTextVal);
				bottomText.setVisibility(View.VISIBLE);
			}
		}

		// Same as the resource path, but with ready-made strings; it shares the same ListView,
		// bottom text view and circle option.
		if (stringArray != null) {

			listView.setVisibility(View.VISIBLE);

			if(circleType != -1){
				ListAdapterWithCircledNumbers.newStringInstance(getContext(), listView,stringArray, CircularTextViewType.Transparent);
			}else{
				ListAdapterWithCircledNumbers.newStringInstance(getContext(), listView,stringArray);
			}

			listView.setDividerHeight(0);

			if (bottomTextVal != -1) {

				bottomText.setText(bottomTextVal);
				bottomText.setVisibility(View.VISIBLE);
			}
		}

		// When subtitles are given, each title needs one; a size mismatch throws from
		// onCreateView.
		if (radioTitles != null && getContext() != null) {

			if (radioSubTitles != null && radioSubTitles.size() != radioTitles.size()) {
				throw new IllegalArgumentException("There are a different amount of elements in the radio titles list and in the radio subtitles list");
			}

			// Out-of-range defaults fall back to the first entry: with 3 titles, 5 or -2 become 0.
			if (defaultValue < 0 || defaultValue >= radioTitles.size()) {
				defaultValue = 0;
			}

			// For TENANTS_ID, the adapter receives -1 after the clamp, whatever default was
			// passed.
			if(sectionId == SectionsId.TENANTS_ID) {
				defaultValue = -1;
			}


			radioAdapter = new DialogRadioAdapter(getContext(), radioTitles, radioSubTitles, defaultValue);
			listView.setVisibility(View.VISIBLE);
			listView.setFooterDividersEnabled(true);
			listView.setHeaderDividersEnabled(true);
			listView.setAdapter(radioAdapter);
		}

		// Test ids are set on both buttons, even hidden ones.
		positiveButton.setIdForAutomaticTests("dialog_positive_button");
		negativeButton.setIdForAutomaticTests("dialog_negative_button");

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Disposing on pause pairs with registering on resume, so the SIP subscription exists only
		// while the fragment is resumed.
		if(inCallListener && addContactPopupDisposable != null) {
			addContactPopupDisposable.dispose();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(inCallListener){
			addContactPopupDisposable = PjsipManager.registerSipBehaviorSubject(getInCallSipListener());
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// The window size is set here because the dialog window exists by the time onStart runs,
		// and the size is applied again each time the fragment starts.
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null)
				window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Only stores the value, which onCreateView applies, so call this before showing.
	 */
	public void setListViewHeight(float value){
		listHeight = value;
	}

	@Override
	public void show(@NonNull FragmentManager manager, @Nullable String tag) {
		// While the ubus errors dialog is visible, no other dialog is shown
		if(manager.findFragmentByTag("UBUS_ERROR_POP_UP_TAG") == null) {
			// When skipped, nothing is added to the manager, so this instance gets no lifecycle or
			// listener callbacks.
			super.show(manager, tag);
		}
	}

	/**
	 * Casts to LinearLayout.LayoutParams, so the list must sit inside a LinearLayout; without a
	 * context the height is left unchanged.
	 */
	private void setListViewHeight(View listView){
		Context ctx = getContext();
		if(ctx != null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
			layoutParams.height = (int) ViewUtils.convertDpToPixel(listHeight, ctx);
			listView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Every generic error helper ends here: warning title, generic message and a single button
	 * (cancel id 0), with the caller's section id reported to the listener.
	 */
	public static void showGenericErrorPopup(SectionsId sectionId, FragmentManager fragmentManager, Resources resources, boolean cancellable) {
		DMADialogPopup genericErrorPopupInstance = DMADialogPopup.newInstance(sectionId, R.string.warning,
				resources.getString(R.string.generic_error_message), R.string.custom_dialog_ok, 0);
		genericErrorPopupInstance.setCancelable(cancellable);
		genericErrorPopupInstance.show(fragmentManager, "generic_error_popup");
	}

	/**
	 * Five-argument form used by the show helpers: no close icon, standard button style and no
	 * list.
	 */
	public static DMADialogPopup newInstance(SectionsId sectionId, int title, CharSequence text, int confirmButtonId, int cancelButtonId) {
		DMADialogPopup frag = new DMADialogPopup();
		frag.setArguments(getValues(sectionId, title, null, text, null, null, confirmButtonId, cancelButtonId, false, false, -1, null, null, -1, -1, null, -1, -1, -1));
		return frag;
	}

	/**
	 * editTextLabel turns on the confirmation text field, which keeps OK disabled until the
	 * required word is typed.
	 */
	public static DMADialogPopup newInstance(SectionsId sectionId, int title, CharSequence text, String editTextLabel, int confirmButtonId, int cancelButtonId) {
		DMADialogPopup frag = new DMADialogPopup();
		frag.setArguments(getValues(sectionId, title, null, text, editTextLabel, null, confirmButtonId, cancelButtonId, false, false, -1, null, null, -1, -1, null,-1, -1, -1));
		return frag;
	}

	public static void showGenericErrorPopup(FragmentManager fragmentManager, Resources resources, boolean cancelable) {
		showGenericErrorPopup(SectionsId.GENERIC_ERROR, fragmentManager, resources, cancelable);
	}

	public static DMADialogPopup newInstance(SectionsId sectionId, int title, CharSequence text, int confirmButtonId, int cancelButtonId, boolean hasCloseButton, boolean greenButtons) {
		DMADialogPopup frag = new DMADialogPopup();
		frag.setArguments(getValues(sectionId, title, null, text, null, null, confirmButtonId, cancelButtonId, hasCloseButton, greenButtons, -1, null, null, -1, -1, null, -1, -1, -1));
		return frag;
	}

	/**
	 * Passes -1 as the title id so that onCreateView shows this String title.
	 */
	public static DMADialogPopup newInstance(SectionsId sectionId, String title, CharSequence text, int confirmButtonId, int cancelButtonId, boolean hasCloseButton, boolean greenButtons) {
		DMADialogPopup frag = new DMADialogPopup();
		frag.setArguments(getValues(sectionId, -1, title, text, null, null, confirmButtonId, cancelButtonId, hasCloseButton, greenButtons, -1, null, null, -1, -1, null, -1, -1, -1));
		return frag;
	}

	/**
	 * defaultValue is the preselected radio index, clamped in onCreateView.
	 */
	public static DMADialogPopup newInstance(SectionsId sectionId, int title, CharSequence text, int confirmButtonId, int cancelButtonId, boolean hasCloseButton, boolean greenButtons, ArrayList<String> radioTitles, ArrayList<String> radioSubTitles, int defaultValue) {
		DMADialogPopup frag = new DMADialogPopup();
		frag.setArguments(getValues(sectionId, title, null, text, null, null, confirmButtonId, cancelButtonId, hasCloseButton, greenButtons, -1, radioTitles, radioSubTitles, defaultValue, -1, null, -1, -1, -1));
		return frag;
	}

	/**
	 * arr is a string-array resource id; circleId only matters as -1 or not.
	 */
	public static DMADialogPopup newInstance(SectionsId sectionId, int title, CharSequence text, int confirmButtonId, int cancelButtonId, int arr, int bottomText, int circleId) {
		DMADialogPopup frag = new DMADialogPopup();
		frag.setArguments(getValues(sectionId, title, null, text, null, null, confirmButtonId, cancelButtonId, false, false, arr, null, null, -1, bottomText, null, -1, -1,  circleId));
		return frag;
	}

	//Used to show an arraylist
	public static DMADialogPopup newInstance(SectionsId sectionId, int title, CharSequence text, int confirmButtonId, int cancelButtonId, ArrayList<String> arr, int bottomText, int circleId) {
		// arr goes to STR_ARRAY while strArrayId stays -1, so only the string-list path fills the
		// list.
		DMADialogPopup frag = new DMADialogPopup();
		frag.setArguments(getValues(sectionId, title, null, text, null, null, confirmButtonId, cancelButtonId, false, false, -1, null, null, -1, bottomText, arr, -1, -1,  circleId));
		return frag;
	}

	//Used to show only the text and one button
	public static DMADialogPopup newInstance(SectionsId sectionId, int title, CharSequence text, int confirmButtonId, boolean hasCloseButton) {
		DMADialogPopup frag = new DMADialogPopup();
		frag.setArguments(getValues(sectionId, title, null, text, null, null, confirmButtonId, 0, hasCloseButton, false, -1, null, null, -1, -1, null, -1, -1, -1));
		return frag;
	}
	/**
	 * topImage is a drawable id and linkColor a color resource id for links; cancel id 0 leaves
	 * one button.
	 */
	public static DMADialogPopup newInstance(SectionsId sectionId, int title, CharSequence text, int confirmButtonId, boolean hasCloseButton, int topImage, int linkColor) {
		DMADialogPopup frag = new DMADialogPopup();
		frag.setArguments(getValues(sectionId, title, null, text, null, null, confirmButtonId, 0, hasCloseButton, false, -1, null, null, -1, -1, null, topImage, linkColor, -1));
		return frag;
	}
	public static DMADialogPopup newInstance(SectionsId sectionId, int title, CharSequence text, String moreInfoText, int confirmButtonId){
		DMADialogPopup frag = new DMADialogPopup();
		frag.setArguments(getValues(sectionId, title, null, text, null, moreInfoText, confirmButtonId, 0, false, false, -1, null, null, -1, -1, null,-1, -1, -1));
		return frag;
	}

	/**
	 * Called after attach, it replaces whatever onAttach found; called before attach, it stops
	 * onAttach from looking.
	 */
	public void setListener(OnDialogFragmentListener listener){
		mListener = listener;
	}

	//Keeps the popup open after a button click
	public void doNotDismissOnOkButtonClick(){
		canDismissPopup = false;
	}

	/**
	 * Makes the close icon call onClick(false) so the listener's cancel callback runs; it only
	 * matters when a close button is shown.
	 */
	public void setCloseButtonCallsOnCancelCallback() {
		closeButtonCallsOnCancel = true;
	}

	private Consumer<SipUpdate> getInCallSipListener(){
		// On an update whose id is 2, the dialog dismisses and disposes the subscription made in
		// onResume, so no further updates reach it.
		return sipUpdate -> {
			if(sipUpdate.getId() == 2){
				dismiss();
				addContactPopupDisposable.dispose();
			}

		};
	}

	//Not allowed characters in password dialog
	public static View.OnClickListener getNotAllowedCharsPasswordDialogCallback(FragmentManager fragmentManager) {
		// The list comes from a string-array resource through strArrayId. The null text is read
		// back as empty in onCreate, so the text view is hidden and only the title, the list and
		// the confirm button show.
		return v -> newInstance(SectionsId.INVALID_SSID_OR_PASSWORD, R.string.str_not_allowed_characters_password_dialog_title, null, R.string.label_confirm, -1, R.array.wifi_not_allowed_characters_password_array, -1, CircularTextViewType.Transparent.getId()).show(fragmentManager, "error_dialog");
	}

	//strong password dialog
	public static View.OnClickListener getStrongPasswordDialogCallback(FragmentManager fragmentManager, Resources resources) {
		// Single-button form, since cancel id -1 hides the second button.
		return v -> newInstance(SectionsId.INVALID_SSID_OR_PASSWORD, R.string.str_strong_password_dialog_title, resources.getString(R.string.str_strong_password_dialog_description), R.string.label_confirm, -1).show(fragmentManager, "error_dialog");
	}

	/**
	 * Forwards unchanged to the four-argument showGenericErrorPopup under a separate name.
	 */
	public static void showGenericErrorPopupWithSectionId(SectionsId sectionId, FragmentManager fragmentManager, Resources resources, boolean cancellable) {
		showGenericErrorPopup(sectionId, fragmentManager, resources, cancellable);
	}
}
