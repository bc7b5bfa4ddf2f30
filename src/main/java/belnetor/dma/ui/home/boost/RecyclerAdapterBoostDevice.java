/*
 * Device rows for the boost screen. Tapping a non-boosted row toggles it as the single selected
 * device; that row expands a nested CustomBoostDurationListAdapter. Picking a duration sends a
 * boosted BoostDevice with its end time to the listener, and the stop label sends a non-boosted
 * one with zero seconds. A boosted row shows a countdown, and when it ends the row reverts
 * locally. boostInProgress is shared by all holders and blocks clicks until resetBoostDevices or
 * updateDevicesList clears it.
 */
package belnetor.dma.ui.home.boost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.ui.boost_section.BoostDevice;
import belnetor.dma.models.obj_.ui.boost_section.BoostDurationSelection;
import belnetor.dma.ui.network.device.DeviceImagesUtils;
import belnetor.dma.ui.utils.views.TimerTextView;
import belnetor.dma.ui.utils.views.ViewUtils;

public class RecyclerAdapterBoostDevice extends RecyclerView.Adapter<RecyclerAdapterBoostDevice.ViewHolder> {

    /**
     * Holds the fragment's own list instance, which updateDevicesList reorders in place.
     */
    private List<BoostDevice> mDataset;

    private final OnItemClickListener listener;

    /**
     * The row whose duration list is expanded, compared by MAC address. At most one row is
     * expanded at a time.
     */
    private BoostDevice currentSelectedDevice;

    private final Context ctx;

    private final LayoutInflater myInflater;

    private boolean boostInProgress = false;

    public RecyclerAdapterBoostDevice(Context ctx, OnItemClickListener listener, List<BoostDevice> items) {
        currentSelectedDevice = null;
        mDataset = items;
        this.listener = listener;
        this.ctx = ctx;
        this.myInflater = LayoutInflater.from(ctx);
    }

    /**
     * Rebinds every row, so an expanded duration list collapses and controls unlock.
     */
    public void resetBoostDevices() {
        currentSelectedDevice = null;
        notifyItemRangeChanged(0, mDataset.size());
        boostInProgress = false;
    }

