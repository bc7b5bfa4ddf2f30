/*
 * Feeds a RecyclerView with a contacts list whose first row is a search bar, followed by
 * letter-group header strings and contact rows. The caller's list stays in contactsList, while
 * filteredContactsList holds what is shown: a ContactsItemSearchBar at index 0 plus the filter's
 * output. Typing in the search bar stores the query on that item and runs the filter, which keeps
 * contacts whose name contains the query, drops headers left with no contacts and passes the
 * result to ContactsManager.setSeparators before it replaces every row after index 0. updateList
 * and resetCurrentList switch contacts between normal and trashed states, and row buttons report
 * trash and delete taps to the ContactsActionListener.
 */
package belnetor.dma.ui.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.buttons.SourceSmallButton;
import com.ixvoza.source.ui.textFields.SimpleSearchBar;
import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.contacts.ContactsManager;
import belnetor.dma.models.obj_.ui.contacts.ContactsUiModel;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.views.CustomAdapterWithHeaders;
import belnetor.dma.ui.utils.views.InitialsImageCircleView;
import belnetor.dma.ui.utils.views.ViewUtils;

public class ContactsAdapter extends CustomAdapterWithHeaders implements Filterable {

    /**
     * Source list from the caller; it is read by the filter and its contacts have their trashed
     * and deleted flags changed by this adapter.
     */
    private List<Object> contactsList;
    /**
     * Rows actually displayed; index 0 holds the search bar item and the rest is replaced on each
     * filter pass. Null only when the adapter was built with a null list and no filter has
     * published yet.
     */
    private List<Object> filteredContactsList;
    private LayoutInflater myInflater;
    private final int VIEW_TYPE_TITLE = 0;
    private final int VIEW_TYPE_ELEMENT = 1;
    private final int VIEW_TYPE_SEARCH_BAR = 2;
    private ContactsActionListener listener;
    private Context ctx;
    private boolean isFromCall;
    private boolean isOpenedFromDialPad;
    private boolean isEditModeEnabled = false;
    private boolean isAddNewContact;
    private String phoneNumberForAddNewContact;

    /**
     * Callbacks fired from a contact row: onTrashPressed from the bin icon of a trashed row,
     * onDeletePressed from the Delete button of a deleted row.
     */
    public interface ContactsActionListener{
        void onTrashPressed(ContactsUiModel selectedItem);
        void onDeletePressed(ContactsUiModel selectedItem);
    }

    public ContactsAdapter(Context ctx, List<Object> contactsList, ContactsActionListener listener, boolean isFromCall, boolean isAddNewContact, String phoneNumberForAddNewContact, boolean isOpenedFromDialPad) {
        myInflater = LayoutInflater.from(ctx);
        this.listener = listener;
        this.ctx = ctx;
        this.contactsList = contactsList;
        this.isFromCall = isFromCall;
        this.isOpenedFromDialPad = isOpenedFromDialPad;
        this.isAddNewContact = isAddNewContact;
        this.phoneNumberForAddNewContact = phoneNumberForAddNewContact;

        // Per evitare di modificare la lista originale, crea una nuova lista per filteredContactsList.
        this.filteredContactsList = contactsList != null ? new ArrayList<>(contactsList) : null;
        // With a null contactsList the adapter shows no rows at all until a filter pass creates
        // the list with its search bar.
        if (filteredContactsList != null) {
            // Aggiungi la search bar all'inizio.
            filteredContactsList.add(0, new ContactsItemSearchBar());
        }
    }

