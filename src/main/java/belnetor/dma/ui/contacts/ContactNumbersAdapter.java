/*
 * Shows one contact as a RecyclerView list of rows, either read-only or editable, and builds an
 * updated ContactModel from the edits. generateContactRows flattens the model and two
 * ContactNumber lists into ContactRowContent entries held in contactRows, and each holder binds
 * one entry through setData. In edit mode, text watchers and the type spinner write straight back
 * into those row objects and their shared ContactNumber instances, so createUpdatedContact can
 * read every edit from contactRows without touching the views. Adding or deleting a number changes
 * the backing lists and then rebuilds or notifies, so contactRows and the two number lists must
 * change together.
 */
package belnetor.dma.ui.contacts;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.models.obj_.contacts.ContactModel;
import belnetor.dma.models.obj_.contacts.ContactNumber;
import belnetor.dma.ui.utils.views.CustomSpinnerWithImageAdapter;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Uses view type 2 for the trailing add-number row and view type 1 for every other row, which all
 * share one generic layout.
 */
public class ContactNumbersAdapter extends RecyclerView.Adapter<ContactNumbersAdapter.ContactNumberViewHolder> {

    private final Context context;
    /**
     * May be null, in which case the fixed rows start blank instead of taking the model's names.
     */
    private ContactModel contactModel;
    /**
     * Kept as the caller's list reference, not a copy, so deleting a number in edit mode removes
     * it from the caller's list too.
     */
    private List<ContactNumber> contactNumbersList;
    /**
     * Holds numbers added during editing; their rows come after those of contactNumbersList, and
     * the delete handler relies on that order to find the right list index.
     */
    private List<ContactNumber> contactModelNumbersListModified;
    private LayoutInflater myInflater;
    /**
     * Read by the holders during creation and binding, so changing it needs updateAdapter to
     * rebuild the rows and rebind.
     */
    private boolean isEditMode;
    private NumbersInterface listener;
    /**
     * Backing list for every adapter position; it holds all text edits, so it is reused rather
     * than rebuilt empty.
     */
    private List<ContactRowContent> contactRows;

    /**
     * ADDNR marks the single trailing "add another number" row that exists only in edit mode.
     */
    public enum ContactRowType {
        NAME,
        SURNAME,
        COMPANY,
        MOBILENR,
        LANDLINENR,
        WORKNR,
        ADDNR
    }

    /**
     * contactRows is still null when generateContactRows runs here, so getRowFromType finds
     * nothing and the fixed rows are built fresh from the model; context and listener are assigned
     * afterwards, which is possible only because row generation uses neither.
     */
    public ContactNumbersAdapter(Context context, ContactModel contactModel, List<ContactNumber> contactNumbers,
                                 List<ContactNumber> contactModelNumbersListModified, boolean isEditMode, NumbersInterface listener) {
        this.isEditMode = isEditMode;
        this.contactModel = contactModel;
        this.myInflater = LayoutInflater.from(context);
        this.contactNumbersList = contactNumbers;
        this.contactModelNumbersListModified = contactModelNumbersListModified;
        this.contactRows = generateContactRows();
        this.listener = listener;
        this.context = context;
    }