    /**
     * Moves the row only for a boost that is not already first. Example: changedPos 3 removes
     * index 3, inserts it at 0 and animates the move. It then rebinds all rows so each holder's
     * stored position is current. A stop, or a boost already at 0, just rebinds in place.
     */
    public void updateDevicesList(List<BoostDevice> devices, int changedPos, boolean isBoost) {
        this.mDataset = (devices);
        currentSelectedDevice = null;
        boostInProgress = false;

        if (isBoost && changedPos != 0) {
            // moving the item boosted on first position
            BoostDevice boosted = this.mDataset.remove(changedPos);

            this.mDataset.add(0, boosted);
            notifyItemMoved(changedPos, 0);
            notifyItemRangeChanged(0, this.mDataset.size());
        } else {
            notifyItemRangeChanged(0, devices.size());
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mDataset.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View deviceView =  myInflater.inflate(R.layout.boost_device_button_line, parent, false);
        return new ViewHolder(deviceView);
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CustomBoostDurationListAdapter.OnBoostValueSelectListener, TimerTextView.onTimerFinishCallback {

        public AppCompatTextView deviceName;
        public AppCompatImageView deviceIcon;
        public View boostMenuContainer;
        public TimerTextView boostTimer;
        public AppCompatTextView stopBoost;
        public RecyclerView boostDurationValue;

        public BoostDevice current;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            initData(itemView);
            itemView.setOnClickListener(v -> onItemClick());
        }

        /**
         * Builds a fresh list from the configured hour values each time, all unselected, so rows
         * never share selection state.
         */
        private List<BoostDurationSelection> getCurrentBoostDurationValues() {
            List<Integer> durationValue = AppConfigurator.getBoostTimesValues();
            List<BoostDurationSelection> result = new ArrayList<>(durationValue.size());

            for (int i=0; i<durationValue.size(); i++) {
                int duration = durationValue.get(i);
                result.add(new BoostDurationSelection(duration, false));
            }

            return result;
        }

        /**
         * Ignored while a request is in flight or when the row is already boosted. Tapping the
         * selected row collapses it, and tapping another row moves the selection there. The
         * listener scrolls before the rebind.
         */
        private void onItemClick() {
            if (boostInProgress || current.isBoosted()) return;

            if (currentSelectedDevice == null) {
                currentSelectedDevice = current;
            } else if (currentSelectedDevice.getMacAddress().equals(current.getMacAddress())) {
                currentSelectedDevice = null;
            } else {
                currentSelectedDevice = current;
            }

            if (listener != null) listener.onItemClick(itemView, position);

            notifyItemRangeChanged(0, mDataset.size());
        }

        /**
         * The stop request is a copy of the row with boosted false and timestamp "0", sent with 0
         * seconds. The lock stays on until the fragment reports back.
         */
        private void onStopBoostClick() {
            if (boostInProgress) return;

            boostInProgress = true;

            BoostDevice device = new BoostDevice(current.getMacAddress(), current.getDeviceName(),
                            current.getDeviceType(), String.valueOf(0), false);

            if (listener != null) listener.onDeviceBoostUpdate(device, 0);
        }

        private void setIdsForAutomaticTests() {
            ViewUtils.setInfoForAutomaticTest(deviceIcon, "at_boosting_device_type_icon");
            ViewUtils.setInfoForAutomaticTest(deviceName, "at_boosting_device_name_label");
            ViewUtils.setInfoForAutomaticTest(boostTimer, "at_boosting_boost_duration_label");
            ViewUtils.setInfoForAutomaticTest(stopBoost, "at_boosting_section_boost_stop_label");
            ViewUtils.setInfoForAutomaticTest(itemView, "at_boosting_device_button");
        }

        /**
         * A new nested adapter is created on every bind of the selected row. Its reset enables all
         * entries and clears its own lock, which is separate from this adapter's lock.
         */
        private void setupBoostDurationValues() {
            CustomBoostDurationListAdapter adapter =
                    new CustomBoostDurationListAdapter(ctx, getCurrentBoostDurationValues(), this);
            adapter.resetBoostValueSelection();
            boostDurationValue.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            boostDurationValue.setLayoutManager(layoutManager);
        }

        public void initData(final View item) {
            this.deviceName = item.findViewById(R.id.boost_device_name);
            this.deviceIcon = item.findViewById(R.id.boost_device_icon);
            this.boostMenuContainer = item.findViewById(R.id.boost_device_boost_menu);
            this.boostTimer = item.findViewById(R.id.boost_device_timer);
            this.stopBoost = item.findViewById(R.id.boost_device_stop_boost);
            stopBoost.setOnClickListener(v -> onStopBoostClick());
            this.boostDurationValue = item.findViewById(R.id.boost_device_duration_values);

            setIdsForAutomaticTests();
        }

        /**
         * Hours are converted to seconds: 2 hours gives 7200. The end timestamp is the current
         * time plus those seconds. The nested list scrolls to 0 because its adapter moves the
         * tapped entry to the front.
         */
        @Override
        public void onBoostValueSelected(int duration) {
            if (boostInProgress) return;

            boostInProgress = true;
            boostDurationValue.scrollToPosition(0);

            int seconds = 3600 * duration;

            BoostDevice device = new BoostDevice(current.getMacAddress(), current.getDeviceName(),
                            current.getDeviceType(), TimeUtils.getMyTimeZonedTimeWithAddedSeconds(seconds), true);

            if (listener != null) listener.onDeviceBoostUpdate(device, seconds);

        }

        /**
         * Reverts the row without a network request and clears any selection. The rebind then
         * takes the not-boosted branch of setupBoostData.
         */
        @Override
        public void onTimerFinish() {
            currentSelectedDevice = null;
            current.setBoosted(false);
            current.setTimestamp(null);
            boostDurationValue.setVisibility(View.GONE);
            boostMenuContainer.setVisibility(View.GONE);
            notifyItemChanged(position);
        }

        public void setData(BoostDevice current, int position) {
            this.position = position;
            this.current = current;

            setupBoostData(current);
        }

        /**
         * A boosted row shows the timer reset to the device's timestamp, with this holder as the
         * finish callback. A non-boosted row detaches the callback and stops the timer, so a
         * holder reused for another device drops the earlier countdown.
         */
        public void setupBoostData(@NonNull BoostDevice device) {

            this.deviceName.setText(device.getDeviceName());
            this.deviceIcon.setImageResource(DeviceImagesUtils.getSmallDeviceIcon(device.getDeviceType()));

            if (device.isBoosted()) {
                // showing to the user timer booster for this device
                this.boostDurationValue.setVisibility(View.GONE);
                this.boostMenuContainer.setVisibility(View.VISIBLE);
                this.boostTimer.setOnTimerFinishListener(this);
                this.boostTimer.resetTimerViewTimestamp(device.getTimestamp());
            } else {
                // not boosted: hide the boost menu and stop the timer
                this.boostMenuContainer.setVisibility(View.GONE);
                this.boostTimer.setOnTimerFinishListener(null);
                this.boostTimer.stopTimerView();
                if (currentSelectedDevice != null && currentSelectedDevice.getMacAddress().equals(current.getMacAddress())) {
                    // show the duration values only if this device is selected
                    this.boostDurationValue.setVisibility(View.VISIBLE);
                    setupBoostDurationValues();
                } else {
                    this.boostDurationValue.setVisibility(View.GONE);
                }

            }

        }

    }

    /**
     * The fragment implements this interface. onItemClick receives the tapped row's view for
     * scrolling. onDeviceBoostUpdate receives the requested state and its seconds, which are 0 for
     * a stop.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onDeviceBoostUpdate(BoostDevice current, int seconds);


    }
}
