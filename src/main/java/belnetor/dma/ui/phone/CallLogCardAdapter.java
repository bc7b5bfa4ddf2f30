/*
 * Turns a flat list of call records into a RecyclerView feed with a filter bar, day headings and
 * grouped call cards. The constructor and every refresh run initializeCallLogAdapterList: it
 * filters calls by the selected page, buckets them by calendar day, and flattens the buckets into
 * adapterList. That list holds the filter-bar marker first, then for each day a heading string
 * followed by that day's calls. getItemViewType picks a holder from the runtime type of each
 * entry. Tapping a filter chip rebuilds the list. Taps on call cards go to the CallActionListener
 * or open contact screens directly.
 */
package belnetor.dma.ui.phone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.buttons.SourceSmallButton;
import com.ixvoza.source.ui.roundedlabel.RoundedLabel;
import com.ixvoza.superconnect.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.contacts.ContactsManager;
import belnetor.dma.core.pjsip.PjsipManager;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.ui.phone.CallLogUiModel;
import belnetor.dma.models.obj_.util.CallType;
import belnetor.dma.models.obj_.util.MySparseArray;
import belnetor.dma.ui.contacts.ContactsDetailFragment;
import belnetor.dma.ui.contacts.ContactsEditAddFragment;
import belnetor.dma.ui.contacts.ContactsListFragment;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.views.CustomAdapterWithHeaders;
import belnetor.dma.ui.utils.views.InitialsImageCircleView;
import belnetor.dma.ui.utils.views.ViewUtils;

public class CallLogCardAdapter extends CustomAdapterWithHeaders
{
    /**
     * View-type codes returned by getItemViewType. Any entry that is neither a call model nor the
     * labels marker is treated as a title.
     */
    private final int VIEW_TYPE_TITLE = 0;
    private final int VIEW_TYPE_ELEMENT = 1;
    private final int VIEW_TYPE_LABELS = 2;

    private Context ctx;
    /**
     * Starts as All, so the constructor's first build shows every call. Only a filter-chip tap
     * changes it.
     */
    private SelectedPage selectedPage = SelectedPage.All;

    private LayoutInflater myInflater;
    /**
     * The unfiltered source list. Rebuilds always read from it, so switching filters never loses
     * calls.
     */
    private ArrayList<CallLogUiModel> callLogList;
    /**
     * Mixed list: a CallLogLabelsItem at index 0, then day-heading Strings, each followed by that
     * day's CallLogUiModel entries.
     */
    private List<Object> adapterList;
    private CallActionListener listener;

    /**
     * Filter pages chosen by the chips; splitCallsByDay keeps calls by type according to the
     * current value.
     */
    public enum SelectedPage {
        All,
        Missed,
        Voice_Mail,
    }

    /**
     * Callbacks for card actions. isEditModeEnable is queried on every bind and tap, so the answer
     * may change between binds.
     */
    public interface CallActionListener extends Serializable {
        void onCallExpanse(CallLogUiModel model);
        void onCallPressed(String number);
        void onDeletePressed(CallLogUiModel model);
        boolean isEditModeEnable();
        void onTrashPressed(CallLogUiModel model);
        void updateEditMode(boolean isActive);
    }

    /**
     * Builds adapterList right away, so getItemCount is valid as soon as the adapter exists.
     */
    public CallLogCardAdapter(Context ctx, ArrayList<CallLogUiModel> callLogList, CallActionListener listener) {
        this.myInflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.callLogList = callLogList;
        this.listener = listener;
        initializeCallLogAdapterList();
    }

    /**
     * Scans existing day keys linearly and appends the call to the first key on the same calendar
     * day. Otherwise it opens a new bucket keyed by this call's own full timestamp, not midnight.
     * For example, calls at 09:00 then 18:30 on one day share the 09:00 key.
     */
    private void addToSparseArray(MySparseArray<Date, ArrayList<CallLogUiModel>> tmpSparseArray, CallLogUiModel uiModel) {
        Date callTime = TimeUtils.parse(TimeUtils.DFORMAT.FULL_WITH_T, uiModel.getCall().getCallTimeStamp());
        for (Date dayKey : tmpSparseArray.getKeys()) {
            if (TimeUtils.isSameDay(dayKey, callTime)) {
                tmpSparseArray.get(dayKey).add(uiModel);
                return;
            }
        }
        ArrayList<CallLogUiModel> list = new ArrayList<>();
        list.add(uiModel);
        tmpSparseArray.add(callTime, list);
    }