    /**
     * In edit mode the order is NAME, SURNAME, COMPANY, then original numbers, then added numbers,
     * then ADDNR; in view mode only COMPANY and the original numbers. For example, in edit mode
     * with two original numbers and one added, the size is 3 + 2 + 1 + 1 = 7. Name, surname and
     * company rows already in contactRows are reused, so text typed before a rebuild survives.
     */
    private List<ContactRowContent> generateContactRows() {
        List<ContactRowContent> finalList = new ArrayList<>();

        // When a model exists, a new name row takes the model's value; an earlier row, if present,
        // wins over the model so edits are not overwritten.
        if (contactModel != null) {

            ContactRowContent nameContactRow = getRowFromType(ContactRowType.NAME);
            ContactRowContent surnameContactRow = getRowFromType(ContactRowType.SURNAME);
            ContactRowContent companyContactRow = getRowFromType(ContactRowType.COMPANY);

            if (isEditMode) {
                finalList.add(nameContactRow == null ? new ContactRowContent(ContactRowType.NAME, contactModel.getGivenName()) : nameContactRow);
                finalList.add(surnameContactRow == null ? new ContactRowContent(ContactRowType.SURNAME, contactModel.getFamilyName()) : surnameContactRow);
            }
            finalList.add(companyContactRow == null ? new ContactRowContent(ContactRowType.COMPANY, contactModel.getCompanyName()) : companyContactRow);
        }else{
            // Without a model the fixed rows start with empty strings, so a new contact can still
            // be typed in.
            if(isEditMode) {
                ContactRowContent nameContactRow = getRowFromType(ContactRowType.NAME);
                ContactRowContent surnameContactRow = getRowFromType(ContactRowType.SURNAME);

                finalList.add(nameContactRow == null ? new ContactRowContent(ContactRowType.NAME, "") : nameContactRow);
                finalList.add(surnameContactRow == null ? new ContactRowContent(ContactRowType.SURNAME, "") : surnameContactRow);
            }
            ContactRowContent companyContactRow = getRowFromType(ContactRowType.COMPANY);
            finalList.add(companyContactRow == null ? new ContactRowContent(ContactRowType.COMPANY, "") : companyContactRow);
        }

        // Number rows are always new objects, but they wrap the same ContactNumber instances, so
        // edits written into those numbers survive a rebuild.
        for (ContactNumber cm : contactNumbersList) {
            finalList.add(new ContactRowContent(cm));
        }

        // Added numbers and the add row appear only while editing; leaving edit mode hides them
        // without clearing contactModelNumbersListModified.
        if (isEditMode) {
            for (ContactNumber cm : contactModelNumbersListModified) {
                finalList.add(new ContactRowContent(cm));
            }

            finalList.add(new ContactRowContent(ContactRowType.ADDNR));
        }
        return finalList;
    }

