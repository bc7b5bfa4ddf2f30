/*
 * Renders a device-details screen as a RecyclerView of mixed rows, choosing each row's layout from
 * the runtime class of its element. getItemViewType maps every object in detailsList to one of the
 * int type constants. onCreateViewHolder inflates the layout and holder for that type, and
 * onBindViewHolder casts the holder back and hands it the raw object through setData. The inner
 * holders forward user input either to the shared OnUserActionListenerDeviceDetails callback or to
 * a listener carried by the element. The onUpdate...Status methods change the first actions
 * element in place and redraw only that row, while updateDeviceDetailsList swaps the whole list.
 */
package belnetor.dma.ui.network.device.details;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.textview.CircularTextView;
import com.ixvoza.superconnect.R;

import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.interface_.OnUserActionListenerDeviceDetails;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.models.obj_.ui.Title;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsActionsElement;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsImageDivider;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsInfoItem;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsPerformanceItem;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsSWLeafToRootElement;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsVerticalInfoItem;
import belnetor.dma.models.obj_.ui.wifi_sections.SwitchItem;
import belnetor.dma.models.obj_.ui.wifi_sections.WifiButtonItem;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.superwifi.extender_details.SuperWifiExtenderLeafToRootFragment;
import belnetor.dma.ui.superwifi.extender_details.SuperWifiLeafToRootView;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.views.CircularButton;
import belnetor.dma.ui.utils.views.DetailsActionsObject;
import belnetor.dma.ui.utils.views.TimerTextView;
import belnetor.dma.ui.utils.views.ViewUtils;

public class RecyclerAdapterDeviceDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     * RecyclerView reuses a holder only for rows of the same type, so each distinct layout needs
     * its own value. Switch rows therefore get two ids, keeping the layouts with and without a
     * description apart.
     */
    private static final int TITLE_ITEM_TYPE = 1, INFO_ITEM_TYPE = 4, BUTTON_ITEM_TYPE = 6, PERFORMANCE_ITEM_TYPE = 5,
    SWITCH_ITEM_TYPE_NO_DESC = 3, LED_LEVEL_ITEM = 7, SW_LEAF_TO_ROOT_ELEMENT_ID = 9, ACTIONS_ELEMENT_ID = 10,
            SWITCH_ITEM_TYPE_WITH_DESC = 11, VERTICAL_INFO_ID = 12;

    private final LayoutInflater myInflater;
    /**
     * Holds the caller's list by reference, as assigned in the constructor and in
     * updateDeviceDetailsList. Edits the caller makes to that list show up only when rows are
     * rebound, which needs a notify call.
     */
    private List<Object> detailsList;

    private Context ctx;
    private final OnUserActionListenerDeviceDetails callback;
    /**
     * Set only in the constructor and read only by TitleViewHolder, so every title row in one
     * adapter is styled the same way.
     */
    private boolean isDevice;

    private boolean updateNeeded = false;

    /**
     * The inflater is built once from ctx and reused for every row. ctx is also kept so that
     * ActionsElementViewHolder can read string resources.
     */
    public RecyclerAdapterDeviceDetails(Context ctx, List<Object> detailsList, OnUserActionListenerDeviceDetails callback, boolean isDevice) {
        this.ctx = ctx;
        myInflater = LayoutInflater.from(ctx);
        this.detailsList = detailsList;
        this.callback = callback;
        this.isDevice = isDevice;
    }

    @Override
    public int getItemViewType(int position) {
        // The instanceof checks run in order and the first match wins. An object that is an
        // instance of more than one listed class gets the earlier type.
        if (detailsList.get(position) instanceof Title) return TITLE_ITEM_TYPE;
        else if(detailsList.get(position) instanceof DeviceDetailsInfoItem) return INFO_ITEM_TYPE;
        else if(detailsList.get(position) instanceof DeviceDetailsVerticalInfoItem) return VERTICAL_INFO_ID;
        else if(detailsList.get(position) instanceof SwitchItem) {
            // Splitting SwitchItem by hasDescription() means a row with a description always gets
            // the with-description layout. For example, hasDescription() true gives 11, which
            // inflates device_section_switch_with_desc_line, and false gives 3, which inflates
            // device_section_switch_line.
            if(((SwitchItem) detailsList.get(position)).hasDescription())
                return SWITCH_ITEM_TYPE_WITH_DESC;
            else return SWITCH_ITEM_TYPE_NO_DESC;
        }
        else if(detailsList.get(position) instanceof WifiButtonItem) return BUTTON_ITEM_TYPE;
        else if (detailsList.get(position) instanceof DeviceDetailsPerformanceItem) return PERFORMANCE_ITEM_TYPE;
        else if (detailsList.get(position) instanceof DeviceDetailsImageDivider) return LED_LEVEL_ITEM;
        else if (detailsList.get(position) instanceof DeviceDetailsSWLeafToRootElement) return SW_LEAF_TO_ROOT_ELEMENT_ID;
        else if (detailsList.get(position) instanceof DeviceDetailsActionsElement) return ACTIONS_ELEMENT_ID;
        // Any other object gets -1. onCreateViewHolder's default branch then builds a
        // TitleViewHolder for it, and onBindViewHolder matches no branch, so the row keeps the
        // layout's own content.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Reads the type the holder was created with rather than recomputing it from the list.
        // Each cast below therefore matches the holder class that onCreateViewHolder built for
        // that type.
        int itemType = holder.getItemViewType();

        if (itemType == PERFORMANCE_ITEM_TYPE) ((PerformanceViewHolder) holder).setData(detailsList.get(position));
        else if (itemType == TITLE_ITEM_TYPE) ((TitleViewHolder) holder).setData(detailsList.get(position));
        else if (itemType == SWITCH_ITEM_TYPE_NO_DESC || itemType == SWITCH_ITEM_TYPE_WITH_DESC) ((SwitchViewHolder) holder).setData(detailsList.get(position));
        else if (itemType == BUTTON_ITEM_TYPE) ((ButtonViewHolder) holder).setData(detailsList.get(position));
        else if (itemType == INFO_ITEM_TYPE) ((InfoViewHolder) holder).setData(detailsList.get(position));
        else if (itemType == LED_LEVEL_ITEM) ((LedLevelViewHolder) holder).setData(detailsList.get(position));
        else if (itemType == SW_LEAF_TO_ROOT_ELEMENT_ID) ((SWLeafToRootViewHolder) holder).setData(detailsList.get(position));
        else if (itemType == ACTIONS_ELEMENT_ID) ((ActionsElementViewHolder) holder).setData(detailsList.get(position));
        else if(itemType == VERTICAL_INFO_ID) ((VerticalInfoViewHolder) holder).setData(detailsList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every case passes attachToRoot false, because RecyclerView attaches the row itself,
        // while parent still supplies the layout params. The default case serves both
        // TITLE_ITEM_TYPE and the -1 fallback.
        switch (viewType) {
            case SWITCH_ITEM_TYPE_WITH_DESC: {
                View myView = myInflater.inflate(R.layout.device_section_switch_with_desc_line, parent, false);
                return new SwitchViewHolder(myView);
            }
            case SWITCH_ITEM_TYPE_NO_DESC: {
                View myView = myInflater.inflate(R.layout.device_section_switch_line, parent, false);
                return new SwitchViewHolder(myView);
            }
            case INFO_ITEM_TYPE: {
                View myView = myInflater.inflate(R.layout.device_section_info_line, parent, false);
                return new InfoViewHolder(myView);
            }
            case BUTTON_ITEM_TYPE: {
                View myView = myInflater.inflate(R.layout.device_section_button_line, parent, false);
                return new ButtonViewHolder(myView);
            }
            case PERFORMANCE_ITEM_TYPE: {
                View myView = myInflater.inflate(R.layout.device_section_performance_line, parent, false);
                return new PerformanceViewHolder(myView);
            }
            case LED_LEVEL_ITEM:{
                View myView = myInflater.inflate(R.layout.settings_led_level_scale, parent, false);
                return new LedLevelViewHolder(myView);
            }
            case SW_LEAF_TO_ROOT_ELEMENT_ID:{
                View myView = myInflater.inflate(R.layout.device_details_sw_leaf_to_root_element, parent, false);
                return new SWLeafToRootViewHolder(myView);
            }
            case ACTIONS_ELEMENT_ID:{
                View myView = myInflater.inflate(R.layout.detail_actions_view, parent, false);
                return new ActionsElementViewHolder(myView);
            }
            case VERTICAL_INFO_ID:{
                View myView = myInflater.inflate(R.layout.device_section_vertical_info_line, parent, false);
                return new VerticalInfoViewHolder(myView);
            }
            default: {
                View myView = myInflater.inflate(R.layout.device_section_divider_title_line, parent, false);
                return new TitleViewHolder(myView);
            }
        }
    }

    /**
     * Finds the first DeviceDetailsActionsElement, calls changeCurrentBlockStatus on it, and
     * rebinds just that position. If the list holds no such element, nothing changes and nothing
     * is notified.
     */
    public void onUpdateBlockStatus() {
        for(int i = 0; i < detailsList.size(); i++){
            if(detailsList.get(i) instanceof DeviceDetailsActionsElement){
                ((DeviceDetailsActionsElement) detailsList.get(i)).changeCurrentBlockStatus();
                // Triggers ActionsElementViewHolder.setData for this position, which re-reads
                // every state flag of the element and rebuilds the three buttons.
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Same scan and single-row refresh as onUpdateBlockStatus, but it calls
     * changeCurrentBoostStatus. Only the first actions element is touched.
     */
    public void onUpdateBoostStatus() {
        for(int i = 0; i < detailsList.size(); i++){
            if(detailsList.get(i) instanceof DeviceDetailsActionsElement){
                ((DeviceDetailsActionsElement) detailsList.get(i)).changeCurrentBoostStatus();
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Same scan as the other status updaters, here calling changeCurrentPauseScheduledStatus. On
     * rebind, the pause slot then chooses between its scheduled and plain modes from the element's
     * state.
     */
    public void onUpdatePauseScheduledStatus() {
        for(int i = 0; i < detailsList.size(); i++){
            if(detailsList.get(i) instanceof DeviceDetailsActionsElement){
                ((DeviceDetailsActionsElement) detailsList.get(i)).changeCurrentPauseScheduledStatus();
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Same scan and single-position notify, calling changeCurrentPauseStatus on the first actions
     * element.
     */
    public void onUpdatePauseStatus() {
        for(int i = 0; i < detailsList.size(); i++){
            if(detailsList.get(i) instanceof DeviceDetailsActionsElement){
                ((DeviceDetailsActionsElement) detailsList.get(i)).changeCurrentPauseStatus();
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Replaces the list reference and rebinds every row. notifyDataSetChanged gives no per-item
     * animations, and all view types are recomputed from the new list.
     */
    public void updateDeviceDetailsList(List<Object> newOverviewList) {
        this.detailsList = newOverviewList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so after updateDeviceDetailsList the count follows the new
        // list.
        return detailsList.size();
    }


    public class TitleViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private View bottomDivisor;

        public TitleViewHolder(View myView){
            super(myView);
            initTitleItem(myView);
        }

        public void setData(Object object) {
            if(object instanceof Title) setupTitleItem((Title) object);
        }

        private void initTitleItem(View myView){
            titleView = myView.findViewById(R.id.title);
            bottomDivisor = myView.findViewById(R.id.title_bottom_line);
        }

        /**
         * Text and divider visibility are set on every bind, so a reused holder never keeps the
         * previous title's divider.
         */
        private void setupTitleItem(Title newTitle) {
            titleView.setText(newTitle.getTitle());
            if(newTitle.isDivider()) bottomDivisor.setVisibility(View.VISIBLE);
            else bottomDivisor.setVisibility(View.GONE);
            // With isDevice false, nothing is set here and the layout's own text size and typeface
            // apply. With true, titles become 20dip bold.
            if(isDevice) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    public class SWLeafToRootViewHolder extends RecyclerView.ViewHolder {

        /**
         * Custom view that draws the node's leaf-to-root chain. It is initialized on every bind
         * with a click listener built for that node.
         */
        private SuperWifiLeafToRootView chainView;
        public SWLeafToRootViewHolder(View myView){
            super(myView);
            this.chainView = myView.findViewById(R.id.device_details_leaf_to_root);
        }

        public void setData(Object object) {
            // Wrong element types and a null node both return before initialize. In those cases
            // chainView keeps whatever it was last initialized with.
            if(!(object instanceof DeviceDetailsSWLeafToRootElement)) return;
            SWNode.SWNodeInformation swNode = ((DeviceDetailsSWLeafToRootElement) object).getSwNode();
            if(swNode == null) return;
            // Passes the node's chain, a false flag, a click listener, the signal power and the
            // connected state in one call. All of them are read from the same SWNodeInformation.
            chainView.initialize(swNode.getLeafToRoot(), false, onSuperWifiChainClicked(swNode), swNode.getSignalPower(), swNode.isConnected());
        }

        /**
         * The returned listener captures the node bound at this moment. A click opens
         * SuperWifiExtenderLeafToRootFragment with arguments built from that node, using the
         * application context from AppConfigurator rather than ctx.
         */
        private View.OnClickListener onSuperWifiChainClicked(SWNode.SWNodeInformation newNodeSelected){
            return v -> SecondaryFragmentManager.showSecondaryFragment(SuperWifiExtenderLeafToRootFragment.class.getName(), 
                    SuperWifiExtenderLeafToRootFragment.getArgs(newNodeSelected), AppConfigurator.getAppContext());
        }
    }

    public class ActionsElementViewHolder extends RecyclerView.ViewHolder {

        /**
         * Maps the three slots of detail_actions_view to their roles: detail_action_1 is boost,
         * detail_action_2 is pause and detail_action_3 is block.
         */
        private DetailsActionsObject boostObject, pauseObject, blockObject;

        public ActionsElementViewHolder(View myView){
            super(myView);
            this.boostObject = myView.findViewById(R.id.detail_action_1);
            this.pauseObject = myView.findViewById(R.id.detail_action_2);
            this.blockObject = myView.findViewById(R.id.detail_action_3);
        }

        /**
         * Runs at the end of every setData. Boost and block get their ids here, with empty strings
         * for the unused slots, while pause gets none.
         */
        private void setIdsForAutomaticsTests(){
            boostObject.setIdsForAutomaticTests("at_device_details_boost_device_button", "", "at_device_details_boost_device_duration_label");
            blockObject.setIdsForAutomaticTests("at_device_details_block_device_button", "", "");
        }

        public void setData(Object object) {
            if(!(object instanceof DeviceDetailsActionsElement)) return;
            DeviceDetailsActionsElement element = (DeviceDetailsActionsElement) object;

            // The listener is read once per bind. Each click lambda null-checks it, so an element
            // without a listener still shows its buttons but ignores taps.
            DeviceDetailsActionsElement.OnActionSelectedListener listener = element.getListener();

            // Visibility is set for each slot on every bind, so a reused holder cannot show a
            // stale button. Initialization and click listeners are applied only to enabled slots.
            boostObject.setVisibility(element.isBoostEnable() ? View.VISIBLE : View.GONE);
            if(element.isBoostEnable()) {
                boostObject.initialize(CircularButton.Type.BOOST, element.isBoostActive());
                boostObject.setOnClickListener(view -> {
                    if (listener != null)
                        listener.onActionSelected(element.getBoostSectionId(), boostObject.isSelected());
                });
                // The boost label is set only when the element has a timeout. A null timeout skips
                // setTimerString entirely.
                if (element.getBoostTimeout() != null)
                    boostObject.setTimerString(ctx.getResources().getString(R.string.device_details_action_boosted_for_device) + " ", element.getBoostTimeout());
            }

            blockObject.setVisibility(element.isBlockEnable() ? View.VISIBLE : View.GONE);
            if(element.isBlockEnable()) {
                blockObject.initialize(CircularButton.Type.BLOCK, element.isBlockActive());
                blockObject.setOnClickListener(view -> {
                    // Block always reports SectionsId.BAN_ID, unlike boost, whose id comes from
                    // the element.
                    if (listener != null)
                        listener.onActionSelected(SectionsId.BAN_ID, blockObject.isSelected());
                });
            }

            pauseObject.setVisibility(element.isPauseEnable() ? View.VISIBLE : View.GONE);
            if(element.isPauseEnable()) {
                // A scheduled pause takes precedence over a plain pause. When it is active, the
                // slot uses type PAUSE_SCHEDULE, reports SWAT_TEMPLATE and shows the schedule name
                // instead of a countdown.
                if(element.isPauseScheduledActive()){
                    pauseObject.initialize(CircularButton.Type.PAUSE_SCHEDULE, element.isPauseScheduledActive());
                    pauseObject.setOnClickListener(view -> {
                        if (listener != null)
                            listener.onActionSelected(SectionsId.SWAT_TEMPLATE, pauseObject.isSelected());
                    });
                    pauseObject.setTimerString(element.getScheduleName());
                }else {
                    // The plain pause mode uses type PAUSE and reports PAUSE_ID on click.
                    pauseObject.initialize(CircularButton.Type.PAUSE, element.isPauseActive());
                    pauseObject.setOnClickListener(view -> {
                        if (listener != null)
                            listener.onActionSelected(SectionsId.PAUSE_ID, pauseObject.isSelected());
                    });
                    // A countdown is started only for a timeout strictly between 0 and 31104000.
                    // For example, 600 starts the timer with 600, while 0, a negative value or
                    // 31104000 itself calls hideTimer.
                    if (element.getPauseTimeout() > 0 && element.getPauseTimeout() < 31104000)
                        pauseObject.setAndStartTimer(ctx.getResources().getString(R.string.device_details_action_boosted_for_device) + " ", element.getPauseTimeout());
                    else pauseObject.hideTimer();
                }
            }
            // Set after the slots are initialized, so these ids are applied on every bind.
            setIdsForAutomaticsTests();
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder{
        private TextView buttonTitleView, buttonDescView;
        private AppCompatImageButton arrowButton;
        private TimerTextView timer;


        public ButtonViewHolder(View myView){
            super(myView);
            initButtonItem(myView);
        }

        public void setData(Object object) {
            if(object instanceof WifiButtonItem) setupButtonItem((WifiButtonItem) object);
        }

        private void initButtonItem(View myView){
            buttonTitleView = myView.findViewById(R.id.home_card_button_title);
            buttonDescView = myView.findViewById(R.id.wifi_section_button_desc);
            arrowButton = myView.findViewById(R.id.home_card_button_image);
            timer = myView.findViewById(R.id.boost_device_timer);
        }

        private void setupButtonItem(WifiButtonItem buttonItem) {
            buttonTitleView.setText(buttonItem.getTitle());
            buttonDescView.setText(buttonItem.getSubtitle());
            // A timestamp switches the row into timer mode, showing the countdown and routing both
            // the timer and the arrow to BOOST_ID. Without a timestamp, only the arrow is wired,
            // and it reports BACK_UP_ID.
            if(buttonItem.getTimeStamp() != null){
                timer.setVisibility(View.VISIBLE);
                timer.resetTimerViewTimestamp(buttonItem.getTimeStamp());
                timer.setOnClickListener(v -> {
                    if (callback != null) callback.onButtonClicked(SectionsId.BOOST_ID);
                });
                arrowButton.setOnClickListener(v -> {
                    if (callback != null) callback.onButtonClicked(SectionsId.BOOST_ID);
                });
            }
            else arrowButton.setOnClickListener(v -> {
                if (callback != null) callback.onButtonClicked(SectionsId.BACK_UP_ID);
            });
        }
    }

    public class LedLevelViewHolder extends RecyclerView.ViewHolder{
        /**
         * Parallel arrays of five: index i holds the circle and the check mark for level i + 1.
         */
        private CircularTextView[] levels;
        private AppCompatImageView[] ledChecks;

        public LedLevelViewHolder(View myView){
            super(myView);
            initLedLevelItem(myView);
        }

        private void initLedLevelItem(View myView){
            levels = new CircularTextView[5];
            levels[0] = myView.findViewById(R.id.led_button1);
            levels[1] = myView.findViewById(R.id.led_button2);
            levels[2] = myView.findViewById(R.id.led_button3);
            levels[3] = myView.findViewById(R.id.led_button4);
            levels[4] = myView.findViewById(R.id.led_button5);

            ledChecks = new AppCompatImageView[5];
            ledChecks[0] = myView.findViewById(R.id.led_checked_1);
            ledChecks[1] = myView.findViewById(R.id.led_checked_2);
            ledChecks[2] = myView.findViewById(R.id.led_checked_3);
            ledChecks[3] = myView.findViewById(R.id.led_checked_4);
            ledChecks[4] = myView.findViewById(R.id.led_checked_5);

            // Colors and click listeners depend only on the position in the scale, so they are set
            // once when the holder is created rather than on each bind.
            levels[0].updateBackgroundColor(getCircleColor(1));
            levels[1].updateBackgroundColor(getCircleColor(2));
            levels[2].updateBackgroundColor(getCircleColor(3));
            levels[3].updateBackgroundColor(getCircleColor(4));
            levels[4].updateBackgroundColor(getCircleColor(5));

            // Each circle passes its 1-based level, so tapping levels[2] calls onLevelSelected(3).
            levels[0].setOnClickListener(v -> {
                onLevelSelected(1);
            });
            levels[1].setOnClickListener(v -> {
                onLevelSelected(2);
            });
            levels[2].setOnClickListener(v -> {
                onLevelSelected(3);
            });
            levels[3].setOnClickListener(v -> {
                onLevelSelected(4);
            });
            levels[4].setOnClickListener(v -> {
                onLevelSelected(5);
            });

            ViewUtils.setInfoForAutomaticTest(levels[0], "router_details_led_intensity_first");
            ViewUtils.setInfoForAutomaticTest(levels[1], "router_details_led_intensity_second");
            ViewUtils.setInfoForAutomaticTest(levels[2], "router_details_led_intensity_third");
            ViewUtils.setInfoForAutomaticTest(levels[3], "router_details_led_intensity_forth");
            ViewUtils.setInfoForAutomaticTest(levels[4], "router_details_led_intensity_fifth");

        }

        /**
         * The check mark moves at once, before the callback, but the bound
         * DeviceDetailsImageDivider is not changed. A later rebind restores the level from
         * divider.getLedIntensity() unless the caller updates the model.
         */
        private void onLevelSelected(int level){
            // Updates the check marks locally first, so the selection shows even when callback is
            // null.
            setLedIntensity(level);
            if(callback != null) {
                callback.onLevelClicked(level);
            }
        }

        public void setData(Object object) {
            if(object instanceof DeviceDetailsImageDivider) setupLedLevelItem((DeviceDetailsImageDivider) object);
        }

        /**
         * Returns a color resource id, not a resolved color; for example, 3 gives
         * R.color.led_intensity_scale_3. Level 5 and any out-of-range value fall through to scale
         * 5.
         */
        private int getCircleColor(int level){
            int circleColor;
            switch (level) {
                case 1:
                    circleColor = R.color.led_intensity_scale_1;
                    break;
                case 2:
                    circleColor = R.color.led_intensity_scale_2;
                    break;
                case 3:
                    circleColor = R.color.led_intensity_scale_3;
                    break;
                case 4:
                    circleColor = R.color.led_intensity_scale_4;
                    break;
                case 5:
                    default:
                        circleColor = R.color.led_intensity_scale_5;
                    break;
            }
            return circleColor;
        }

        /**
         * Shows only the check whose index plus one equals level. For example, level 2 shows
         * ledChecks[1], while level 0 or anything above 5 hides all five.
         */
        private void setLedIntensity(int level){
            for(int i = 0; i < 5; i++){
                ledChecks[i].setVisibility(i + 1 == level ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * The model's stored intensity drives the check marks on bind, which overrides any tap
         * made since the last bind.
         */
        private void setupLedLevelItem(DeviceDetailsImageDivider divider) {
            setLedIntensity(divider.getLedIntensity());
        }
    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder{
        private TextView switchTitleView, switchDescView;
        private CustomSwitchView switchView;
        private View bottomDivider;

        public SwitchViewHolder(View myView){
            super(myView);
            initSwitchItem(myView);
        }

        public void setData(Object object) {
            if(object instanceof SwitchItem) setupSwitchItem((SwitchItem) object);
        }

        private void initSwitchItem(View myView){
            switchTitleView = myView.findViewById(R.id.device_section_switch_title);
            switchDescView = myView.findViewById(R.id.device_section_switch_subtitle);
            switchView = myView.findViewById(R.id.device_section_switch);
            bottomDivider = myView.findViewById(R.id.device_switch_bottom_divider);
        }

        /**
         * Assigns test ids for four switch types only. The two LED switches get no description id,
         * and other types get none at all.
         */
        private void setInfoForAutomaticTest(SectionsId switchType){
            switch (switchType){
                case SET_AS_DEFAULT_ID:
                    ViewUtils.setInfoForAutomaticTest(switchTitleView, "router_details_set_as_default_label");
                    ViewUtils.setInfoForAutomaticTest(switchDescView, "router_details_set_as_default_description");
                    ViewUtils.setInfoForAutomaticTest(switchView, "router_details_set_as_default_switch");
                    break;
                case REMOTE_TOGGLE_ID:
                    ViewUtils.setInfoForAutomaticTest(switchTitleView, "router_details_enable_remote_label");
                    ViewUtils.setInfoForAutomaticTest(switchDescView, "router_details_enable_remote_description");
                    ViewUtils.setInfoForAutomaticTest(switchView, "router_details_enable_remote_switch");
                    break;
                case TOP_LED_ID:
                    ViewUtils.setInfoForAutomaticTest(switchTitleView, "router_details_top_led_label");
                    ViewUtils.setInfoForAutomaticTest(switchView, "router_details_top_led_switch");
                    break;
                case BOTTOM_LED_ID:
                    ViewUtils.setInfoForAutomaticTest(switchTitleView, "router_details_bottom_led_label");
                    ViewUtils.setInfoForAutomaticTest(switchView, "router_details_bottom_led_switch");
                    break;
                default:
                    break;
            }
        }

        private void setupSwitchItem(SwitchItem switchItem) {
            switchTitleView.setText(switchItem.getTitle());
            // Only holders inflated from the with-description layout reach this branch, because
            // getItemViewType routes every described SwitchItem to SWITCH_ITEM_TYPE_WITH_DESC.
            if(switchItem.hasDescription()) switchDescView.setText(switchItem.getDescription());
            // The checked state is set before the click handler is replaced on this bind.
            switchView.setChecked(switchItem.isChecked());
            // Replaced on every bind so the lambda captures the current switchItem. A reused
            // holder therefore reports the right switch type with the new checked state.
            switchView.setOnSwitchClick(isChecked -> {
                if (callback != null) {
                    callback.onSwitchClicked(switchItem.getSwitchType(), isChecked);
                }
                return false;
            });
            // Only the bottom LED switch hides its divider. Every other switch shows it.
            if (switchItem.getSwitchType() == SectionsId.BOTTOM_LED_ID) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }

            setInfoForAutomaticTest(switchItem.getSwitchType());
        }
    }

    public class VerticalInfoViewHolder extends RecyclerView.ViewHolder{

        private AppCompatTextView topTitle, bottomDescription;

        public VerticalInfoViewHolder(View myView) {
            super(myView);
            topTitle = myView.findViewById(R.id.device_section_info_top_title);
            bottomDescription = myView.findViewById(R.id.device_section_info_bottom_description);
        }

        public void setData(Object object){
            if(!(object instanceof DeviceDetailsVerticalInfoItem)) return;
            DeviceDetailsVerticalInfoItem item = (DeviceDetailsVerticalInfoItem) object;
            topTitle.setText(item.getTopTitle());
            bottomDescription.setText(item.getBottomDescription());
            // The test id for the description comes from the item itself, so each vertical info
            // row can carry its own.
            ViewUtils.setInfoForAutomaticTest(bottomDescription, item.getContentAutomaticTestId());
        }
    }
}
