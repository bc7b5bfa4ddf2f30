/*
 * Shows a screen that creates a new phone contact or edits an existing one, including its numbers
 * and photo. Arguments built by getFragmentArgument are read in onCreate, and onCreateView then
 * loads the contact through ContactsManager, fills a numbers adapter and sets the photo view.
 * onActivityResult parks camera and gallery results in static fields, and onResume applies them.
 * The chosen bitmap survives recreation through the saved instance state. Saving and deleting
 * first check the contacts write permission and go through PermissionActivity when it is missing,
 * and the result callback then resumes the same action.
 */
package belnetor.dma.ui.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.contacts.ContactsManager;
import belnetor.dma.core.permissions.PermissionManager;
import belnetor.dma.core.util.ContactsUtils;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.contacts.ContactModel;
import belnetor.dma.models.obj_.contacts.ContactNumber;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.permissions.concretes.PermissionActivity;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.InitialsImageCircleView;

/**
 * Fragment visible as Add contact page or Edit contact page.
 * In edit Mode it shows the contact data
 */
public class ContactsEditAddFragment extends BaseFragment implements BottomSheetFragment.OnItemClickedListener,
        OnDialogFragmentListener {

    /**
     * Set when the screen was reached from the dial pad; a successful update then pops the back
     * stack twice instead of once.
     */
    private boolean openedFromDialPad = false;
    private boolean isEditModeEnabled = false;
    private ContactNumbersAdapter mAdapter;
    /**
     * Loaded by id in setData, and only in edit mode; it stays null in add mode or when no contact
     * matches the id.
     */
    private ContactModel contactModel = null;

    private RecyclerView numbersRecyclerView;
    private InitialsImageCircleView contactImage;
    private SourceButton deleteContact;

    /**
     * Numbers as loaded from the contact. updateAdapter can swap this list with the modified one,
     * so which of the two holds the shown numbers depends on the branch taken there.
     */
    private List<ContactNumber> contactModelNumbersList = new ArrayList<>();
    private List<ContactNumber> contactModelNumbersListModified = new ArrayList<>();

    private String contactID;
    private String initPhoneNumber;
    /**
     * Static, so a camera or gallery result outlives the fragment instance between
     * onActivityResult and onResume. A value of -1 in mOnActivityResultRequest means no result is
     * pending.
     */
    private static Intent mOnActivityResultData;
    private static int mOnActivityResultRequest = -1;
    /**
     * The latest picked or captured image. It is written to the saved state as PNG bytes and
     * restored in onCreate.
     */
    private Bitmap cameraBitmap = null;
    private String cameraBitmapBundleKey = "cameraBitmapBundleKey";

    private FragmentUiConfig uiConfig;

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Phone contact edit screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Phone;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return ContactsEditAddFragment.class;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response errorResponse, int requestTag) {

    }

    /**
     * Add-mode arguments: no contact id, with an optional number to prefill as a mobile entry.
     */
    public static Bundle getFragmentArgument(String initPhoneNumber, boolean openedFromDialPad) {
        return getFragmentArgument(false, null, initPhoneNumber, openedFromDialPad);
    }

    /**
     * Edit-mode arguments for the contact with the given id, with no number to prefill.
     */
    public static Bundle getFragmentArgument(boolean isEditMode, String contactId, boolean openedFromDialPad) {
        return getFragmentArgument(isEditMode, contactId, null, openedFromDialPad);
    }

    /**
     * Stores all four values under fixed keys that onCreate reads back; a null id or number is
     * stored as it is.
     */
    public static Bundle getFragmentArgument(boolean isEditMode, String contactId, String initPhoneNumber, boolean openedFromDialPad) {
        Bundle bundle = new Bundle();
        bundle.putString("CONTACT_ID", contactId);
        bundle.putBoolean("IS_EDIT_MODE", isEditMode);
        bundle.putString("PHONE_NUMBER", initPhoneNumber);
        bundle.putBoolean("OPENED_FROM_DIALPAD", openedFromDialPad);
        return bundle;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the image chosen before the fragment was recreated, decoded from the PNG bytes
        // that onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            byte[] imgBinary = savedInstanceState.getByteArray(cameraBitmapBundleKey);
            if (imgBinary != null) {
                cameraBitmap = BitmapFactory.decodeByteArray(imgBinary, 0, imgBinary.length);
            }
        }
        if (getArguments() != null) {
            contactID = getArguments().getString("CONTACT_ID");
            isEditModeEnabled = getArguments().getBoolean("IS_EDIT_MODE");
            // Number to prefill as mobile number of the contact
            initPhoneNumber = getArguments().getString("PHONE_NUMBER");
            openedFromDialPad = getArguments().getBoolean("OPENED_FROM_DIALPAD");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_add_contact, container, false);

        // Views must be looked up first, because the layout manager, the delete button and setData
        // below all use them.
        getReferences(view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        numbersRecyclerView.setLayoutManager(layoutManager);

        enableDisableDelete();
        // The layout manager is attached before setData, so the adapter created there has a layout
        // to render into.
        setData();
        setIdsForAutomaticTests();

        return view;
    }

    private void getReferences(View view) {
        numbersRecyclerView = view.findViewById(R.id.contacts_edit_recycler_view);

        contactImage = view.findViewById(R.id.contacts_edit_contact_image);
        contactImage.setOnClickListener(v -> showPhotoPicker());
        deleteContact = view.findViewById(R.id.contacts_edit_delete_contact);
        deleteContact.setup(SourceButtonType.Tertiary, R.string.contacts_detail_delete_contact);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In edit mode the title comes from the header set in onGetFragmentUiconfig instead.
        if (!isEditModeEnabled) {
            onChangeToolbarTitle(R.string.contacts_add_new_contact);
        }
        // Applies any camera or gallery result that onActivityResult parked, since that callback
        // arrives before the fragment resumes.
        setActivityForResultContent();
    }

    private void setActivityForResultContent() {
        if (mOnActivityResultRequest != -1) {
            Uri imageUri;
            Bundle extras;
            switch (mOnActivityResultRequest) {
                case 100:
                    // A gallery pick returns a content URI in the intent data, and compressImage
                    // turns its string form into a bitmap.
                    imageUri = mOnActivityResultData.getData();
                    if (getContext() != null && imageUri != null) {
                        cameraBitmap = ContactsUtils.compressImage(getContext(), imageUri.toString());
                        setContactImageAndTxt(cameraBitmap);
                    }
                    break;
                case 1337:
                    // The capture intent is launched without an output location, so the image
                    // comes back as a bitmap in the "data" extra.
                    extras = mOnActivityResultData.getExtras();
                    if (extras != null) {
                        cameraBitmap = (Bitmap) extras.get("data");
                        setContactImageAndTxt(cameraBitmap);
                    }
                    break;
            }
            // Cleared after use so that later resumes do not apply the same image again.
            mOnActivityResultRequest = -1;
            mOnActivityResultData = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled pick or a closed permission screen,
        // are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Case 100 falls through to 1337 on purpose, so both store their intent and code
                // for onResume to apply.
                case 100:
                    /* Save that this is the last information you receive from activity for result
                     * dont error handle here because we are creating and destroying the
                     * fragment and handle errors from here*/
                case 1337:
                    mOnActivityResultData = data;
                    mOnActivityResultRequest = requestCode;
                    break;
                case 101:
                    // Requests 101, 102 and 103 all launched PermissionActivity with code 302, so
                    // the grant is checked against 302 and not against the request code. Each case
                    // then resumes the action that asked for it: add, update or delete.
                    if (PermissionManager.isPermissionGranted(data, 302))
                        addContact();
                    break;
                case 102:
                    if (PermissionManager.isPermissionGranted(data, 302))
                        updateContact();
                    break;
                case 103:
                    if (PermissionManager.isPermissionGranted(data, 302))
                        checkPermissionsAndDeleteContact();
                    break;
                case 303:
                    // Photo permission requests use one code for both the launch and the check:
                    // 303 for the camera, 304 for the gallery.
                    if (PermissionManager.isPermissionGranted(data, requestCode))
                        startCamera();
                    break;
                case 304:
                    // The gallery path checks the storage permission again before opening the
                    // picker.
                    if (PermissionManager.isPermissionGranted(data, requestCode))
                        startPickFromGalleryActionIfPermissionGranted();
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a picked image is saved here; a photo loaded from the contact is fetched again in
        // setData.
        if (cameraBitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the bytes.
            cameraBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            outState.putByteArray(cameraBitmapBundleKey, stream.toByteArray());
        }
        super.onSaveInstanceState(outState);
    }

    //region ADAPTER
    private void updateAdapter(boolean adapterIsCreated) {
        // If the adapter is null it will load the data which is coming from the contactModel
        // The adapter will add the contact mode list to the contactsModified, because we want to
        // see the list of the contact that is coming from the model
        if (mAdapter == null) {
            // With true, the adapter gets contactModelNumbersList and then
            // contactModelNumbersListModified, both by reference. Numbers added later to the
            // modified list therefore reach the adapter.
            if (adapterIsCreated) { //"empty" contact case
                mAdapter = new ContactNumbersAdapter(getContext(), contactModel, contactModelNumbersList, contactModelNumbersListModified, true, null);
            } else { //"normal" contact case
                // Example: for an edited contact with two numbers, the modified list gets a copy
                // of both and the loaded list becomes empty. The adapter receives the copy first
                // and the empty list second, the reverse order of the true branch.
                contactModelNumbersListModified = new ArrayList<>(contactModelNumbersList);
                contactModelNumbersList = new ArrayList<>();
                mAdapter = new ContactNumbersAdapter(getContext(), contactModel, contactModelNumbersListModified, contactModelNumbersList, true, null);
            }
            numbersRecyclerView.setAdapter(mAdapter);
        } else {
            // When the adapter already exists, true keeps the modified list it holds, so an entry
            // just added in setData shows after the refresh. false replaces that field with a
            // fresh copy of the loaded numbers.
            if (!adapterIsCreated)
                contactModelNumbersListModified = new ArrayList<>(contactModelNumbersList);
            mAdapter.updateAdapter(true);
        }
    }
    //endregion

    //region DATA
    private void setData() {
        // Edit mode loads the contact by id. When none matches, contactModel stays null and the
        // branches below treat the screen as having no contact.
        if (isEditModeEnabled) {
            contactModel = ContactsManager.getInstance().getContactModelById(contactID);
            if (contactModel != null) {
                contactModelNumbersList = contactModel.getNumbersList();
                updateAdapter(false);
            }
        }
        if (contactModel != null && isEditModeEnabled) {
            // For a found contact, a restored picked image takes priority over the stored photo
            // and is then cleared.
            if (cameraBitmap != null) {
                setContactImageAndTxt(cameraBitmap);
                cameraBitmap = null;
            } else {
                setContactImageAndTxt(ContactsManager.getContactPhoto(AppConfigurator.getAppContext(), contactModel.getId(), true));
            }

            // A number passed in edit mode is appended as a mobile entry. updateAdapter(true)
            // keeps the shared list, so the adapter shows the extra entry.
            if (initPhoneNumber != null) {
                contactModelNumbersListModified.add(new ContactNumber(ContactModel.PhoneType.TYPE_MOBILE, initPhoneNumber));
                updateAdapter(true);
            }
        } else if (initPhoneNumber != null) {
            // Reached in add mode, or in edit mode when the contact was not found. The list is
            // cleared so that the prefilled number is its only entry.
            contactModelNumbersListModified.clear();
            contactModelNumbersListModified.add(new ContactNumber(ContactModel.PhoneType.TYPE_MOBILE, initPhoneNumber));
            updateAdapter(true);
            if (cameraBitmap != null)
                setContactImageAndTxt(cameraBitmap);
            else
                setContactImageAndTxt();
        } else if (contactModel == null && !isEditModeEnabled) {
            // Plain add mode with no number gets an empty adapter. Edit mode with a missing
            // contact and no number sets neither an adapter nor a photo.
            updateAdapter(true);
            if (cameraBitmap != null)
                setContactImageAndTxt(cameraBitmap);
            else
                setContactImageAndTxt();
        }
    }
    //endregion

    private void setIdsForAutomaticTests() {
        contactImage.setIdForAutomaticTests("", "at_phone_contact_edit_change_photo_label");
        deleteContact.setIdForAutomaticTests("at_phone_contact_edit_delete_contact_button");
    }


    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION uiAction) {
        // Only SAVE is handled; edit mode updates the contact, while add mode creates one.
        if (uiAction == OnUiUserInteractionListener.USER_ACTION.SAVE) {
            dismissKeyBoard();
            if (isEditModeEnabled) {
                // The model is marked saved before the permission check and the update run.
                if (contactModel != null)
                    contactModel.setSavedStatus(true);
                checkPermissionsAndEditContact();
            } else {
                checkPermissionsAndAddContact();
            }
        }
    }

    //region CAMERA AND GALLERY PICKER
    private File createImageFile() throws IOException {
        // Returns null when no context is attached, and startCamera then does not open the camera.
        if (getContext() != null) {
            // Create an image file name
            String timeStamp = TimeUtils.format(TimeUtils.DFORMAT.FULL_WITH_T, new Date());
            String imageFileName = "IMG_" + timeStamp + "_";
            File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // createTempFile inserts generated characters between the prefix and ".jpg" so names
            // stay unique. A null storage directory falls back to the default temporary directory.
            return File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } else
            return null;
    }

    private void startCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera opens only when some app can handle the capture intent.
        if (getContext() != null && takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // If createImageFile throws or returns null, the camera is not opened.
            if (photoFile != null) {
                // The temporary file is removed right after it is created and is not attached to
                // the capture intent.
                photoFile.delete();
                // The result arrives in onActivityResult with code 1337 and is applied in
                // onResume.
                startActivityForResult(takePictureIntent, 1337);
            }
        }
    }

    private void startPickFromGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        // The result arrives with code 100 and takes the same parked path as the camera result.
        startActivityForResult(pickPhoto, 100);
    }

    private void startPickFromGalleryActionIfPermissionGranted() {
        if (PermissionManager.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            startPickFromGallery();
        }
    }

    private void showPhotoPicker() {
        // The flag passed to the picker is true when the contact has a stored photo or an image
        // was already picked on this screen.
        BottomSheetFragment bottomSheetFragment = BottomSheetFragment.newInstance(ContactsManager.getContactPhoto(AppConfigurator.getAppContext(), contactID, true) != null || cameraBitmap != null);
        bottomSheetFragment.setListener(this);
        try {
            bottomSheetFragment.show(getParentFragmentManager(), "add_photo_dialog_fragment");
        } catch (IllegalStateException e) {
            // The picker is not shown when the fragment state can no longer be changed
        }
    }

    private void checkPhotoPermissionsAndStartAction(boolean isCamera) {
        String permission;
        int requestCode;
        if (isCamera) {
            permission = Manifest.permission.CAMERA;
            requestCode = 303;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            requestCode = 304;
        }

        // With the permission already granted, the action starts at once. Otherwise
        // PermissionActivity opens, and onActivityResult resumes the action for code 303 or 304.
        if (PermissionManager.hasPermission(permission)) {
            if (isCamera) {
                startCamera();
            } else {
                startPickFromGallery();
            }
        } else {
            Intent intent = new Intent(getActivity(), PermissionActivity.class);
            intent.putExtras(PermissionActivity.getBundle(requestCode));
            startActivityForResult(intent, requestCode);
        }

    }

    //endregion

    //region CONTACT
    private void setContactImageAndTxt(Bitmap bitmap) {
        // A null argument falls back to the bitmap kept by ContactsManager; only when that is null
        // too is the add-photo label shown.
        if (bitmap == null)
            bitmap = ContactsManager.getInstance().getSavedBitmap();
        if (bitmap != null) {
            contactImage.initializeRoundedTextWithBackgroundImage(R.string.contact_detail_change_photo_label, bitmap, InitialsImageCircleView.CircleSize.Small);
        } else {
            contactImage.initializeRoundedTextWithBackgroundImage(R.string.contact_detail_add_photo_label, null, InitialsImageCircleView.CircleSize.Small);
        }
    }

    private void setContactImageAndTxt() {
        // Always shows the add-photo label with no image, and ignores any bitmap kept by
        // ContactsManager.
        contactImage.initializeRoundedTextWithBackgroundImage(R.string.contact_detail_add_photo_label, null, InitialsImageCircleView.CircleSize.Small);
    }

    private void deletePhoto() {
        resetContactPhoto();
    }

    private void resetContactPhoto() {
        contactImage.initializeRoundedTextWithBackgroundImage(R.string.contact_detail_add_photo_label, null, InitialsImageCircleView.CircleSize.Small);
        // Clearing the bitmap keeps it out of the saved state, so showPhotoPicker's flag then
        // depends only on the stored photo.
        cameraBitmap = null;
    }

    private void enableDisableDelete() {
        // The delete button is shown and wired only in edit mode.
        if (isEditModeEnabled) {
            deleteContact.setVisibility(View.VISIBLE);
            deleteContact.setOnClickListener(v -> checkPermissionsAndDeleteContact());
        } else {
            deleteContact.setVisibility(View.GONE);
        }
    }
    //endregion

    private void addContact() {
        // The adapter builds the contact to save from the edited fields.
        ContactModel updatedContactModel = mAdapter.createUpdatedContact();
        // A name that is null or only whitespace, such as "  " which trims to "", blocks saving
        // and shows the cannot-be-saved warning.
        if (updatedContactModel.getDisplayName() != null && !updatedContactModel.getDisplayName().trim().isEmpty()) {
            // The photo passed is the bitmap the image view currently shows, or null.
            boolean isOperationSuccessful = ContactsManager.getInstance().addContact(updatedContactModel, getBitmapFromCircularImageView());
            if (!isOperationSuccessful) {
                DMADialogPopup.showGenericErrorPopup(getChildFragmentManager(), getResources());
            } else {
                popBackStack();
            }
        } else {
            showErrorPopupDialog();
        }
    }

    private void updateContact() {
        ContactModel updatedContactModel = mAdapter.createUpdatedContact();
        if (updatedContactModel.getDisplayName() != null && !updatedContactModel.getDisplayName().trim().isEmpty()) {
            boolean isOperationSuccessful = ContactsManager.getInstance().updateContact(updatedContactModel, getBitmapFromCircularImageView());
            if (!isOperationSuccessful) {
                DMADialogPopup.showGenericErrorPopup(getChildFragmentManager(), getResources());
            } else {
                popBackStack();
                // When opened from the dial pad, the screen behind this one is popped as well.
                if (openedFromDialPad) {
                    popBackStack();
                }
            }
        } else {
            showErrorPopupDialog();
        }
    }

    private void showErrorPopupDialog() {
        DMADialogPopup.newInstance(SectionsId.EDIT_DEVICE_ID,
                R.string.warning,
                getResources().getString(R.string.contacts_section_contactcannotbesaved_popup_desc),
                R.string.custom_dialog_ok,
                0).show(getChildFragmentManager(), "main_wifi_popup");
    }

    private void deleteContactAndPopBack() {
        ArrayList<ContactModel> list2Delete = new ArrayList<>();
        // deleteContacts takes a list, here holding just the current contact.
        list2Delete.add(contactModel);
        boolean isOperationSuccessful = ContactsManager.getInstance().deleteContacts(list2Delete);
        if (!isOperationSuccessful) {
            DMADialogPopup.showGenericErrorPopup(getChildFragmentManager(), getResources());
        } else {
            // The contact was deleted ==> pop back two times
            popBackStack();
            popBackStack();
        }
    }

    private void checkPermissionsAndDeleteContact() {
        if (PermissionManager.hasPermission(Manifest.permission.WRITE_CONTACTS)) {
            // With write access, the delete happens only after this dialog is confirmed; its OK
            // reaches onOkCalled with DELETE_CONTACT.
            DMADialogPopup dialog = DMADialogPopup.newInstance(SectionsId.DELETE_CONTACT, R.string.delete_contact_popup_title,
                    getString(R.string.delete_contact_popup_desc), R.string.label_confirm, R.string.custom_dialog_cancel);
            dialog.show(getChildFragmentManager(), "delete_contact_popup");
        } else
            requestPermissionForContactUpdate(103);
    }

    private void checkPermissionsAndEditContact() {
        if (PermissionManager.hasPermission(Manifest.permission.WRITE_CONTACTS))
            updateContact();
        else
            requestPermissionForContactUpdate(102);
    }

    private void checkPermissionsAndAddContact() {
        if (PermissionManager.hasPermission(Manifest.permission.WRITE_CONTACTS))
            addContact();
        else
            requestPermissionForContactUpdate(101);
    }

    private Bitmap getBitmapFromCircularImageView() {
        if (contactImage.getDrawable() != null) {
            Drawable drawable = contactImage.getDrawable();
            // Only a BitmapDrawable yields an image. A ColorDrawable, any other drawable or no
            // drawable gives null, and the contact is then saved without a photo.
            if (drawable instanceof ColorDrawable) {
                return null;
            } else if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) contactImage.getDrawable()).getBitmap();
            }
        }

        return null;

    }

    private void requestPermissionForContactUpdate(int requestCode) {
        Intent intent = new Intent(getActivity(), PermissionActivity.class);
        // The bundle always names code 302, which onActivityResult checks the grant against. The
        // request code 101, 102 or 103 records which action to resume.
        Bundle bundle = PermissionActivity.getBundle(302);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClicked(int clickedItemPosition) {
        // Bottom sheet positions: 0 opens the camera, 1 opens the gallery and 2 removes the photo;
        // other positions are ignored.
        switch (clickedItemPosition) {
            case 0:
                checkPhotoPermissionsAndStartAction(true);
                break;
            case 1:
                checkPhotoPermissionsAndStartAction(false);
                break;
            case 2:
                deletePhoto();
                break;
        }
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public void onOkCalled(SectionsId sectionId, Bundle extras) {
        // Only the delete confirmation triggers an action; other dialogs, such as the save
        // warning, do nothing on OK.
        if (sectionId == SectionsId.DELETE_CONTACT) {
            deleteContactAndPopBack();
        }
    }

    @Override
    public void onCancelCalled(SectionsId sectionId, Bundle extras) {
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built on the first call and cached, so later calls return the same instance.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.contacts_edit_contact_header, R.menu.menu_save_str, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON, false, null, this);
        return uiConfig;
    }

    @Override
    public boolean onBackButtonPressed() {
        // The keyboard is hidden before true is returned to the caller.
        dismissKeyBoard();
        return true;
    }
}