    /**
     * Walks backwards counting non-String items seen since the last header; a String reached with
     * a count of zero has no items below it and is removed. For example ["A", c1, "B", "C", c2]
     * becomes ["A", c1, "C", c2]. Going backwards keeps indices valid, since a removal only shifts
     * items already visited.
     */
    private void removeEmptyGroups(List<Object> listToRemoveGroups){
        int numberOfElementsInThisListGroup = 0;
        for (int i = listToRemoveGroups.size() - 1; i >= 0; i--) {
            Object item = listToRemoveGroups.get(i);
            if (item instanceof String){
                if (numberOfElementsInThisListGroup == 0){
                    listToRemoveGroups.remove(i);
                }
                numberOfElementsInThisListGroup = 0;
            }else{
                numberOfElementsInThisListGroup++;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The row type is chosen from the object's class, so filteredContactsList may only contain
        // ContactsUiModel, String headers and the search bar item.
        Object chosen = filteredContactsList.get(position);
        if(chosen instanceof ContactsUiModel){
            return VIEW_TYPE_ELEMENT;
        } else if(chosen instanceof String){
            return VIEW_TYPE_TITLE;
        } else { // instanceof ContactsItemSearchBar
            return VIEW_TYPE_SEARCH_BAR;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object chosenItem = filteredContactsList.get(position);
        int viewType = holder.getItemViewType();
        // Search bar rows get the item that stores their query; headers and contacts both use
        // ContactsViewHolder, which decides what to fill from the item type.
        if(viewType == VIEW_TYPE_SEARCH_BAR){
            if(chosenItem instanceof ContactsItemSearchBar){
                ((ContactsSearchBarHolder) holder).setupSearchBar((ContactsItemSearchBar) chosenItem);
            }
        } else {
            ((ContactsViewHolder) holder).setData(chosenItem);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View createdView;
        // The search bar gets its own holder; headers and contacts share ContactsViewHolder, which
        // looks up different views according to viewType.
        if(viewType == VIEW_TYPE_SEARCH_BAR){
            createdView = myInflater.inflate(R.layout.contacts_list_fragment_searchbar_element, parent, false);
            return new ContactsSearchBarHolder(createdView);
        }

        if(viewType == VIEW_TYPE_TITLE){
            createdView = myInflater.inflate(R.layout.list_divider_with_text, parent, false);
        }else{
            createdView = myInflater.inflate(R.layout.contacts_element, parent, false);
        }
        return new ContactsViewHolder(createdView, viewType);
    }


    /**
     * Leaves edit mode and clears the trashed and deleted flags. filteredContactsList holds the
     * same objects, so notifyDataSetChanged rebinds the visible rows with the cleared flags
     * without running the filter.
     */
    public void resetCurrentList() {
        isEditModeEnabled = false;
        if(contactsList != null){
            for (var el : contactsList) {
                if(el instanceof ContactsUiModel){
                    var contact = (ContactsUiModel)el;
                    contact.setDeleted(false);
                    contact.setTrashed(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the source list, marks every contact trashed when edit mode is on (so each row
     * shows a bin icon) or untrashed when off, and refilters.
     */
    public void updateList(List<Object> elementList, boolean isEditModeEnabled, boolean isOpenedFromDialPad){
        this.isEditModeEnabled = isEditModeEnabled;
        this.isOpenedFromDialPad = isOpenedFromDialPad;
        this.contactsList = elementList;
        if(contactsList != null){
            for (var el : contactsList) {
                if(el instanceof ContactsUiModel){
                    var contact = (ContactsUiModel)el;
                    contact.setTrashed(this.isEditModeEnabled);
                }
            }
        }

        // The query is read back from the search bar item at index 0 so the new list is shown with
        // the same search applied; a null query shows the whole list.
        String searchStr = null;
        if(filteredContactsList != null && !filteredContactsList.isEmpty()){
            var searchBarInfo = filteredContactsList.get(0);
            if(searchBarInfo instanceof ContactsItemSearchBar){
                searchStr = ((ContactsItemSearchBar) searchBarInfo).searchStr;
            }
        }
        getFilter().filter(searchStr);
    }

    @Override
    public Filter getFilter() {
        // Android's Filter runs performFiltering on a worker thread and publishResults on the UI
        // thread, so filteredContactsList is only changed on the UI thread.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<Object> tempList;
                // Matching is a case-insensitive substring test on the contact name: the query
                // "an" becomes "AN" and matches "Daniel". Every header string is kept here and
                // pruned afterwards.
                if (constraint != null && constraint.length() != 0) {
                    tempList = new ArrayList<>();
                    constraint = constraint.toString().toUpperCase();
                    for (Object contactsUiModelObj : contactsList != null ? contactsList : new ArrayList<Object>()) {
                        if(contactsUiModelObj instanceof ContactsUiModel){
                            ContactsUiModel contactsUiModel = (ContactsUiModel)contactsUiModelObj;
                            if (contactsUiModel.getContactName().toUpperCase().contains(constraint.toString())) {
                                tempList.add(contactsUiModelObj);
                            }
                        } else {
                            tempList.add(contactsUiModelObj);
                        }
                    }
                } else {
                    // With no query a copy of the caller's list is used, so the header pruning
                    // below does not change contactsList. A null contactsList gives no rows.
                    tempList = contactsList != null ? new ArrayList<>(contactsList) : new ArrayList<>();
                }

                // Pruning runs before setSeparators, so the separator pass only sees groups that
                // still have contacts.
                removeEmptyGroups(tempList);
                ContactsManager.getInstance().setSeparators(tempList);
                filterResults.values = tempList;
                filterResults.count = tempList.size();
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence contraint, FilterResults results) {
                // tempList is always an ArrayList, so this holds for each result built by
                // performFiltering.
                if (results.values instanceof ArrayList) {
                    if(filteredContactsList == null) {
                        filteredContactsList = new ArrayList<>(((List<?>) results.values).size());
                        filteredContactsList.add(0, new ContactsItemSearchBar());
                    } else if(filteredContactsList.size() > 1) {
                        // Clears everything after index 0 but keeps the existing search bar item,
                        // so the query stored on it survives each filter pass and updateList can
                        // read it back.
                        filteredContactsList.subList(1, filteredContactsList.size()).clear();
                    }
                    filteredContactsList.addAll(((List<?>) results.values));
                    notifyDataSetChanged();
                }
            }

        };
    }



    @Override
    public int getItemCount() {
        return filteredContactsList != null ? filteredContactsList.size() : 0;
    }

    @Override
    public int getItemCountWithoutHeaders() {
        // Subtracts only the search bar row at index 0; header strings are still counted.
        return filteredContactsList != null ? filteredContactsList.size() - 1 : 0;
    }

    /**
     * Holder used for both header rows and contact rows; only the views for its own viewType are
     * looked up, so the others stay null and setData must receive the matching item type.
     */
    public class ContactsViewHolder extends RecyclerView.ViewHolder{
        private InitialsImageCircleView initialsImage;
        private AppCompatTextView contactName;
        private AppCompatImageButton contactSectionButton;
        private View divider;
        private SourceSmallButton deleteContact;
        private AppCompatTextView listDividerNumber;
        private AppCompatTextView listDividerName;
        private AppCompatTextView listiDividerRightText;

        public ContactsViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if(viewType == VIEW_TYPE_ELEMENT) {
                initialsImage = itemView.findViewById(R.id.contacts_element_icons_container);
                contactName = itemView.findViewById(R.id.contact_profile_name);
                contactSectionButton = itemView.findViewById(R.id.home_card_button_image);
                divider = itemView.findViewById(R.id.contact_element_divider);
                deleteContact = itemView.findViewById(R.id.contacts_element_delete);
            }else{
                listDividerNumber = itemView.findViewById(R.id.list_divider_number);
                listDividerName = itemView.findViewById(R.id.list_divider_name);
                listiDividerRightText = itemView.findViewById(R.id.list_divider_right_text);
            }
        }

        /**
         * Records the tapped contact's ID in ContactsManager before opening a screen: the edit/add
         * screen with that ID and the pending phone number when adding to a contact, otherwise the
         * detail screen.
         */
        private void onItemClicked(ContactsUiModel chosenItem){
            ContactsManager.getInstance().setContactIDCurrentlyDisplayed(chosenItem.getContactID());
            if(isAddNewContact){
                SecondaryFragmentManager.showSecondaryFragment(ContactsEditAddFragment.class.getName(),
                        ContactsEditAddFragment.getFragmentArgument(true, chosenItem.getContactID(), phoneNumberForAddNewContact, isOpenedFromDialPad), ctx);
            }else {
                SecondaryFragmentManager.showSecondaryFragment(ContactsDetailFragment.class.getName(),
                        ContactsDetailFragment.getFragmentArgument(isFromCall), ctx);
            }
        }

        private void setIdsForAutomaticTest(ContactsUiModel chosenItem){
            /*Avoid deleting this ids*/
            ViewUtils.setInfoForAutomaticTest(this.initialsImage,"at_phone_contacts_list_contact_image_icon");
            ViewUtils.setInfoForAutomaticTest(this.contactName,"at_phone_contacts_list_contact_name_label");
            // The label for the section button follows the trashed state, matching the bin icon or
            // chevron set in setData.
            String autoTestName = chosenItem.isTrashed() ? "at_phone_contacts_list_bin_icon" : "at_phone_contacts_list_contact_chevron";
            ViewUtils.setInfoForAutomaticTest(this.contactSectionButton,autoTestName);
            ViewUtils.setInfoForAutomaticTest(this.deleteContact,"at_phone_contacts_list_delete_contact_button");
        }


        /**
         * mutate() gives this row's background its own drawable state, so changing it does not
         * alter other drawables loaded from the same resource.
         */
        private void setView(View view, ContactsUiModel.CallStateInList stateInList) {
            Drawable background = ViewUtils.applyCustomCardToContactsList(view, stateInList);
            if(background != null){
                view.setBackground(background.mutate());
            }
        }

        public void setData(Object chosenItem) {
            if(chosenItem instanceof ContactsUiModel) {
                ContactsUiModel contactsUiModel = (ContactsUiModel)chosenItem;
                this.initialsImage.initializeContact(contactsUiModel, InitialsImageCircleView.CircleSize.Small);
                this.contactName.setText(contactsUiModel.getContactName());
                // The divider under a contact is hidden when its state is LAST or FIRST_AND_LAST.
                this.divider.setVisibility(contactsUiModel.getState() == ContactsUiModel.CallStateInList.LAST || contactsUiModel.getState() == ContactsUiModel.CallStateInList.FIRST_AND_LAST ? View.GONE : View.VISIBLE);

                setView(this.itemView, contactsUiModel.getState());

                // Holders are recycled, so each branch sets visibility, icon and click listener
                // again rather than relying on what a previous item left.
                if (contactsUiModel.isTrashed()) {
                    this.contactSectionButton.setVisibility(View.VISIBLE);
                    this.contactSectionButton.setImageResource(R.drawable.ic_delete);
                    this.contactSectionButton.setOnClickListener(v -> {
                        listener.onTrashPressed(contactsUiModel);
                    });
                } else {
                    this.contactSectionButton.setVisibility(View.VISIBLE);
                    this.contactSectionButton.setImageResource(R.drawable.right_primary_arrow_big);
                    this.contactSectionButton.setOnClickListener(v -> {
                        onItemClicked(contactsUiModel);
                    });
                }

                // The deleted state overrides the trashed and normal branches above: the section
                // button is hidden and only the Delete button is shown.
                if (contactsUiModel.isDeleted()) {
                    this.contactSectionButton.setVisibility(View.GONE);
                    this.deleteContact.setVisibility(View.VISIBLE);
                    this.deleteContact.setup(SourceButtonType.Primary, ctx.getResources().getString(R.string.delete));
                    this.deleteContact.setOnClickListener(v -> listener.onDeletePressed(contactsUiModel));
                } else {
                    this.contactSectionButton.setVisibility(View.VISIBLE);
                    this.deleteContact.setVisibility(View.GONE);
                }

                // Tapping the row itself opens the contact in every state, including trashed and
                // deleted.
                this.itemView.setOnClickListener(v -> {
                    onItemClicked(contactsUiModel);
                });

                setIdsForAutomaticTest(contactsUiModel);
            } else if(chosenItem instanceof String){
                // Header rows reuse the list divider layout, showing only the group text in the
                // number view; setPadding takes pixels, so the top gap is 20 px.
                this.listDividerName.setVisibility(View.GONE);
                this.listiDividerRightText.setVisibility(View.GONE);
                this.listDividerNumber.setText((String) chosenItem);
                this.listDividerNumber.setPadding(0,20,0,0);
                ViewUtils.setInfoForAutomaticTest(this.listDividerNumber,"at_phone_contacts_list_group_by_letter_label");
            }
        }
    }


    public class ContactsSearchBarHolder extends RecyclerView.ViewHolder {
        private ContactsItemSearchBar currentItem;

        public ContactsSearchBarHolder(@NonNull View itemView) {
            super(itemView);
            SimpleSearchBar searchBar = itemView.findViewById(R.id.contacts_list_search_view_long);
            // Each text change stores the query and refilters; submit returns false so the
            // SearchView keeps its own submit behaviour.
            searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String chosenString) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String chosenString) {
                    if(currentItem != null){
                        // An empty query is stored as null, which updateList then passes to the
                        // filter to show the full list.
                        currentItem.searchStr = chosenString != null && !chosenString.isEmpty() ? chosenString : null;
                    }
                    getFilter().filter(chosenString);
                    return true;
                }
            });
            ViewUtils.setInfoForAutomaticTest(searchBar,"at_phone_contacts_list_search_bar");
        }

        /**
         * Called on each bind so the listener writes the query to the item currently at index 0.
         */
        public void setupSearchBar(ContactsItemSearchBar element) {
            this.currentItem = element;
        }
    }

    /**
     * Row model for the search bar; searchStr keeps the current query, null meaning no query.
     */
    public static class ContactsItemSearchBar{
        public String searchStr;

        public ContactsItemSearchBar() {
            this.searchStr = null;
        }
    }
}