    /**
     * Setting the field before rebuilding matters, because splitCallsByDay reads selectedPage
     * during the rebuild.
     */
    private void changeSelectedPage(SelectedPage tab) {
        this.selectedPage = tab;
        updatedAdapterList();
    }

    /**
     * Maps reference dates to heading labels: today, yesterday, then weekday names for 2 to 6 days
     * back. Older days get no entry and fall back to a formatted date. A null context yields an
     * empty map, so every heading becomes a date.
     */
    private MySparseArray<Date, String> getCallLogDates(Context ctx) {
        MySparseArray<Date, String> tmpArray = new MySparseArray<>();
        if (ctx == null) return tmpArray;

        Date today = TimeUtils.getToday();
        Date yesterday = TimeUtils.getYesterday();
        tmpArray.add(today, ctx.getResources().getString(R.string.phone_section_call_log_today));
        tmpArray.add(yesterday, ctx.getResources().getString(R.string.phone_section_call_log_yesterday));

        // i runs from 2 to 6, covering the five days before yesterday. Each distinct weekday
        // appears at most once in that window.
        for(int i=2; i<7; i++) {
            Calendar tmpCal = TimeUtils.getPastDay(i);
            switch (TimeUtils.getDayOfWeek(tmpCal)) {
                case Calendar.MONDAY:
                    tmpArray.add(tmpCal.getTime(), ctx.getResources().getString(R.string.monday_extended));
                    break;
                case Calendar.TUESDAY:
                    tmpArray.add(tmpCal.getTime(), ctx.getResources().getString(R.string.tuesday_extended));
                    break;
                case Calendar.WEDNESDAY:
                    tmpArray.add(tmpCal.getTime(), ctx.getResources().getString(R.string.wednesday_extended));
                    break;
                case Calendar.THURSDAY:
                    tmpArray.add(tmpCal.getTime(), ctx.getResources().getString(R.string.thursday_extended));
                    break;
                case Calendar.FRIDAY:
                    tmpArray.add(tmpCal.getTime(), ctx.getResources().getString(R.string.friday_extended));
                    break;
                case Calendar.SATURDAY:
                    tmpArray.add(tmpCal.getTime(), ctx.getResources().getString(R.string.saturday_extended));
                    break;
                case Calendar.SUNDAY:
                    tmpArray.add(tmpCal.getTime(), ctx.getResources().getString(R.string.sunday_extended));
                    break;
            }
        }
        return tmpArray;
    }

    private String getTimeLineTypeAndNumber (CallLogUiModel uiModel, String retValue) {
        String phoneType = ", " + ctx.getResources().getString(R.string.phone_section_call_log_landline);
        if(PjsipManager.isMobileLine(uiModel.getCall().getPhoneNumber())) {
            phoneType = ", " + ctx.getResources().getString(R.string.phone_section_call_log_mobile);
        }
        phoneType += ", " + ctx.getResources().getString(R.string.phone_section_call_log_line) + " " + uiModel.getCall().getLineIdx();

        return retValue+=phoneType;
    }