    /**
     * Returns the first row of the given type, or null when no rows exist yet or none match.
     */
    private ContactRowContent getRowFromType(ContactRowType type) {
        if (this.contactRows != null) {
            for (ContactRowContent row : this.contactRows) {
                if (row.getType() == type) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new model only from contactRows, so it reflects whatever the watchers and spinner
     * last stored, not the view contents. Rows with ContactNumbers contribute those same
     * instances, not copies; ADDNR matches no case and is skipped.
     */
    public ContactModel createUpdatedContact() {
        ContactModel updatedModel = new ContactModel();

        // Identity, favourite and saved flags are carried over only when an existing contact is
        // being edited; otherwise they keep the defaults of a new ContactModel.
        if (isEditMode && contactModel != null) {
            updatedModel.setId(contactModel.getId());
            updatedModel.setFavourite(contactModel.isFavourite());
            updatedModel.setSavedStatus(contactModel.isSavedStatus());
        }

        List<ContactNumber> numbersList = new ArrayList<>();
        for (ContactRowContent rowContent : this.contactRows) {
            switch (rowContent.getType()) {
                case NAME:
                    updatedModel.setGivenName(rowContent.getEditableStringContent());
                    break;
                case SURNAME:
                    updatedModel.setFamilyName(rowContent.getEditableStringContent());
                    break;
                case COMPANY:
                    updatedModel.setCompanyName(rowContent.getEditableStringContent());
                    break;
                // Numbers from both lists end up in one list in row order; a number row without a
                // ContactNumber is left out.
                case MOBILENR:
                case LANDLINENR:
                case WORKNR:
                    if (rowContent.getContactNumber() != null) {
                        numbersList.add(rowContent.getContactNumber());
                    }
                    break;
            }
        }

        updatedModel.setNumbersList(numbersList);

        return updatedModel;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder and initFields, which both test for the value 2 to
        // pick the add-number layout.
        return this.contactRows.get(position).getType() == ContactRowType.ADDNR ? 2 : 1;
    }

    /**
     * One list row: fixed rows carry text in editableStringContent, number rows carry a
     * ContactNumber, and the ADDNR row carries neither.
     */
    public class ContactRowContent {

        public ContactRowContent(ContactRowType type, String editableStringContent) {
            this.editableStringContent = editableStringContent;
            this.type = type;
        }

        /**
         * Leaves the text empty and the number null, which is what the ADDNR row needs.
         */
        public ContactRowContent(ContactRowType type) {
            this.type = type;
        }

        /**
         * The number must not be null, because its Android phone type is read right away to choose
         * the row type.
         */
        public ContactRowContent(ContactNumber number){
            this.type = ContactRowType.MOBILENR;
            this.contactNumber = number;

            // TYPE_HOME maps to LANDLINENR, TYPE_WORK to WORKNR, TYPE_MOBILE to MOBILENR; any
            // other Android type keeps the MOBILENR set above.
            switch (number.getPhoneTypeForAndroidContact()) {
                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                    this.type = ContactRowType.LANDLINENR;
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                    this.type = ContactRowType.MOBILENR;
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                    this.type = ContactRowType.WORKNR;
                    break;
            }
        }

        /**
         * These initializers run before every constructor body, so each constructor starts from
         * empty text, a null number and MOBILENR.
         */
        private String editableStringContent = "";
        private ContactNumber contactNumber = null;
        private ContactRowType type = ContactRowType.MOBILENR;

        /**
         * Needs both a number row type and an actual ContactNumber; the visibility, binding and
         * spinner code all branch on this.
         */
        private boolean isPhoneNumberRow(){
            if(contactNumber != null && (this.type == ContactRowType.MOBILENR || this.type == ContactRowType.LANDLINENR || this.type == ContactRowType.WORKNR)){
                return true;
            }
            return false;
        }

        public ContactNumber getContactNumber() {
            return contactNumber;
        }


        public String getEditableStringContent() {
            return editableStringContent;
        }

        /**
         * Returns a string resource for the row header; -1 is the fallback, which setData filters
         * out with its greater-than-zero check.
         */
        public int getRowTitleIDAccordingToType(){
            switch (this.type){
                case NAME:
                    return R.string.contacts_edit_display_name;
                case SURNAME:
                    return R.string.contacts_edit_display_last_name;
                case COMPANY:
                    return R.string.contacts_detail_company_text;
                case MOBILENR:
                    return R.string.contacts_edit_mobile_number;
                case LANDLINENR:
                    return R.string.contacts_edit_landline_number;
                case WORKNR:
                    return R.string.contacts_edit_company;
                case ADDNR:
                    return R.string.contacts_edit_add_another_number;
            }
            return -1;
        }

        public ContactRowType getType() {
            return type;
        }

        public void setEditableStringContent(String editableStringContent) {
            this.editableStringContent = editableStringContent;
        }
    }

    /**
     * Rebuilding reuses the fixed rows through getRowFromType, then notifyDataSetChanged rebinds
     * every holder under the new mode.
     */
    public void updateAdapter(boolean isEditMode){
        this.isEditMode = isEditMode;
        this.contactRows = generateContactRows();
        this.notifyDataSetChanged();
    }

    /**
     * Binds one row and also acts as the number-type spinner listener; the views it looks up
     * depend on whether it was created for the add row or the generic row.
     */
    public class ContactNumberViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemSelectedListener {

        private AppCompatTextView addContactRowTextView;
        private AppCompatImageButton addContactNumber;
        private AppCompatTextView contacts_detail_content_editable;
        private AppCompatTextView contactDetailSectionRowOnlyHeader;
        private AppCompatEditText phoneNumberEditext;
        private AppCompatSpinner contacts_detail_numbers_spinner;
        private AppCompatImageButton contacts_detail_phone_call;
        private AppCompatImageButton contacts_detail_delete_entry;

        private TextInputEditText givenNameEditText;
        private TextInputEditText familyNameEditText;
        private TextInputEditText companyEditText;
        private View displayGivenNameSection;
        private View displayFamilyNameSection;
        private View companySection;
        private View genericRowLayout;
        /**
         * The view type given at creation; it decides, together with isEditMode, which set of
         * views initFields looks up.
         */
        private int rowType;
        private ContactNumbersAdapter adapterReference;
        /**
         * Kept so the next bind can detach it; holders are recycled, and a leftover watcher would
         * keep writing into whatever row the holder then shows.
         */
        private TextWatcher phoneNumberWatcher;
        /**
         * Remembers which of the three fixed fields got editTextWatcher, since a recycled holder
         * may next be bound to a different row type.
         */
        private EditText watchedEditText;
        private TextWatcher editTextWatcher;

        /**
         * adapterReference is stored before initFields, because the add button's click handler set
         * up there uses it.
         */
        public ContactNumberViewHolder(View itemView, ContactNumbersAdapter adapterReference, int rowType) {
            super(itemView);
            this.adapterReference = adapterReference;
            this.rowType = rowType;
            initFields();
        }

        /**
         * Inverse of getSpinnerSelection, following the spinner item order built in setData: index
         * 0 landline (TYPE_HOME), 1 mobile, 2 work; any other index also gives TYPE_HOME.
         */
        private ContactModel.PhoneType getPhoneTypeSelection(int position) {
            switch (position) {
                case 1:
                    return ContactModel.PhoneType.TYPE_MOBILE;
                case 2:
                    return ContactModel.PhoneType.TYPE_WORK;
                default:
                    return ContactModel.PhoneType.TYPE_HOME;
            }
        }

        /**
         * Called at creation and again on every bind of the add row, so the click listener is
         * simply reassigned each time.
         */
        private void initAddContactRowFields() {
            this.addContactRowTextView = this.itemView.findViewById(R.id.edit_add_add_another_number);
            addContactNumber = this.itemView.findViewById(R.id.edit_add_add_number);
            addContactNumber.setOnClickListener(view -> {
                // Appends a blank ContactNumber; its row type then follows whatever Android phone
                // type that new number reports.
                ContactNumbersAdapter.this.contactModelNumbersListModified.add(new ContactNumber());
                if(this.adapterReference != null){
                    if(ContactNumbersAdapter.this.isEditMode){
                        this.adapterReference.updateAdapter(true);
                    }else{
                        // Outside edit mode the list just added to is replaced by a copy of the
                        // original numbers before switching to edit mode.
                        ContactNumbersAdapter.this.contactModelNumbersListModified = new ArrayList<>(ContactNumbersAdapter.this.contactNumbersList);
                        this.adapterReference.updateAdapter(true);
                    }
                }
            });
        }

        /**
         * Each of the three sections includes the same child layout, so every lookup is scoped to
         * its section to tell the name, surname and company fields apart.
         */
        private void initEditContactFixedFields() {

            genericRowLayout = this.itemView.findViewById(R.id.contact_detail_generic_info_content_row);
            displayGivenNameSection = genericRowLayout.findViewById(R.id.contacts_edit_given_name_section);
            displayFamilyNameSection = genericRowLayout.findViewById(R.id.contacts_edit_family_name_section);
            companySection = genericRowLayout.findViewById(R.id.contacts_edit_company_section);

            TextInputLayout nameLayout = displayGivenNameSection.findViewById(R.id.layout_content_editable);
            givenNameEditText = displayGivenNameSection.findViewById(R.id.contacts_detail_content_editable);
            givenNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            addOnFocusChangeListener(nameLayout, givenNameEditText);

            TextInputLayout familyNameLayout = displayFamilyNameSection.findViewById(R.id.layout_content_editable);
            familyNameEditText = displayFamilyNameSection.findViewById(R.id.contacts_detail_content_editable);
            familyNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            addOnFocusChangeListener(familyNameLayout, familyNameEditText);

            TextInputLayout companyLayout = companySection.findViewById(R.id.layout_content_editable);
            companyEditText = companySection.findViewById(R.id.contacts_detail_content_editable);
            companyEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            addOnFocusChangeListener(companyLayout, companyEditText);

            // The company field's hint uses contacts_edit_company, the same string as the work
            // number title.
            nameLayout.setHint(context.getString(R.string.contacts_edit_display_name));
            familyNameLayout.setHint(context.getString(R.string.contacts_edit_display_last_name));
            companyLayout.setHint(context.getString(R.string.contacts_edit_company));

            // Runs last, so its input type replaces the TYPE_CLASS_TEXT set above for these three
            // fields.
            removeTextSuggestions(new AppCompatEditText[]{givenNameEditText, familyNameEditText, companyEditText});

        }

        /**
         * Add-row holders in edit mode get only the add views; all other holders get the generic
         * views, including the fixed name fields, which the binding code expects to be present.
         */
        private void initFields() {

            if (isEditMode && this.rowType == 2) {
                initAddContactRowFields();
            } else {
                contacts_detail_content_editable = this.itemView.findViewById(R.id.contacts_detail_content_editable);
                contactDetailSectionRowOnlyHeader = this.itemView.findViewById(R.id.contacts_detail_content_not_editable);

                contacts_detail_numbers_spinner = this.itemView.findViewById(R.id.contacts_detail_numbers_spinner);

                contacts_detail_phone_call = this.itemView.findViewById(R.id.contacts_detail_phone_call);
                contacts_detail_delete_entry = this.itemView.findViewById(R.id.contacts_detail_delete_entry);
                phoneNumberEditext = this.itemView.findViewById(R.id.contacts_detail_content_editable_editext);
                // Limits the keyboard to phone input for the number field only; the three text
                // fields get their input type later.
                phoneNumberEditext.setInputType(InputType.TYPE_CLASS_PHONE);

                initEditContactFixedFields();
            }
        }

        /**
         * Tags views with stable labels for UI tests; the labels depend on both mode and row type,
         * so they are set again on every bind.
         */
        private void setIdsForAutomaticTest(ContactRowContent row) {
            if (isEditMode) {
                switch (row.type) {
                    case NAME:
                        ViewUtils.setInfoForAutomaticTest(contactDetailSectionRowOnlyHeader, "at_phone_contact_edit_edit_name_label");
                        ViewUtils.setInfoForAutomaticTest(givenNameEditText, "at_phone_contact_edit_edit_name_textfield");
                        break;
                    case SURNAME:
                        ViewUtils.setInfoForAutomaticTest(contactDetailSectionRowOnlyHeader, "at_phone_contact_edit_edit_surname_label");
                        ViewUtils.setInfoForAutomaticTest(familyNameEditText, "at_phone_contact_edit_edit_surname_textfield");
                        break;
                    case COMPANY:
                        ViewUtils.setInfoForAutomaticTest(contactDetailSectionRowOnlyHeader, "at_phone_contact_edit_edit_work_label");
                        ViewUtils.setInfoForAutomaticTest(companyEditText, "at_phone_contact_edit_edit_work_textfield");
                        break;
                    case MOBILENR:
                    case LANDLINENR:
                    case WORKNR:
                        ViewUtils.setInfoForAutomaticTest(phoneNumberEditext, "at_phone_contact_edit_edit_number_textfield");
                        ViewUtils.setInfoForAutomaticTest(contacts_detail_delete_entry, "at_phone_contact_edit_delete_number_icon");
                        break;
                    case ADDNR:
                        ViewUtils.setInfoForAutomaticTest(addContactRowTextView, "at_phone_contact_edit_add_number_label");
                        ViewUtils.setInfoForAutomaticTest(addContactNumber, "at_phone_contact_edit_add_number_icon");
                        break;
                }
            } else {
                // In view mode only company and number rows are tagged, since no name or surname
                // rows exist there.
                switch (row.type) {
                    case COMPANY:
                        ViewUtils.setInfoForAutomaticTest(contactDetailSectionRowOnlyHeader, "at_phone_contact_details_work_title_label");
                        ViewUtils.setInfoForAutomaticTest(contacts_detail_content_editable, "at_phone_contact_details_work_value_label");
                        break;
                    case MOBILENR:
                    case LANDLINENR:
                    case WORKNR:
                        ViewUtils.setInfoForAutomaticTest(contactDetailSectionRowOnlyHeader, "at_phone_contact_details_number_title_label");
                        ViewUtils.setInfoForAutomaticTest(contacts_detail_content_editable, "at_phone_contact_details_number_value_label");
                        ViewUtils.setInfoForAutomaticTest(contacts_detail_phone_call, "at_phone_contact_details_call_icon");
                        break;
                }
            }
        }

        /**
         * Hides and shows parts of the one shared layout per row. For example, a row in edit mode
         * shows the spinner, the delete button and the number field while hiding the generic text
         * section; a name row in edit mode shows only the given-name section inside the generic
         * layout.
         */
        private void setViewsVisibilityAccordingToRow(ContactRowContent row) {

            // The add row has its own layout, so only its two views are touched; none of the
            // generic views exist in that holder.
            if (isEditMode && row.getType() == ContactRowType.ADDNR) {
                initAddContactRowFields();
                addContactRowTextView.setVisibility(View.VISIBLE);
                addContactNumber.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the spinner's space, so the row layout stays
                // the same width whether or not the spinner shows.
                contacts_detail_numbers_spinner.setVisibility(isEditMode && row.isPhoneNumberRow() ? View.VISIBLE : View.INVISIBLE);
                contacts_detail_delete_entry.setVisibility(isEditMode && row.isPhoneNumberRow() ? View.VISIBLE : View.GONE);
                // Outside edit mode an ADDNR row removes the number field entirely; other
                // non-number rows only hide it.
                phoneNumberEditext.setVisibility(isEditMode && row.isPhoneNumberRow() ? View.VISIBLE : row.getType() == ContactRowType.ADDNR ? View.GONE : View.INVISIBLE);
                displayGivenNameSection.setVisibility(row.getType() == ContactRowType.NAME ? View.VISIBLE : View.GONE);
                displayFamilyNameSection.setVisibility(row.getType() == ContactRowType.SURNAME ? View.VISIBLE : View.GONE);
                companySection.setVisibility(row.getType() == ContactRowType.COMPANY ? View.VISIBLE : View.GONE);
                // In edit mode the generic section holds the name, surname or company field;
                // number rows hide it and use the number field instead.
                genericRowLayout.setVisibility(isEditMode && !row.isPhoneNumberRow() ? View.VISIBLE : View.INVISIBLE);
                // In edit mode the header and read-only text are hidden because the editable
                // fields carry their own hints.
                contactDetailSectionRowOnlyHeader.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
                contacts_detail_content_editable.setVisibility(!isEditMode ? View.VISIBLE : View.INVISIBLE);
                // The call button exists only for number rows in view mode; the delete button is
                // its edit-mode counterpart.
                contacts_detail_phone_call.setVisibility(!isEditMode && row.isPhoneNumberRow() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Looks up the row by current adapter position rather than a captured row, so a
            // recycled holder updates the row it now shows; the selected index maps to a phone
            // type as in getPhoneTypeSelection.
            ContactRowContent row = ContactNumbersAdapter.this.contactRows.get(this.getAdapterPosition());
            row.getContactNumber().setPhoneType(getPhoneTypeSelection(position));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        /**
         * The visible-password variation stops the keyboard from offering suggestions; text size
         * is fixed at 20dp for all three fields.
         */
        public void removeTextSuggestions(AppCompatEditText[] edittexts){
            for(AppCompatEditText editText : edittexts){
                // Setting a password input type can change the typeface, so the earlier typeface
                // is saved and put back.
                Typeface oldTypeface = editText.getTypeface();
                editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                editText.setTypeface(oldTypeface);
            }
        }

        /**
         * Runs on every bind; the order matters: titles first, then visibility, then mode-specific
         * content and listeners, then test tags.
         */
        public void setData(ContactRowContent row) {

            // The add row's holder lacks the header and edit fields, so setting IME options or a
            // title there would touch views never looked up.
            if (row.getType() != ContactRowType.ADDNR) {
                setNextFocusActionToEditTexts();
                int stringResID = row.getRowTitleIDAccordingToType();
                // Skips the -1 fallback of getRowTitleIDAccordingToType, leaving the previous
                // header text in place.
                if (stringResID > 0) {
                    this.contactDetailSectionRowOnlyHeader.setText(stringResID);
                }
            }

            setViewsVisibilityAccordingToRow(row);

            if (isEditMode) {

                // Number rows in edit mode get the spinner, the delete button and a number-field
                // watcher; other rows get a watcher on one fixed text field.
                if (row.isPhoneNumberRow()) {
                    ContactNumber number = row.getContactNumber();

                    // Item order here is landline, mobile, work, which getSpinnerSelection and
                    // getPhoneTypeSelection rely on for indices 0, 1 and 2.
                    ArrayList<CustomSpinnerWithImageAdapter.Item> spinnerItems = new ArrayList<>();
                    spinnerItems.add(new CustomSpinnerWithImageAdapter.Item(context.getString(R.string.contacts_edit_landline_number),
                            ContextCompat.getDrawable(context, R.drawable.ic_landline_or_call_minutes), "at_phone_contact_edit_number_type_landline_label",
                            "at_phone_contact_edit_number_type_landline_icon"));
                    spinnerItems.add(new CustomSpinnerWithImageAdapter.Item(context.getString(R.string.contacts_edit_mobile_number),
                            ContextCompat.getDrawable(context, R.drawable.ic_mobile), "at_phone_contact_edit_number_type_mobile_label",
                            "at_phone_contact_edit_number_type_mobile_icon"));
                    spinnerItems.add(new CustomSpinnerWithImageAdapter.Item(context.getString(R.string.contacts_edit_company),
                            ContextCompat.getDrawable(context, R.drawable.ic_work), "at_phone_contact_edit_number_type_work_label",
                            "at_phone_contact_edit_number_type_work_icon"));

                    CustomSpinnerWithImageAdapter spinnerAdapter = new CustomSpinnerWithImageAdapter(context, R.layout.item_custom_spinner_with_image,
                            spinnerItems, "at_phone_contact_edit_edit_number_label",
                            "at_phone_contact_edit_number_type_chevron");
                    this.contacts_detail_numbers_spinner.setAdapter(spinnerAdapter);
                    this.contacts_detail_numbers_spinner.setOnItemSelectedListener(this);
                    // The listener is attached before the selection is set, so a selection event
                    // raised for this index writes the same mapped type back into the number.
                    this.contacts_detail_numbers_spinner.setSelection(getSpinnerSelection(number.getPhoneType()));

                    // Row index minus the three fixed rows gives the index in contactNumbersList;
                    // beyond that list the index falls into contactModelNumbersListModified.
                    this.contacts_detail_delete_entry.setOnClickListener(v -> {
                        int pos = this.getAdapterPosition();
                        // number rows start after the name, surname and company rows
                        int contactNumberPosition = pos - 3;
                        // With two original numbers, rows 3 and 4 are originals and row 5 is the
                        // first added one: pos 4 gives 1 and -1, removing original index 1; pos 5
                        // gives 2 and 0, removing added index 0.
                        int listModifiedNumbersPosition = pos - ContactNumbersAdapter.this.contactNumbersList.size() - 3;

                        // Both indices are computed before any removal and bounds-checked, so only
                        // the list that really owns the row loses an entry.
                        if (contactNumberPosition > -1 && contactNumberPosition < ContactNumbersAdapter.this.contactNumbersList.size()) {
                            ContactNumbersAdapter.this.contactNumbersList.remove(contactNumberPosition);
                        }
                        if (listModifiedNumbersPosition > -1 && listModifiedNumbersPosition < ContactNumbersAdapter.this.contactModelNumbersListModified.size()) {
                            ContactNumbersAdapter.this.contactModelNumbersListModified.remove(listModifiedNumbersPosition);
                        }

                        // The row is dropped from contactRows as well, keeping it in step with the
                        // two lists without a full rebuild.
                        ContactNumbersAdapter.this.contactRows.remove(pos);

                        // A full refresh rebinds all holders, whose positions after the removed
                        // row have moved down by one.
                        ContactNumbersAdapter.this.notifyDataSetChanged();
                    });

                    // The watcher from an earlier bind of this holder is removed and the text is
                    // set before this bind adds its watcher, so loading the stored number fires
                    // no watcher.
                    if (phoneNumberWatcher != null) {
                        this.phoneNumberEditext.removeTextChangedListener(phoneNumberWatcher);
                    }
                    this.phoneNumberEditext.setText(number.getPhoneNumber());
                    this.phoneNumberEditext.addTextChangedListener(phoneNumberWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Reads the row at the holder's current position instead of the
                            // captured number, so the text lands in whichever row this holder
                            // shows when typing happens.
                            ContactRowContent row = ContactNumbersAdapter.this.contactRows.get(getAdapterPosition());
                            row.getContactNumber().setPhoneNumber(phoneNumberEditext.getText() != null ? phoneNumberEditext.getText().toString() : null);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    if (row.getType() != ContactRowType.ADDNR) {
                        // Defaults to the given-name field; the switch below covers all three
                        // fixed types, so the default applies to none of them.
                        EditText editText = givenNameEditText;
                        switch (row.getType()) {
                            case NAME:
                                editText = givenNameEditText;
                                break;
                            case SURNAME:
                                editText = familyNameEditText;
                                break;
                            case COMPANY:
                                editText = companyEditText;
                                break;
                        }

                        // The watcher from an earlier bind of this holder is removed first.
                        if (editTextWatcher != null) {
                            // Detaches from the field that got the watcher last time, which may
                            // differ from the field chosen for this bind.
                            watchedEditText.removeTextChangedListener(editTextWatcher);
                        }
                        editText.setText(row.getEditableStringContent());
                        // Remembered after the text is loaded, so the removal on the next bind
                        // targets the right field.
                        watchedEditText = editText;
                        editText.addTextChangedListener(editTextWatcher = new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                // The captured row's type picks which field to read; the result is
                                // stored in the row at the current position, and any other type
                                // stores an empty string.
                                String textContent = null;
                                switch (row.getType()) {
                                    case NAME:
                                        if (givenNameEditText.getText() != null) {
                                            textContent = givenNameEditText.getText().toString();
                                        }
                                        break;
                                    case SURNAME:
                                        if (familyNameEditText.getText() != null) {
                                            textContent = familyNameEditText.getText().toString();
                                        }
                                        break;
                                    case COMPANY:
                                        if (companyEditText.getText() != null) {
                                            textContent = companyEditText.getText().toString();
                                        }
                                        break;
                                    default:
                                        textContent = "";
                                        break;
                                }
                                ContactRowContent row = ContactNumbersAdapter.this.contactRows.get(getAdapterPosition());
                                row.setEditableStringContent(textContent);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    }
                }
            } else {
                if (row.isPhoneNumberRow()) {
                    ContactNumber number = row.getContactNumber();

                    // In view mode the header shows the number's own type text instead of the row
                    // title set earlier in this method.
                    this.contactDetailSectionRowOnlyHeader.setText(number.getPhoneTypeString());
                    this.contacts_detail_content_editable.setText(number.getPhoneNumber());
                    // The lambda captures this bind's number; without a listener a tap does
                    // nothing.
                    contacts_detail_phone_call.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onPhoneClicked(number.getPhoneNumber());
                        }
                    });
                } else {
                    // Only company rows reach this branch in view mode, showing the stored company
                    // text.
                    this.contacts_detail_content_editable.setText(row.getEditableStringContent());
                }
            }

            setIdsForAutomaticTest(row);
        }

        /**
         * Every field gets the Done action, so the keyboard action ends editing instead of moving
         * to another field.
         */
        public void setNextFocusActionToEditTexts() {
            int nextFocusAction = EditorInfo.IME_ACTION_DONE;

            phoneNumberEditext.setImeOptions(nextFocusAction);
            givenNameEditText.setImeOptions(nextFocusAction);
            familyNameEditText.setImeOptions(nextFocusAction);
            companyEditText.setImeOptions(nextFocusAction);
        }

        /**
         * Changes the field container's vertical margins on focus: 16dp top and bottom while
         * focused, 12dp top and 20dp bottom after losing focus while empty; a field left with text
         * keeps the focused margins.
         */
        private void addOnFocusChangeListener(TextInputLayout layout, TextInputEditText edittext) {
            edittext.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    // The cast requires the TextInputLayout to sit directly in a LinearLayout.
                    LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                    parentParams.setMargins(parentParams.leftMargin, (int) ViewUtils.convertDpToPixel(16, context),
                            parentParams.rightMargin, (int) ViewUtils.convertDpToPixel(16, context));
                    layout.setLayoutParams(parentParams);
                } else if (edittext.getText() != null) {
                    if (edittext.getText().toString().isEmpty()) {
                        LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) layout.getLayoutParams();

                        parentParams.setMargins(parentParams.leftMargin, (int) ViewUtils.convertDpToPixel(12, context),
                                parentParams.rightMargin, (int) ViewUtils.convertDpToPixel(20, context));

                        layout.setLayoutParams(parentParams);
                    }
                }
            });
        }

        /**
         * Maps a stored phone type to a spinner index: mobile 1, work 2, and any other type,
         * including home, 0 (landline).
         */
        private int getSpinnerSelection(ContactModel.PhoneType phoneType) {
            switch (phoneType) {
                case TYPE_MOBILE:
                    return 1;
                case TYPE_WORK:
                    return 2;
                default:
                    return 0;
            }
        }
    }

    @Override
    public void onBindViewHolder(ContactNumbersAdapter.ContactNumberViewHolder holder, int position) {
        // Every bind goes through setData, so all mode-dependent wiring is redone each time a
        // holder is reused.
        holder.setData(this.contactRows.get(position));
    }

    @Override
    public ContactNumbersAdapter.ContactNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // The add-number layout is used only in edit mode; a type-2 request outside edit mode gets
        // the generic layout.
        if (isEditMode && viewType == 2) {
            view = myInflater.inflate(R.layout.edit_add_add_another_number_layout, parent, false);
            return new ContactNumbersAdapter.ContactNumberViewHolder(view, this, viewType);
        } else {
            view = myInflater.inflate(R.layout.contacts_detail_edit_content, parent, false);
            return new ContactNumbersAdapter.ContactNumberViewHolder(view, this, viewType);
        }
    }

    @Override
    public int getItemCount() {
        // Follows contactRows, which the delete handler shrinks directly and updateAdapter
        // replaces.
        return this.contactRows.size();
    }

    /**
     * Receives the stored number when a number row's call button is tapped in view mode.
     */
    public interface NumbersInterface {
        void onPhoneClicked(String phoneNumber);
    }
}
