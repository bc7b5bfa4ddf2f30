/*
 * Shows one contact's details: its phone numbers in a vertical list, favourite, message and share
 * actions, and a collapsing toolbar with the contact's photo or name initials. The contact ID
 * comes from ContactsManager in onCreate, onResume and onRefreshRequired, and onRefreshRequired
 * loads the model, builds the numbers adapter and sets the favourite state. Tapping a number goes
 * through checkLineAndRemoteInfo, which either shows a make-a-call popup, whose OK starts a native
 * call and whose cancel opens the SMS app, or starts a SIP call. Missing permissions open
 * PermissionActivity, and onActivityResult resumes the interrupted action by request code. The
 * favourite toggle updates the button first, writes in the background and reverts the button on
 * failure.
 */
package belnetor.dma.ui.contacts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.ixvoza.superconnect.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.contacts.ContactsManager;
import belnetor.dma.core.permissions.PermissionManager;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.core.util.ContactsUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.contacts.ContactModel;
import belnetor.dma.models.obj_.contacts.ContactNumber;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.permissions.concretes.PermissionActivity;
import belnetor.dma.ui.pjsip.PjsipLineManager;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.uicomm.ToolbarCollapsingConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.CircularButton;
import belnetor.dma.ui.utils.views.DetailsActionsObject;
import belnetor.dma.ui.utils.views.ViewUtils;

public class ContactsDetailFragment extends BaseFragment implements OnDialogFragmentListener, ContactNumbersAdapter.NumbersInterface {

    private RecyclerView numbersRecyclerView;
    private View root;

    /**
     * Re-read from ContactsManager in onCreate, onResume and each refresh; it is parsed as an int
     * when sharing and passed to the edit screen.
     */
    private String contactID;
    /**
     * Set by checkLineAndRemoteInfo and read later by the popup callbacks and the permission
     * results, so a call resumed after a permission screen uses the number tapped before it.
     */
    private String currentNumberToCall;

    private DetailsActionsObject favouritesObject;
    private DetailsActionsObject messageObject;
    private DetailsActionsObject shareObject;

    private ContactNumbersAdapter mAdapter;

    /**
     * Copy of the model taken on the first successful refresh; while it exists and the loaded
     * model is not in saved status, later refreshes show this copy instead.
     */
    private ContactModel cachedContactModel;
    private ContactModel contactModel;
    /**
     * Numbers of contactModel, set in onRefreshRequired; read for messaging and handed to the
     * adapter.
     */
    private List<ContactNumber> contactModelNumebersList;
    private Bitmap currentPhoto;
    private FragmentUiConfig uiConfig;

    /**
     * Set from the IS_FROM_CALL argument; when true, SIP calls go straight to PjsipManager instead
     * of PjsipLineManager.
     */
    private boolean isFromCall = false;
    /**
     * Held so onPause can dispose the subscription of the background favourite write.
     */
    private Disposable removeFromFavouritesDisposable;
    /**
     * Runs on the main thread with the write's result; on true nothing is needed because the
     * button already shows the new state.
     */
    private final Consumer<Boolean> onNextRemoveFromFavoriteDone = success -> {
        if (!success) {
            // addOrRemoveFromFavourites flipped the model's flag before the write that failed.
            boolean favourite = favouritesObject.onClick();
            // The state returned by the button's onClick is copied back to the model only when a
            // model is loaded.
            if (contactModel != null)
                contactModel.setFavourite(favourite);
            DMADialogPopup.showGenericErrorPopup(getChildFragmentManager(), getResources(), false);
        }
    };

    /**
     * Request codes that tell the three permission-screen results apart in onActivityResult; the
     * permission value passed to the screen is separate and is checked again there.
     */
    private static final int REQUEST_WRITE_CONTACTS_PERMISSION = 3;

    private static final int REQUEST_CALL_PHONE_NATIVE_APP_PERMISSION = 1;
    private static final int REQUEST_CALL_PHONE_SIP_PERMISSION = 2;


    /**
     * Builds the arguments that onCreate reads; fromCall true selects the direct PjsipManager path
     * for SIP calls.
     */
    public static Bundle getFragmentArgument(boolean fromCall){
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FROM_CALL",fromCall);

        return bundle;
    }

