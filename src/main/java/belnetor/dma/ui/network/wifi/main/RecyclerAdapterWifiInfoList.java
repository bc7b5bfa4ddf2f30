/*
 * Renders a mixed list of Wi-Fi section rows in a RecyclerView, where each element's class picks
 * one of four row layouts. getItemViewType maps the element to a view type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder and hands it the
 * element. Each holder checks the element's class again before filling its views. Button rows open
 * a secondary screen through SecondaryFragmentManager with the adapter's context, and switch rows
 * report toggles to the shared OnUserActionListener. The list reference comes from the caller and
 * can be swapped through updateWifiInfoList.
 */
package belnetor.dma.ui.network.wifi.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.List;

import belnetor.dma.models.interface_.OnUserActionListener;
import belnetor.dma.models.obj_.ui.Title;
import belnetor.dma.models.obj_.ui.wifi_sections.InformationItem;
import belnetor.dma.models.obj_.ui.wifi_sections.SwitchItem;
import belnetor.dma.models.obj_.ui.wifi_sections.WifiButtonItem;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.views.ViewUtils;

class RecyclerAdapterWifiInfoList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Needed by button rows, which pass it to SecondaryFragmentManager when opening a screen.
     */
    private final Context context;
    private final LayoutInflater myInflater;
    /**
     * Receives switch toggles; it may be null, in which case toggles are not reported.
     */
    private final OnUserActionListener callback;

    /**
     * Holds elements of different classes side by side; an element's index in this list is its row
     * position.
     */
    private List<Object> wifiInfoList;

    public RecyclerAdapterWifiInfoList(Context context, List<Object> wifiInfoList, OnUserActionListener callback) {
        this.context = context;
        myInflater = LayoutInflater.from(context);
        this.wifiInfoList = wifiInfoList;
        this.callback = callback;
    }


    // View types: 1 title, 2 switch, 3 button, 4 information
    @Override
    public int getItemViewType(int position) {

        // The checks run in this order and the first match wins, so an element that is an instance
        // of more than one of these classes gets the earliest type.
        if(wifiInfoList.get(position) instanceof Title)
            return 1;
        else if(wifiInfoList.get(position) instanceof WifiButtonItem)
            return 3;
        else if(wifiInfoList.get(position) instanceof SwitchItem){
            return 2;
        }
        else if(wifiInfoList.get(position) instanceof InformationItem){
            return 4;
        }

        // A -1 row reaches the default branch of onCreateViewHolder and gets a switch layout, but
        // onBindViewHolder has no case for -1, so no data is put into it.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type rather than on the element, so each cast matches
        // the holder built in onCreateViewHolder. Each setData still re-checks the element and
        // ignores a mismatch.
        switch (holder.getItemViewType()) {
            case 1:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.setData(wifiInfoList.get(position));
                break;

            case 3:
                ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
                buttonViewHolder.setData(wifiInfoList.get(position));
                break;

            case 2:
                SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
                switchViewHolder.setData(wifiInfoList.get(position));
                break;
            case 4:
                InformationWithCircleViewHolder circleViewHolder = (InformationWithCircleViewHolder) holder;
                circleViewHolder.setData(wifiInfoList.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View titleView = myInflater.inflate(R.layout.wifi_section_title_line,parent, false);
                return new TitleViewHolder(titleView);
            case 3:
                View buttonView = myInflater.inflate(R.layout.wifi_section_button_line,parent, false);
                return new ButtonViewHolder(buttonView);
            case 4:
                View informationView = myInflater.inflate(R.layout.wifi_section_information_line,parent, false);
                return new InformationWithCircleViewHolder(informationView);
            // Handles type 2 and any unrecognised type, such as -1.
            default:
                View view = myInflater.inflate(R.layout.wifi_section_switch_line,parent, false);
                return new SwitchViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list on each call, so a list passed to updateWifiInfoList changes the
        // count on the next layout pass.
        return wifiInfoList.size();
    }

    /**
     * Only replaces the reference. Rows are redrawn only once the RecyclerView is told the data
     * changed, and this method does not tell it.
     */
    public void updateWifiInfoList(List<Object> wifiInfoList) {
        this.wifiInfoList = wifiInfoList;
    }

    /**
     * Inner class so it sits with the other holders; it only sets the title text.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            initTitleItem(itemView);
        }

        public void setData(Object item){
            if(item instanceof Title){
                setupTitleItem((Title) item);
            }
        }

        private void initTitleItem(View itemView){
            titleView = itemView.findViewById(R.id.wifi_section_title);
        }

        private void setupTitleItem(Title title){
            titleView.setText(title.getTitle());
        }
    }

    /**
     * Row with a title, a subtitle and an image button. Clicking either the container or the image
     * opens the screen named by the item.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        private View buttonContainerView;
        private TextView buttonTitleView;
        private TextView buttonSubtitleView;
        private AppCompatImageButton buttonImageView;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            initButtonItem(itemView);
        }

        private void initButtonItem(View itemView){
            buttonContainerView = itemView.findViewById(R.id.wifi_section_button_container);
            buttonTitleView = itemView.findViewById(R.id.home_card_button_title);
            buttonSubtitleView = itemView.findViewById(R.id.wifi_section_button_desc);
            buttonImageView = itemView.findViewById(R.id.home_card_button_image);
        }

        /**
         * Each id is applied only when it is non-null. The button id goes on both the container
         * and the image, so either view can be found by it.
         */
        private void setAutomaticTestIds(WifiButtonItem cardButton){
            if (cardButton.getTitleIdForAutomaticTests() != null){
                ViewUtils.setInfoForAutomaticTest(buttonTitleView,
                        cardButton.getTitleIdForAutomaticTests());
            }
            if (cardButton.getSubtitleIdForAutomaticTests() != null){
                ViewUtils.setInfoForAutomaticTest(buttonSubtitleView,
                        cardButton.getSubtitleIdForAutomaticTests());
            }
            if(cardButton.getButtonIdForAutomaticTests() != null){
                ViewUtils.setInfoForAutomaticTest(buttonContainerView,
                        cardButton.getButtonIdForAutomaticTests());
                ViewUtils.setInfoForAutomaticTest(buttonImageView,
                        cardButton.getButtonIdForAutomaticTests());
            }
        }

        private void setupButtonItem(WifiButtonItem wifiButtonItem){
            buttonTitleView.setText(wifiButtonItem.getTitle());
            buttonSubtitleView.setText(wifiButtonItem.getSubtitle());

            // Both views share one listener, so tapping the row or the image behaves the same way.
            // When the fragment name is null, a tap does nothing.
            if (wifiButtonItem.isClickable()){
                View.OnClickListener buttonClickListener = v -> {
                    if (wifiButtonItem.getFragmentName() != null){
                        SecondaryFragmentManager.showSecondaryFragment(
                                wifiButtonItem.getFragmentName(), wifiButtonItem.getFragmentArgs(), context);
                    }
                };
                buttonContainerView.setOnClickListener(buttonClickListener);
                buttonImageView.setOnClickListener(buttonClickListener);
                buttonImageView.setVisibility(View.VISIBLE);
            } else{
                buttonContainerView.setClickable(false);
                buttonImageView.setClickable(false);
                // GONE also removes the image from the layout, so it takes no space in a
                // non-clickable row.
                buttonImageView.setVisibility(View.GONE);
            }

            // Runs after both branches, so test ids are applied whether or not the row is
            // clickable.
            setAutomaticTestIds(wifiButtonItem);
        }

        public void setData(Object item){
            if(item instanceof WifiButtonItem){
                setupButtonItem((WifiButtonItem) item);
            }
        }
    }

    /**
     * Static because it needs neither the adapter's context nor its callback; the click listener
     * comes from the item itself.
     */
    public static class InformationWithCircleViewHolder extends RecyclerView.ViewHolder{

        private final AppCompatTextView topTitle;
        private final AppCompatTextView bottomDescription;

        private final AppCompatImageView infoImage;

        public InformationWithCircleViewHolder(View itemView) {
            super(itemView);
            topTitle = itemView.findViewById(R.id.device_section_title);
            bottomDescription = itemView.findViewById(R.id.device_section_subtitle);
            infoImage = itemView.findViewById(R.id.device_section_information_button);
        }

        public void setData(Object item){
            // An element of any other class leaves the row as it was.
            if(!(item instanceof InformationItem))
                return;

            InformationItem informationItem = (InformationItem) item;
            topTitle.setText(informationItem.getTitle());
            bottomDescription.setText(informationItem.getDescription());
            infoImage.setVisibility(informationItem.getShowInfoIcon() ?
                    View.VISIBLE : View.GONE);

            // The listener is attached only when the icon is shown. When the icon is hidden, any
            // listener already on the view stays, but the view is GONE and cannot be tapped.
            if(informationItem.getShowInfoIcon())
                infoImage.setOnClickListener(informationItem.getOnInfoClick());
        }
    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder {

        private TextView switchTitleView;
        private TextView switchDescView;
        private CustomSwitchView switchView;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            initSwitchItem(itemView);
        }

        private void initSwitchItem(View itemView){
            switchTitleView = itemView.findViewById(R.id.wifi_section_switch_title);
            switchDescView = itemView.findViewById(R.id.wifi_section_switch_desc);
            switchView = itemView.findViewById(R.id.wifi_section_switch);
        }

        /**
         * Only the hide/unhide and split switches get fixed test ids; other switch types get none.
         */
        private void setAutomaticTestIds(SectionsId sectionId){
            if(sectionId == SectionsId.WIFI_HIDE_UNHIDE) {
                ViewUtils.setInfoForAutomaticTest(switchView,
                        "main_wifi_hide_network_switch");
            }
            if(sectionId == SectionsId.WIFI_SPLIT) {
                ViewUtils.setInfoForAutomaticTest(switchView,
                        "main_wifi_split_wifi_switch");
            }
        }

        private void setupSwitchItem(SwitchItem switchItem){
            switchTitleView.setText(switchItem.getTitle());
            switchDescView.setText(switchItem.getDescription());
            switchView.setChecked(switchItem.isChecked());

            // Passes the item's switch type and the new value to the adapter's callback, and skips
            // this when no callback was given. The handler returns false whatever the callback
            // does.
            switchView.setOnSwitchClick(newValue -> {
                if(callback!=null) {
                    callback.onSwitchClicked(switchItem.getSwitchType(), newValue);
                }
                return false;
            });

            // The switch type is a SectionsId, so it also selects the test id.
            setAutomaticTestIds(switchItem.getSwitchType());
        }

        public void setData(Object item){
            if(item instanceof SwitchItem){
                setupSwitchItem((SwitchItem) item);
            }
        }
    }
}
