/*
 * Feeds a RecyclerView of devices grouped under paused, scheduled and online headings, with a
 * checkbox on each device whose state is kept by MAC address. filter splits the device list into
 * the three groups and builds a flat row list with placeholder header rows. It also records each
 * header's index, using -1 for a heading that is not shown. DevicesListHolder binds the rows: in
 * popup mode it hides every row that is not a paused or scheduled device, and in list mode it
 * draws headers through setTitles. Each checkbox change is written to mapList, and the whole map
 * is passed to the OnClickItem listener.
 */
package belnetor.dma.ui.network.devices;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.ui.network.device.DeviceImagesUtils;
import belnetor.dma.ui.utils.views.TimerTextView;

public class PauseSelectDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater myInflater;
    private Context ctx;
    private List<CPE_Device> myList;
    private List<CPE_Device> onlineDevices, pausedDevices, scheduledDevices;
    /**
     * Checked state per MAC address. It survives updateList calls, and updateMapList drops entries
     * whose MAC is no longer in fullList.
     */
    private Map<String, Boolean> mapList;
    private CPE_DeviceList fullList;
    /**
     * Row indexes of the three header placeholders in myList, or -1 when a heading is absent. -1
     * never equals a bound position, so setTitles never matches it.
     */
    private int positionTitlePaused=0;
    private int positionTitleScheduled=-1;
    private int positionTitleOnline=-1;
    private boolean isPopupDialog;

    private OnClickItem listener;

    public interface OnClickItem{
        void onClickItem(Map<String, Boolean> selectedDevices);
    }

    /**
     * fullList must be set before filter runs, because filter calls updateMapList, which reads it.
     */
    public PauseSelectDevicesAdapter(Context context, CPE_DeviceList list, OnClickItem item, boolean isPopupDialog) {
        this.myList=new ArrayList<>(0);
        mapList=new TreeMap<>();
        fullList=list;
        myInflater = LayoutInflater.from(context);
        ctx = context;
        listener=item;
        this.isPopupDialog=isPopupDialog;
        filter(list.getDeviceList());
    }

    /**
     * Online is tested first, so a device that is both online and paused, without a scheduled
     * pause, lands in onlineDevices. A scheduled pause overrides both. Devices that are neither
     * online, paused nor scheduled fall into no group and are not shown.
     */
    private void filter(List<CPE_Device> devicesList) {
        onlineDevices = new ArrayList<>();
        pausedDevices= new ArrayList<>();
        scheduledDevices = new ArrayList<>();
        myList=new ArrayList<>(0);
        updateMapList();
        for (int i = 0; i < devicesList.size(); i++) {
            CPE_Device item = devicesList.get(i);
            if (item.isOnline() && !item.isPauseScheduled()) {
                onlineDevices.add(item);
            }else if (item.isPaused() && !item.isPauseScheduled()){
                pausedDevices.add(item);
            }else if (item.isPauseScheduled()){
                scheduledDevices.add(item);
            }

        }
        // Each new CPE_Device() is a header placeholder. getItemViewType and setData treat any row
        // with a null name as a header.
        myList.add(new CPE_Device());
        myList.addAll(pausedDevices);
        myList.add(new CPE_Device());
        myList.addAll(scheduledDevices);
        myList.add(new CPE_Device());
        myList.addAll(onlineDevices);

        // These indexes assume all three headers are present; the steps below remove headers for
        // empty groups and shift later indexes down by one. Example with 2 paused, 0 scheduled and
        // 3 online devices: headers start at 0, 3 and 4. Removing the scheduled header at 3 moves
        // the online header to 3, giving [H, P1, P2, H, O1, O2, O3].
        positionTitlePaused=0;
        positionTitleScheduled=positionTitlePaused+1+pausedDevices.size();
        positionTitleOnline=positionTitleScheduled+1+scheduledDevices.size();

        // The online header is removed first because it is last, so removing it shifts no other
        // header index.
        if (onlineDevices.size()==0){
            myList.remove(positionTitleOnline);
            positionTitleOnline=-1;
        }
        if (pausedDevices.size()==0){
            myList.remove(positionTitlePaused);
            positionTitleScheduled=positionTitleScheduled >=1 ? positionTitleScheduled-1 : -1;
            positionTitleOnline=positionTitleOnline>=1 ? positionTitleOnline-1 : -1;
            positionTitlePaused=-1;
        }
        if (scheduledDevices.size()==0){
            myList.remove(positionTitleScheduled);
            positionTitleOnline=positionTitleOnline>=1 ? positionTitleOnline-1 : -1;
            positionTitleScheduled=-1;
        }
        // With only online devices, the removals above leave the online header at index 0. It is
        // dropped too, so such a list shows its devices with no heading.
        if (pausedDevices.size()==0 && scheduledDevices.size()==0 && onlineDevices.size() > 0){
            myList.remove(0);
            positionTitleOnline=-1;
        }
    }

    /**
     * Header rows return 3 at position 0 and 4 elsewhere; devices return 1 when online and 2
     * otherwise. onCreateViewHolder inflates the same layout for every type, so the value only
     * separates the pools that recycled holders come from.
     */
    @Override public int getItemViewType(int position) {
        CPE_Device item = myList.get(position);
        if (item.getName() == null && position == 0){
            return 3;
        } else if (item.getName() == null && position > 0){
            return 4;
        } else if(item.isOnline()) {
            return 1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = myInflater.inflate(R.layout.paused_device_list_pause_fragment_element, parent, false);
        return new DevicesListHolder(itemView);
    }

    public void updateList(CPE_DeviceList list) {
        fullList=list;
        filter(list.getDeviceList());
    }

    /**
     * Prunes selections for MACs that are no longer in fullList, so a device that disappears from
     * the list cannot stay selected.
     */
    public void updateMapList(){
        ArrayList<String> list=new ArrayList<>(0);
        for(int i=0;i<fullList.getDeviceList().size();i++){
            list.add(fullList.getDeviceList().get(i).getMACAddress());
        }
        Iterator<Map.Entry<String, Boolean>> it = mapList.entrySet().iterator();
        while (it.hasNext()) {
            if(!list.contains(it.next().getKey())){
                it.remove();
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.myList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DevicesListHolder)holder).setData(this.myList.get(position), position);
    }

    public class DevicesListHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView imageView;
        private AppCompatTextView nameView;
        private AppCompatImageView subTitleImage;
        private TimerTextView timerView;
        private CheckBox checkBox;
        private LinearLayout subtextContainer,textContainer,firstContainer;
        private View container;
        private ViewGroup.LayoutParams defaultLayoutParams;

        public DevicesListHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.device_list_element_image);
            nameView = itemView.findViewById(R.id.device_list_element_name);
            subTitleImage = itemView.findViewById(R.id.device_list_element_subtitle_image);
            timerView = itemView.findViewById(R.id.device_list_element_timer);
            checkBox = itemView.findViewById(R.id.device_list_element_check_box);
            subtextContainer= itemView.findViewById(R.id.subtext_container);
            textContainer = itemView.findViewById(R.id.text_container);
            firstContainer=itemView.findViewById(R.id.first_container);

            container = itemView;
            defaultLayoutParams = itemView.getLayoutParams();

        }
        /**
         * Devices with no MAC address are never recorded. The listener receives mapList itself, so
         * the caller also sees later changes made to it.
         */
        private void onCheckBoxClick(CPE_Device device, boolean isChecked) {
            if (device.getMACAddress()!=null) {
                PauseSelectDevicesAdapter.this.mapList.put(device.getMACAddress(), isChecked);
                PauseSelectDevicesAdapter.this.listener.onClickItem(PauseSelectDevicesAdapter.this.mapList);
            }
        }

        /**
         * Toggles the checkbox, which fires its change listener and so records the new state
         * through onCheckBoxClick.
         */
        private void onDeviceListElementClick(){
            if(checkBox.isChecked()){
                checkBox.setChecked(false);
            }else{
                checkBox.setChecked(true);
            }
        }

        /**
         * Turns the holder into a heading by hiding the image, subtitle row and checkbox and
         * making the title bold at 20 dp, in a row 60 dp tall. At a display density of 2.0 that
         * row is 120 px. The title text is chosen by comparing position with the stored header
         * indexes.
         */
        private void setTitles(int position){
            float scale = ctx.getResources().getDisplayMetrics().density;
            ConstraintLayout.LayoutParams layoutParamsConstraint = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,(int) (60*scale));
            LinearLayout.LayoutParams layoutParamsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsLinear.gravity= Gravity.BOTTOM;
            layoutParamsLinear.bottomMargin=(int)(8*scale);
            layoutParamsConstraint.startToStart=container.getId();
            layoutParamsConstraint.bottomToBottom=container.getId();
            textContainer.setLayoutParams(layoutParamsLinear);
            firstContainer.setLayoutParams(layoutParamsConstraint);
            imageView.setImageResource(0);
            imageView.setVisibility(View.GONE);
            subtextContainer.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
            nameView.setTypeface(null, Typeface.BOLD);
            if (position==positionTitlePaused){
                nameView.setText(R.string.device_details_action_paused_device);
            }
            if (position==positionTitleScheduled){
                nameView.setText(R.string.str_devices_list_page_scheduled);
            }
            if (position==positionTitleOnline){
                nameView.setText(R.string.devices_list_page_online);
            }
        }


        public void setData(CPE_Device dev, int position) {
            // Holders are reused, so a row that an earlier binding hid as GONE with 0x0 layout
            // params is made visible again and given the params captured in the constructor.
            if (isPopupDialog) {
                itemView.setVisibility(View.VISIBLE);
                itemView.setLayoutParams(defaultLayoutParams);
            }
            timerView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            subTitleImage.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
            subtextContainer.setVisibility(View.VISIBLE);

            if(isPopupDialog){
                if (dev.getName() != null && dev.isPaused() && !dev.isPauseScheduled()) {
                    // A countdown runs only for timeouts above 0 and below 12*30*24*60*60 =
                    // 31,104,000 seconds. Any other value shows the plain paused label.
                    if (dev.getPauseTimeout() > 0 && dev.getPauseTimeout() < 12 * 30 * 24 * 60 * 60) {
                        timerView.startTimerViewTimestamp(dev.getPauseTimeout(), TimeUnit.SECONDS, 1000, TimerTextView.TimeFormat.HHMMSS);
                    } else {
                        timerView.setMainText(R.string.device_details_action_paused_device);
                    }
                    subTitleImage.setImageResource(R.drawable.ic_device_list_paused);
                } else if (dev.getName() != null && dev.isPauseScheduled()) {
                    timerView.setMainText(dev.getSummaryPauseScheduleInfo());
                    subTitleImage.setImageResource(R.drawable.ic_device_list_scheduled);
                } else {
                    // Headers and devices that are neither paused nor scheduled are collapsed to
                    // zero size, so the popup lists only paused and scheduled devices.
                    itemView.setVisibility(View.GONE);
                    itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
                nameView.setText(dev.getName());
                imageView.setImageResource(DeviceImagesUtils.getSmallDeviceIcon(dev.getDeviceType()));
            }else{
                if(dev.getName()==null){
                    setTitles(position);
                }else{
                    nameView.setText(dev.getName());
                    imageView.setImageResource(DeviceImagesUtils.getSmallDeviceIcon(dev.getDeviceType()));
                    if (dev.isPaused() && !dev.isPauseScheduled()) {
                        subTitleImage.setImageResource(R.drawable.ic_device_list_paused);
                        if (dev.getPauseTimeout() > 0 && dev.getPauseTimeout() < 12 * 30 * 24 * 60 * 60) {
                            timerView.startTimerViewTimestamp(dev.getPauseTimeout(), TimeUnit.SECONDS, 1000, TimerTextView.TimeFormat.HHMMSS);
                        } else {
                            timerView.setMainText(R.string.device_details_action_paused_device);
                        }
                    } else if (dev.isPauseScheduled()) {
                        subTitleImage.setImageResource(R.drawable.ic_device_list_scheduled);
                        timerView.setMainText(dev.getSummaryPauseScheduleInfo());
                    }
                    // Online devices without a scheduled pause show no subtitle row.
                    if (dev.isOnline() && !dev.isPauseScheduled()){
                        subtextContainer.setVisibility(View.GONE);
                    }
                }
            }

            // Only device rows get click and checkbox handling, and a click anywhere on the row
            // toggles its checkbox.
            if (dev.getName()!=null) {
                container.setOnClickListener(v -> onDeviceListElementClick());
                // The listener is replaced before the setChecked calls below, so they update this
                // device and not the one the holder showed before. In the popup a visible device
                // that is not recorded yet is recorded as true directly.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckBoxClick(dev, isChecked));
                if (isPopupDialog && itemView.getVisibility() == View.VISIBLE && !mapList.containsKey(dev.getMACAddress())){
                    onCheckBoxClick(dev, true);
                }
                // A MAC that was never recorded shows as unchecked. setChecked fires the listener
                // set above only when the state changes, and that call writes the shown state back
                // into mapList.
                if (mapList.containsKey(dev.getMACAddress())) {
                    checkBox.setChecked(Objects.requireNonNull(mapList.get(dev.getMACAddress())));
                } else {
                    checkBox.setChecked(false);
                }
            }
        }
    }
}