    /**
     * Method to get all references.
     */
    private void getReferences(){

        View actionsContainer = root.findViewById(R.id.contacts_detail_actions_container);

        favouritesObject = actionsContainer.findViewById(R.id.detail_action_1);
        messageObject = actionsContainer.findViewById(R.id.detail_action_2);
        shareObject = actionsContainer.findViewById(R.id.detail_action_3);

        // Initialised without a favourite flag here; setData re-initialises the favourites button
        // with the model's flag once a contact is loaded.
        favouritesObject.initialize(CircularButton.Type.FAVOURITES);
        messageObject.initialize(CircularButton.Type.MESSAGE);
        shareObject.initialize(CircularButton.Type.SHARE);

        numbersRecyclerView = root.findViewById(R.id.contact_detail_numbers_recyclerview);
    }

    /**
     * Returns the first non-empty number of the contact, used for messaging
     */
    private String getContactNumberForMessaging() {

        // Skips null and empty entries: for numbers "", null, "123" it returns "123", and with no
        // usable number it returns null. The list must already have been set by onRefreshRequired.
        for(ContactNumber number : contactModelNumebersList){
            if(number.getPhoneNumber() != null && !number.getPhoneNumber().isEmpty()){
                return number.getPhoneNumber();
            }
        }

        return null;
    }