    /**
     * Recomputes adapterList from scratch and writes a position state onto each shown model.
     * Callers must notify the RecyclerView themselves, as updatedAdapterList does.
     */
    private void initializeCallLogAdapterList() {
        MySparseArray<Date, ArrayList<CallLogUiModel>> tmpSparseArray = splitCallsByDay(callLogList);
        MySparseArray<Date, String> logDates = getCallLogDates(ctx);
        // Orders the day buckets before flattening, so headings appear in the order
        // sortByKey(true) defines.
        tmpSparseArray.sortByKey(true);
        adapterList = new ArrayList<>();
        // The labels item is added even when there are no calls, so the list never has fewer than
        // one entry.
        adapterList.add(0, new CallLogLabelsItem());

        for (Date day : tmpSparseArray.getKeys()) {
            if (day != null) {
                // The comparator returns 0 for any two dates on the same calendar day, so a bucket
                // key at any time of day matches the heading date. A null result means no label
                // exists and selects the date-format fallback.
                Date key = logDates.contains(day, (d1, d2) -> {
                    if (TimeUtils.isSameDay(d1, d2))
                        return 0;
                    return d1.compareTo(d2);
                });
                if (key != null) {
                    new StringBuilder().append("key = ").append(key);
                    adapterList.add(logDates.get(key));
                } else {
                    new StringBuilder().append("key null dat = ").append(day);
                    String title = TimeUtils.format(TimeUtils.DFORMAT.POINT_SHORT, day);
                    adapterList.add(title);
                }
                ArrayList<CallLogUiModel> tmpList = tmpSparseArray.get(day);
                // Marks card position within its day so the background and divider fit. One call
                // gives FIRST_AND_LAST, two give FIRST and LAST, and three give FIRST, MIDDLE and
                // LAST. The state is set on the same model objects held in callLogList.
                for (int i=0; i<tmpList.size(); i++) {
                    CallLogUiModel.CallStateInList state;
                    if (tmpList.size() == 1) {
                        state = CallLogUiModel.CallStateInList.FIRST_AND_LAST;
                    } else if (i == 0) {
                        state = CallLogUiModel.CallStateInList.FIRST;
                    } else if (i == tmpList.size()-1) {
                        state = CallLogUiModel.CallStateInList.LAST;
                    } else {
                        state = CallLogUiModel.CallStateInList.MIDDLE;
                    }
                    tmpList.get(i).setState(state);
                }
                adapterList.addAll(tmpList);
            }
        }
    }

    /**
     * Filters by selectedPage while bucketing. Missed keeps only MISSING calls, Voice_Mail keeps
     * only VOICE_MAIL, and All keeps everything.
     */
    private MySparseArray<Date, ArrayList<CallLogUiModel>> splitCallsByDay(ArrayList<CallLogUiModel> callLogArray) {
        MySparseArray<Date, ArrayList<CallLogUiModel>> tmpSparseArray = new MySparseArray<>();
        for (CallLogUiModel uiModel : callLogArray) {
            switch (selectedPage) {
                case All:
                    addToSparseArray(tmpSparseArray, uiModel);
                    break;

                case Missed:
                    if (uiModel.getCall().getCallType() == CallType.MISSING) {
                        addToSparseArray(tmpSparseArray, uiModel);
                    }
                    break;

                case Voice_Mail:
                    if (uiModel.getCall().getCallType() == CallType.VOICE_MAIL) {
                        addToSparseArray(tmpSparseArray, uiModel);
                    }
                    break;
            }
        }
        return tmpSparseArray;
    }

    /**
     * Full rebuild plus full refresh; used by both the filter change and updateList.
     */
    private void updatedAdapterList()
    {
        initializeCallLogAdapterList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object tmpObj = adapterList.get(position);
        if (tmpObj instanceof CallLogUiModel) {
            return VIEW_TYPE_ELEMENT;
        } else if (tmpObj instanceof CallLogLabelsItem) {
            return VIEW_TYPE_LABELS;
        }
        return VIEW_TYPE_TITLE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The labels holder has nothing per position to bind, and its chip state is set when it is
        // created. Every other type is a CallLogViewHolder.
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_LABELS) {
            return;
        }
        ((CallLogViewHolder) holder).setData(adapterList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Titles and call elements share CallLogViewHolder with different layouts. The holder's
        // constructor looks up views according to viewType.
        if (viewType == VIEW_TYPE_TITLE) {
            view = myInflater.inflate(R.layout.list_divider_with_text, parent, false);
            return new CallLogViewHolder(view, viewType);
        } else if (viewType == VIEW_TYPE_LABELS) {
            view = myInflater.inflate(R.layout.phone_call_log_labels_element, parent, false);
            return new CallLogLabelsViewHolder(view);
        }

        view = myInflater.inflate(R.layout.phone_call_log_element, parent, false);
        return new CallLogViewHolder(view, viewType);
    }

    /**
     * Clears delete mode only on models in the current filtered list. Calls hidden by the filter
     * keep their flag.
     */
    public void resetCurrentList() {
        if(adapterList != null) {
            for (Object obj : adapterList) {
                if (obj instanceof CallLogUiModel) {
                    CallLogUiModel elm = (CallLogUiModel) obj;
                    elm.setDeleteMode(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the current filter page, rebuilding the new list with the same selection.
     */
    public void updateList(ArrayList<CallLogUiModel> objectArrayList) {
        callLogList = objectArrayList;
        updatedAdapterList();
    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    @Override
    public int getItemCountWithoutHeaders() {
        return adapterList.size() - 1; // the - 1 is because of the labels item at the beginning of the list
    }

    /**
     * Serves both day headings and call cards. For headings, only text is looked up, so the other
     * view fields stay null.
     */
    public class CallLogViewHolder extends RecyclerView.ViewHolder {
        private InitialsImageCircleView initialsImage;
        private AppCompatTextView text;
        private AppCompatTextView subText;
        private AppCompatImageView phoneIcon;
        private View divider;
        private View infoView;
        private View newContact;
        private View addToExisting;
        private SourceSmallButton deleteIcon;
        private AppCompatImageView outgoingIcon;
        private int viewType;

        /**
         * viewType is stored because setIdsForAutomaticTest labels the text view differently for
         * headings and elements.
         */
        public CallLogViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            if (viewType == VIEW_TYPE_ELEMENT) {
                this.initialsImage = view.findViewById(R.id.call_log_profile_image_container);
                this.text = view.findViewById(R.id.call_log_profile_name);
                this.subText = view.findViewById(R.id.call_log_element_time);
                this.phoneIcon = view.findViewById(R.id.call_log_element_phone);
                this.divider = view.findViewById(R.id.call_log_element_divider);
                this.infoView = view.findViewById(R.id.call_log_element_info);
                this.newContact = view.findViewById(R.id.call_log_element_add_new);
                this.addToExisting = view.findViewById(R.id.call_log_element_add_existing);
                this.deleteIcon = view.findViewById(R.id.call_log_element_delete);
                this.outgoingIcon = view.findViewById(R.id.call_log_element_outgoing_icon);
            } else {
                this.text = view.findViewById(R.id.list_divider_number);
            }
        }

        /**
         * Listeners are attached on each expand because recycled holders must capture the current
         * row's number. Both open a secondary screen with that number.
         */
        private void expandAndCollapse(boolean expand, String number) {
            if (expand) {
                newContact.setVisibility(View.VISIBLE);
                addToExisting.setVisibility(View.VISIBLE);

                addToExisting.setOnClickListener(v -> {
                    SecondaryFragmentManager.showSecondaryFragment(ContactsListFragment.class.getName(), ContactsListFragment.getFragmentArgument(number, false), ctx);
                });

                newContact.setOnClickListener(v -> {
                    SecondaryFragmentManager.showSecondaryFragment(ContactsEditAddFragment.class.getName(), ContactsEditAddFragment.getFragmentArgument(number, false), ctx);
                });
            } else {
                newContact.setVisibility(View.GONE);
                addToExisting.setVisibility(View.GONE);
            }
        }

        private void setIdsForAutomaticTest() {
            ViewUtils.setInfoForAutomaticTest(initialsImage, "at_phone_call_log_caller_image_icon");
            if(viewType == VIEW_TYPE_ELEMENT) {
                ViewUtils.setInfoForAutomaticTest(text, "at_phone_call_log_caller_name_label");
            } else {
                ViewUtils.setInfoForAutomaticTest(text, "at_phone_call_log_group_by_date_label");
            }
            ViewUtils.setInfoForAutomaticTest(subText, "at_phone_call_log_call_time_label");
            String tmpAutomaticTest = "at_phone_call_log_call_phone_icon";
            // In edit mode the phone icon shows the delete image, so it gets the bin label
            // instead.
            if(listener.isEditModeEnable()) {
                tmpAutomaticTest = "at_phone_call_log_bin_icon";
            }
            ViewUtils.setInfoForAutomaticTest(phoneIcon, tmpAutomaticTest);

            ViewUtils.setInfoForAutomaticTest(itemView.findViewById(R.id.call_log_element_add_icon), "at_phone_call_log_add_new_contact_icon");
            ViewUtils.setInfoForAutomaticTest(itemView.findViewById(R.id.call_log_element_add_text), "at_phone_call_log_add_new_contact_label");
            ViewUtils.setInfoForAutomaticTest(itemView.findViewById(R.id.call_log_element_update_icon), "at_phone_call_log_add_existing_contact_icon");
            ViewUtils.setInfoForAutomaticTest(itemView.findViewById(R.id.call_log_element_update_text), "at_phone_call_log_add_existing_contact_label");
            ViewUtils.setInfoForAutomaticTest(deleteIcon, "at_phone_call_log_delete_call_button");
            ViewUtils.setInfoForAutomaticTest(outgoingIcon, "at_phone_call_log_outgoing_call_icon");
        }

        /**
         * mutate() gives this view's background its own drawable state. Without it, changes could
         * spread to other rows sharing the same drawable resource.
         */
        private void setView(View view, CallLogUiModel.CallStateInList state) {
            Drawable drawable = ViewUtils.applyCustomCardToCallLogList(view, state);
            if(drawable != null) {
                view.setBackground(drawable.mutate());
            }
        }

        /**
         * Delete mode swaps the call icon for the labelled delete button. The two are never
         * visible at the same time.
         */
        private void showHideDeleteSelector(boolean isDelete) {
            phoneIcon.setVisibility(isDelete ? View.GONE : View.VISIBLE);
            deleteIcon.setVisibility(isDelete ? View.VISIBLE: View.GONE);
            if (isDelete) {
                deleteIcon.setup(SourceButtonType.Primary, ctx.getResources().getString(R.string.phone_section_call_log_delete_button_text));
            }
        }

        /**
         * Rebinds every view on each call, since recycled holders keep the previous row's
         * visibility and listeners.
         */
        public void setData(Object obj) {
            if (obj instanceof CallLogUiModel) {
                CallLogUiModel model = (CallLogUiModel) obj;
                // Voicemail rows show a fixed icon and label instead of a contact. Unplayed
                // voicemails use the new-voicemail text and the tertiary colour.
                if(model.getCall().getCallType() == CallType.VOICE_MAIL) {
                    initialsImage.initializeDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_voicemail), InitialsImageCircleView.CircleSize.Small);
                    outgoingIcon.setVisibility(View.GONE);
                    text.setText(model.getCall().getDisplayed() ? R.string.phone_section_call_log_tab_voicemail : R.string.phone_section_call_log_tab_new_voicemail);
                    text.setTextColor(ContextCompat.getColor(ctx, model.getCall().getDisplayed() ? R.color.primary_txt : R.color.tertiary_txt));
                    subText.setText(TimeUtils.parseAndFormat(TimeUtils.DFORMAT.FULL_WITH_T, model.getCall().getCallTimeStamp(), TimeUtils.DFORMAT.HOURS_AND_MINUTES));
                } else {
                    // The contact avatar is shown only when the number is known and has a contact
                    // id. Otherwise a generic icon is used.
                    if(model.isKnownNumber() && model.getContactId() != null) {
                        initialsImage.initializeContact(model.getContactModel(), InitialsImageCircleView.CircleSize.Small);
                    } else {
                        initialsImage.initializeDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_admin), InitialsImageCircleView.CircleSize.Small);
                    }
                    text.setText(model.getElementName());
                    text.setTextColor(ContextCompat.getColor(ctx, model.getCall().getCallType() == CallType.MISSING ? R.color.tertiary_txt : R.color.primary_txt));
                    outgoingIcon.setVisibility(model.getCall().getCallType() == CallType.OUT ? View.VISIBLE : View.GONE);
                    String timeText = TimeUtils.parseAndFormat(TimeUtils.DFORMAT.FULL_WITH_T, model.getCall().getCallTimeStamp(), TimeUtils.DFORMAT.HOURS_AND_MINUTES);
                    timeText = getTimeLineTypeAndNumber(model, timeText);
                    subText.setText(timeText);
                }
                setView(itemView, model.getState());
                // Hides the divider under the last card of a day, matching the state assigned
                // while building the list.
                divider.setVisibility(model.getState() == CallLogUiModel.CallStateInList.LAST || model.getState() == CallLogUiModel.CallStateInList.FIRST_AND_LAST ? View.GONE : View.VISIBLE);
                expandAndCollapse(model.isExtended(), model.getCall().getPhoneNumber());
                phoneIcon.setImageResource(listener.isEditModeEnable() ? R.drawable.ic_delete : R.drawable.ic_phone);
                showHideDeleteSelector(model.isDeleteMode());

                // This check runs after showHideDeleteSelector, so it overrides that method's
                // VISIBLE. Without SIP, outside edit mode, voicemail rows lose the call button.
                if(!PjsipManager.isSipServiceEnabled() && model.getCall().getCallType() == CallType.VOICE_MAIL && !listener.isEditModeEnable()) {
                    phoneIcon.setVisibility(View.GONE);
                }
                deleteIcon.setOnClickListener(v -> {
                    listener.onDeletePressed(model);
                });
                // In edit mode the card tap reports trash. Otherwise a known number with a contact
                // id opens its details, and an unknown number asks the listener to expand. A known
                // number without an id does nothing.
                infoView.setOnClickListener(v -> {
                    if(!listener.isEditModeEnable()) {
                        if(model.isKnownNumber()) {
                            if(model.getContactId() != null) {
                                // The contact id is stored before the detail screen opens, because
                                // that screen takes no id in its argument.
                                ContactsManager.getInstance().setContactIDCurrentlyDisplayed(model.getContactId());
                                SecondaryFragmentManager.showSecondaryFragment(ContactsDetailFragment.class.getName(), ContactsDetailFragment.getFragmentArgument(false), ctx);
                            }
                        } else {
                            listener.onCallExpanse(model);
                        }
                    } else {
                        listener.onTrashPressed(model);
                    }
                });

                // The same icon places a call or trashes, depending on edit mode at tap time.
                phoneIcon.setOnClickListener(v -> {
                    if(!listener.isEditModeEnable()) {
                        listener.onCallPressed(model.getCall().getPhoneNumber());
                    } else {
                        listener.onTrashPressed(model);
                    }
                });
            } else if (obj instanceof String) {
                text.setText((String) obj);
                // Extra top padding separates each heading from the previous day's cards.
                text.setPadding(0, 20, 0 , 0);
            }
            setIdsForAutomaticTest();

        }
    }

    /**
     * Marker object for position 0; getItemViewType maps it to the filter bar.
     */
    public static class CallLogLabelsItem {
    }

    public class CallLogLabelsViewHolder extends RecyclerView.ViewHolder {
        private RoundedLabel allIcon;
        private RoundedLabel missedIcon;
        private RoundedLabel voiceIcon;

        public CallLogLabelsViewHolder(View view) {
            super(view);
            setBandView(view);
        }

        /**
         * Updates the chip highlight before rebuilding the list. The rebuild runs
         * notifyDataSetChanged, which rebinds this row as well.
         */
        private void onPageSelected(SelectedPage tab) {
            if (listener != null && listener.isEditModeEnable()) listener.updateEditMode(true);
            setupView(tab);
            changeSelectedPage(tab);
        }

        private void setBandView(View view) {
            this.allIcon = view.findViewById(R.id.call_log_selector_all);
            this.missedIcon = view.findViewById(R.id.call_log_selector_missed);
            this.voiceIcon = view.findViewById(R.id.call_log_selector_voicemail);

            allIcon.setOnClickListener(v -> onPageSelected(SelectedPage.All));
            missedIcon.setOnClickListener(v -> onPageSelected(SelectedPage.Missed));
            voiceIcon.setOnClickListener(v -> onPageSelected(SelectedPage.Voice_Mail));

            // Without voicemail support the voicemail chip is hidden, so the Voice_Mail page
            // cannot be chosen from this bar.
            if(!AppConfigurator.hasCallLogVoiceMailSupport()) {
                voiceIcon.setVisibility(View.GONE);
            }

            // A new labels holder reflects the adapter's current filter rather than a default.
            setupView(selectedPage);
            setIdsForAutomaticTests();
        }

        private void setIdsForAutomaticTests() {
            ViewUtils.setInfoForAutomaticTest(allIcon, "at_phone_call_log_selector_all_button");
            ViewUtils.setInfoForAutomaticTest(missedIcon, "at_phone_call_log_selector_missed_button");
            ViewUtils.setInfoForAutomaticTest(voiceIcon, "at_phone_call_log_selector_voicemail_button");
        }

        /**
         * Exactly one chip is marked selected for any page value.
         */
        private void setupView(SelectedPage selectedChip) {
            switch (selectedChip) {
                case All:
                    allIcon.setSelected(true);
                    missedIcon.setSelected(false);
                    voiceIcon.setSelected(false);
                    break;

                case Missed:
                    allIcon.setSelected(false);
                    missedIcon.setSelected(true);
                    voiceIcon.setSelected(false);
                    break;

                case Voice_Mail:
                    allIcon.setSelected(false);
                    missedIcon.setSelected(false);
                    voiceIcon.setSelected(true);
                    break;
            }
        }
    }
}