    private Disposable getRemoveFromFavoriteDisposable(Consumer<Boolean> onNext, Consumer<Throwable> onError)
    {
        // fromCallable runs the write on an io thread and observeOn brings the result back to the
        // main thread, where the callbacks touch views.
        return Observable.fromCallable(() -> {
            try
            {
                addRemoveFromFavourites();
            }
            catch (Exception e)
            {
                // Any Exception from the write becomes false, so a failed write reaches onNext,
                // not onError.
                return false;
            }
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    private void requestPermissionScreen(int permission, int requestCode) {
        // The permission value travels in the extras for PermissionActivity; the request code
        // comes back in onActivityResult to choose which action to retry.
        final Intent permissionIntent = new Intent(getActivity(), PermissionActivity.class);
        permissionIntent.putExtras(PermissionActivity.getBundle(permission));
        startActivityForResult(permissionIntent, requestCode);
    }

    private void setData(){

        // When no contact is loaded the button keeps the plain initialisation from getReferences.
        if(ContactsDetailFragment.this.contactModel != null){
            favouritesObject.initialize(CircularButton.Type.FAVOURITES,contactModel.isFavourite());
        }

    }

    private void setIdsForAutomaticTest() {
        favouritesObject.setIdsForAutomaticTests("at_phone_contact_details_favourite_button", "at_phone_contact_details_favourite_icon", "at_phone_contact_details_favourite_label");
        messageObject.setIdsForAutomaticTests("at_phone_contact_details_message_button", "at_phone_contact_details_message_icon", "at_phone_contact_details_message_label");
        shareObject.setIdsForAutomaticTests("at_phone_contact_details_share_button", "at_phone_contact_details_share_icon", "at_phone_contact_details_share_label");

        ViewUtils.setInfoForAutomaticTest(root.findViewById(R.id.contact_information_text_view_label), "at_phone_contact_details_contact_infos_label");
    }

    private void setOnClickListeners(){

        // Messages the first usable number of the contact, not one the user picks.
        messageObject.setOnClickListener(v -> ContactsUtils.startNativeSmsApp(getActivity(),getContactNumberForMessaging()));

        favouritesObject.setOnClickListener(v -> {
            // Without WRITE_CONTACTS the toggle is deferred; onActivityResult calls
            // updateFavoriteStatus when request 3 comes back granted.
            if (!PermissionManager.hasPermission(Manifest.permission.WRITE_CONTACTS)) {
                requestPermissionScreen(302, REQUEST_WRITE_CONTACTS_PERMISSION);
            } else {
                updateFavoriteStatus();
            }
        });

        shareObject.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (ContactsDetailFragment.this.contactID != null && activity != null) {
                // The ID is parsed as an int for the share call; a missing ID or a detached
                // fragment shows the generic error popup instead.
                ContactsUtils.shareContact(activity, Integer.parseInt(ContactsDetailFragment.this.contactID));
            } else {
                DMADialogPopup.showGenericErrorPopup(getChildFragmentManager(), getResources(), false);
            }
        });

    }

    private void showCallLogMakeACallPopupDialog(final String primaryTextContacts, String phoneNumberName, int positiveOptionalText, String number) {

        // The number is both the popup's primary text and the second line under phoneNumberName;
        // OK reaches onOkCalled and cancel reaches onCancelCalled.
        DMADialogPopup.newInstance(SectionsId.PHONE_CALL_LOG_MAKE_A_CALL, primaryTextContacts,
                phoneNumberName + "\n" + number, R.string.phone_section_call_log_make_a_call,
                positiveOptionalText, false, true)
                .show(getChildFragmentManager(), "make_a_call_popup");
    }

    /*
     * Method to start phone call using the native dialer
     */
    @SuppressLint("MissingPermission")
    private void startNativePhoneCall() {

        // Both a live activity and CALL_PHONE are needed to fire ACTION_CALL; otherwise the
        // permission screen opens with request code 1, whose granted result retries this method.
        if (getActivity() != null && PermissionManager.hasPermission(Manifest.permission.CALL_PHONE)) {

            final Intent callIntent = new Intent(Intent.ACTION_CALL);
            // The tel URI is built from currentNumberToCall, so that field must be set before any
            // path reaches this method.
            callIntent.setData(Uri.fromParts("tel", currentNumberToCall, null));
            getActivity().startActivity(callIntent);

        } else {

            requestPermissionScreen(301, REQUEST_CALL_PHONE_NATIVE_APP_PERMISSION);

        }
    }

    /*
     * Method to start phone call using sip
     */
    private void startSipPhoneCall(){

        // A detached fragment places no call and asks for no permission.
        if(getContext() != null){
            if (PermissionManager.hasPermission(Manifest.permission.RECORD_AUDIO)) {

                // When opened from a call, the call is placed directly and onBackPressed is
                // invoked twice on the activity to step back two levels.
                if(isFromCall){
                    PjsipManager.makeACall(currentNumberToCall);

                    if(getActivity() != null){
                        getActivity().onBackPressed();
                        getActivity().onBackPressed();
                    }

                }else{
                    PjsipLineManager.makeACall(getContext(),getChildFragmentManager(), ContactsDetailFragment.this.currentNumberToCall);
                }

            } else {

                // Request code 2 makes onActivityResult place the SIP call once granted, without
                // the double back step used above.
                requestPermissionScreen(301, REQUEST_CALL_PHONE_SIP_PERMISSION);

            }
        }

    }

    private void updateAdapter(){

        // onRefreshRequired clears mAdapter just before calling this, so each refresh builds a new
        // adapter bound to the freshly loaded model and list.
        if(mAdapter == null){
            mAdapter = new ContactNumbersAdapter(getContext(), contactModel,contactModelNumebersList, contactModelNumebersList,false,this);
            numbersRecyclerView.setAdapter(mAdapter);
        }else {
            mAdapter.updateAdapter(false);
        }

    }

    /**
     * Method to add/remove this contact from favourites
     */
    private void updateFavoriteStatus() {

        // The button state toggles right away on the main thread, before the background write. A
        // false result toggles it back and shows the generic error popup.
        this.favouritesObject.onClick();

        // Stored so onPause can cancel delivery; onException only sees throwables that the
        // callable does not turn into false.
        this.removeFromFavouritesDisposable = getRemoveFromFavoriteDisposable(onNextRemoveFromFavoriteDone, onException);

    }

    /**
     * Method to check line and remote status before making call
     */
    public void checkLineAndRemoteInfo(String phoneNumber){

        this.currentNumberToCall = phoneNumber;

        // When the app is remote connected the user chooses in a popup; otherwise the call goes
        // straight to SIP.
        if(AppConfigurator.isAppRemoteConnected()){

            final String mobileNetworkText = getResources().getString(R.string.phone_section_call_mobile_network);
            // Mobile lines get the send-message string as the popup's optional option; other
            // numbers pass 0 in its place.
            if(PjsipManager.isMobileLine(currentNumberToCall)){

                showCallLogMakeACallPopupDialog(currentNumberToCall, mobileNetworkText, R.string.phone_section_call_log_send_message, currentNumberToCall);
            }else{
                showCallLogMakeACallPopupDialog(currentNumberToCall,mobileNetworkText, 0, currentNumberToCall);
            }

        }else{
            startSipPhoneCall();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments isFromCall keeps its false default.
        if(getArguments() != null){
            isFromCall = getArguments().getBoolean("IS_FROM_CALL");
        }

        this.contactID = ContactsManager.getInstance().getContactIDCurrentlyDisplayed();

    }

    /**
     * Load the view for fragments, not inside onCreate
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_contacts_detail, container, false);

        // getReferences must run before the layout manager and listeners are set, since they use
        // the views it finds.
        getReferences();

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        numbersRecyclerView.setLayoutManager(llm);

        setOnClickListeners();
        setIdsForAutomaticTest();

        /*
         * Return the inflated view
         */
        return root;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            /*
             *     HANDLE NATIVE CALL RESULTS
             */
            case REQUEST_CALL_PHONE_NATIVE_APP_PERMISSION:
                // A granted result for request 1 retries the native call with the stored number.
                if (PermissionManager.isPermissionGranted(data, 301)) {
                    startNativePhoneCall();
                }
                break;

            /*
             *     HANDLE SIP PHONE CALL PERMISSION RESULTS
             */
            case REQUEST_CALL_PHONE_SIP_PERMISSION:

                // Places the SIP call directly along the same isFromCall split as
                // startSipPhoneCall, without its permission check.
                if (PermissionManager.isPermissionGranted(data, 301)) {
                    if (isFromCall) {
                        PjsipManager.makeACall(currentNumberToCall);
                    } else {
                        PjsipLineManager.makeACall(getContext(), getChildFragmentManager(), currentNumberToCall);
                    }
                }
                break;

            case REQUEST_WRITE_CONTACTS_PERMISSION: {

                // Resumes the favourite toggle that was deferred for WRITE_CONTACTS.
                if (PermissionManager.isPermissionGranted(data, 302)) {
                    updateFavoriteStatus();
                }

                break;

            }

        }

    }

    @Override
    public void onCancelCalled(SectionsId fromSection, Bundle bundle) {
        // Only the make-a-call popup's cancel opens the SMS app, addressed to the number that was
        // tapped.
        if(fromSection == SectionsId.PHONE_CALL_LOG_MAKE_A_CALL){
            //User launched native message app
            ContactsUtils.startNativeSmsApp(getActivity(),currentNumberToCall);
        }
    }

    /**
     * Return the UI layout for this fragment
     */
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {

        // Built once and reused; the menu resource supplies the edit icon handled in
        // onUiUserAction.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(0, R.menu.menu_edit_icon, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);

        return uiConfig;
    }

    @Override
    public void onOkCalled(SectionsId fromSection, Bundle bundle) {
        switch (fromSection) {
            case PHONE_CALL_LOG_MAKE_A_CALL:
                startNativePhoneCall();
                break;
            // OK on a GENERIC_ERROR popup pops this screen off the back stack.
            case GENERIC_ERROR:
                popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause(){
        super.onPause();

        // Disposing drops a favourite result still in flight, so no revert or error popup runs
        // after pause and the button keeps its toggled state.
        if (this.removeFromFavouritesDisposable != null) {
            removeFromFavouritesDisposable.dispose();
        }

    }

    @Override
    public Disposable onRefreshRequired() {

        mAdapter = null;

        this.contactID = ContactsManager.getInstance().getContactIDCurrentlyDisplayed();

        this.contactModel = ContactsManager.getInstance().getContactModelById(contactID);
        // onResume uses this photo; when it is null it falls back to the saved bitmap and then to
        // the initials drawable.
        this.currentPhoto = ContactsManager.getContactPhoto(AppConfigurator.getAppContext(),contactID,true);

        if (ContactsDetailFragment.this.contactModel == null) {
            DMADialogPopup.showGenericErrorPopup(this.getChildFragmentManager(), getResources(), false);
        } else {

            // First successful refresh: snapshot the model. Later refresh: if the loaded model
            // reports saved status the snapshot is dropped and the loaded model is shown;
            // otherwise a copy of the snapshot replaces it. The refresh after a drop takes a new
            // snapshot.
            if(cachedContactModel == null){
                cachedContactModel = new ContactModel(ContactsDetailFragment.this.contactModel);
            }else{
                if(contactModel.isSavedStatus()){
                    cachedContactModel = null;
                }else{
                    contactModel = new ContactModel(cachedContactModel);
                }

            }

            // The numbers list is taken after the cache step, so it matches whichever model is
            // shown.
            contactModelNumebersList = contactModel.getNumbersList();

            updateAdapter();
            setData();

        }

        // No subscription is started here for the caller to manage.
        return null;

    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response response, int callId) {

    }

    @Override
    public void onResume(){
        super.onResume();

        // Re-read so the edit action targets the contact ContactsManager shows now.
        this.contactID = ContactsManager.getInstance().getContactIDCurrentlyDisplayed();

        // Toolbar styling needs a loaded model; until a refresh succeeds the toolbar is left
        // unchanged.
        if(this.contactModel != null){

            if (currentPhoto == null) {
                currentPhoto = ContactsManager.getInstance().getSavedBitmap();
            }

            if (currentPhoto != null) {
                onChangeToolbarStyle(new ToolbarCollapsingConfig(this.contactModel.getDisplayName(), currentPhoto, true,
                        "at_phone_contact_details_contact_full_name_label", "at_phone_contact_details_contact_image"));
            } else {
                // Without any photo, a round drawable of the name initials is built, 100 dp
                // converted to pixels on each side, with white text on the initials background
                // colour.
                TextDrawable textDrawable = TextDrawable.builder().beginConfig().textColor(ResourcesCompat.getColor(getResources(), R.color.vodafone_white, null)).width(Math.round(ViewUtils.convertDpToPixel(100f, AppConfigurator.getAppContext()))).height(Math.round(ViewUtils.convertDpToPixel(100f, AppConfigurator.getAppContext()))).endConfig().buildRound(this.contactModel.getNameInitials(), ResourcesCompat.getColor(getResources(), R.color.name_initials_background, null));

                onChangeToolbarStyle(new ToolbarCollapsingConfig(this.contactModel.getDisplayName(), textDrawable, true,
                        "at_phone_contact_details_contact_full_name_label", "at_phone_contact_details_contact_image"));
            }

        }

    }

    /**
     * EDIT ICON
     * Callback method when a user interation on toolbar actions need to be send to this fragment
     */
    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION actionId) {
        switch (actionId) {
            case EDIT:
                // Opens the edit screen for the current contactID as a secondary fragment.
                SecondaryFragmentManager.showSecondaryFragment(ContactsEditAddFragment.class.getName(), ContactsEditAddFragment.getFragmentArgument(true,contactID,false), getContext());
                break;
        }
    }

    /**
     * BACK ARROW
     */
    @Override
    public boolean onBackButtonPressed() {

        // Deletes the saved bitmap that onResume falls back to when no photo was loaded.
        ContactsManager.getInstance().deleteSavedBitmap();

        return true;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return ContactsDetailFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Phone contact detail screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    /***********************************************************************************************
     ***********************************************************************************************
     *******                    CONTACT DATABASE OPERATIONS
     ***********************************************************************************************
     ***********************************************************************************************/

    private void addRemoveFromFavourites() {

        // Runs on the io thread from getRemoveFromFavoriteDisposable; an exception here is
        // reported to the main thread as false.
        ContactsManager.getInstance().addOrRemoveFromFavourites(this.contactModel);

    }

    /**
     * Get contact KPI section
     */
    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        // Groups this screen's usage reports under the Phone section.
        return KPIAppUsage.KPISection.Phone;
    }

    /***********************************************************************************************
     ***********************************************************************************************
     *******                    ADAPTER INTERFACE
     ***********************************************************************************************
     ***********************************************************************************************/

    @Override
    public void onPhoneClicked(String phoneNumber) {

        //Checking the remote status and line state before to call
        checkLineAndRemoteInfo(phoneNumber);
    }
}
