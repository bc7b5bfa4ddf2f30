/*
 * Builds a RecyclerView list of network devices, with header rows above the device rows. The
 * headers are one of three sets: a search bar and a status tab strip, a SuperWifi node header and
 * a tab strip, or none at all for search results. Each rebuild runs filter, which removes only the
 * device entries from myList, so header objects added by a constructor survive every later
 * refresh. The selected tab, the interface filter and the search text decide which devices of
 * fullList are copied into myList, and getItemViewType maps each entry to one of four holders. Tab
 * clicks in the tab-strip holder call back into the adapter, which refilters and notifies a full
 * data change.
 */
package belnetor.dma.ui.network.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.roundedlabel.RoundedLabel;
import com.ixvoza.source.ui.roundedlabel.RoundedLabelType;
import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView;
import com.ixvoza.source.ui.textFields.SimpleSearchBar;
import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.swat.SwatImprovementManager;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsSWLeafToRootElement;
import belnetor.dma.models.obj_.util.DevicesFilter;
import belnetor.dma.ui.network.device.DeviceImagesUtils;
import belnetor.dma.ui.network.device.details.DeviceDetailsFragment;
import belnetor.dma.ui.superwifi.extender_details.SuperWifiExtenderDetailsFragment;
import belnetor.dma.ui.superwifi.extender_details.SuperWifiExtenderLeafToRootFragment;
import belnetor.dma.ui.superwifi.extender_details.SuperWifiLeafToRootView;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.views.TimerTextView;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Rows are backed by myList, a mixed list of header marker objects and CPE_Device entries. Headers
 * stay at the top because the constructors insert them at indices 0 and 1 after the first filter
 * call has appended the devices.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx = null;
    private LayoutInflater myInflater = null;
    /**
     * Mixed row list read by getItemViewType, onBindViewHolder and getItemCount; a row's position
     * here is its adapter position.
     */
    private List<Object> myList = new ArrayList<>(0);


    /**
     * When non-null, only devices with this interface pass filter, and Main also admits Premium
     * devices; it also hides every tab except Online in the tab strip.
     */
    private DevicesFilter interfaceType = null;
    /**
     * Starts on Online, so a new adapter shows only devices whose connection type name is Online
     * until another tab is tapped.
     */
    private FilterType selectedStatus = FilterType.Online;
    /**
     * Unfiltered source; the tab counters and the search screen arguments read from it, while
     * myList holds only the filtered rows.
     */
    private CPE_DeviceList fullList;

    /**
     * Only the SuperWifi constructor sets this; it chooses router or extender texts and detail
     * screens in the node header.
     */
    private boolean isRouter = false;
    /**
     * Improvement button callback; only the SuperWifi constructor supplies one, and that
     * constructor is also the only one that adds the header row using it.
     */
    private OnOptimizeButtonPushed listener = null;

    /**
     * SuperWifi node mode: wraps the node's devices in a new CPE_DeviceList and filters with no
     * search text before adding the header rows.
     */
    public DeviceListAdapter(Context ctx, SWNode.SWNodeDetailsForUi nodesForUi, boolean isRouter, OnOptimizeButtonPushed listener) {
        fullList = new CPE_DeviceList(nodesForUi.getDevices(), false, false);
        myInflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.isRouter = isRouter;
        this.listener = listener;
        filter(fullList.getDeviceList(), null);

        // Inserted after filter has appended the devices, so the order becomes node header at 0,
        // tab strip at 1, then devices.
        myList.add(0, new DeviceDetailsSWLeafToRootElement(nodesForUi.getInfo()));
        myList.add(1, new DevicesItemSpinner());
    }

    /**
     * Device list mode: a null filterText means the normal screen with a search bar and tab strip
     * on top, while a non-null filterText means search results, which have no header rows.
     */
    public DeviceListAdapter(Context ctx, CPE_DeviceList devList, String filterText, DevicesFilter interfaceType) {
        this.fullList = devList;
        this.interfaceType = interfaceType;
        myInflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        filter(devList.getDeviceList(), filterText);

        if (filterText == null) {
            myList.add(0, new DevicesItemSearchBar());
            myList.add(1, new DevicesItemSpinner());
        }
    }

    // We apply a special filter for premium type devices
    private boolean canSumDefaultAndPremiumDevices(DevicesFilter parameterInterfaceType, CPE_Device device) {
        // True only for the pairing of a Main filter with a Premium device, so the Main view also
        // lists Premium devices; enum constants are compared by identity.
        return (parameterInterfaceType == DevicesFilter.Main &&
                device.getInterfaceName() == DevicesFilter.Premium);
    }

    /**
     * Rebuilds the device part of myList from devList. Example: tab Online, no search, devices A
     * online, B offline, C online and paused: A passes, B fails the connection type check, and C
     * matches but is skipped as paused outside All, giving [A].
     */
    private void filter(List<CPE_Device> devList, String filter) {
        // Walks backwards so removing an entry does not shift the indices still to visit; header
        // entries are left in place.
        for (int i = myList.size() - 1; i >= 0; i--) {
            if (myList.get(i) instanceof CPE_Device)
                myList.remove(i);
        }

        List<CPE_Device> tempList = new ArrayList<>();
        // Blocked devices become Offline first when the block feature is off, so the tab checks
        // below see them as Offline.
        List<CPE_Device> managedList = manageBlockedDevices(devList);
        for (int i = 0; i < managedList.size(); i++) {

            CPE_Device cpeDevice = managedList.get(i);

            // Filter for interfaceType, if this is not empty and does not match the filter then skip it
            // We apply a special filter for premium type devices
            if (this.interfaceType != null && this.interfaceType != cpeDevice.getInterfaceName() &&
                    !(canSumDefaultAndPremiumDevices(this.interfaceType, cpeDevice))) {
                // For example, with interfaceType Main a Premium device passes, while a device on
                // EthernetSwitch is skipped.
                continue;
            }
            // A non-null search text bypasses the tab's connection type check, so search results
            // include matching devices of every connection type; the paused rule still applies.
            if (isRequiredConnectionType(cpeDevice.getConnectionType()) || filter != null) {
                // Only null means no search: an empty string matches nothing, because
                // isDeviceFound rejects empty filters.
                if (filter == null || isDeviceFound(cpeDevice.getName(), filter)) {
                    // The date is derived here, before any sorting, so the Offline ordering and
                    // the offline row subtitle use it.
                    if (cpeDevice.getConnectionTimestamp() != null)
                        cpeDevice.setLastConnectionDate(TimeUtils.getDateDurationFromTimeStamp(cpeDevice.getConnectionTimestamp()));
                    /*
                    A paused device is skipped from every tab except {All}
                    and is added to tab {Paused} below
                     */
                    if (!cpeDevice.isPaused() || cpeDevice.isPaused() && selectedStatus == FilterType.All)
                        tempList.add(cpeDevice);
                }
            }
            //If Paused tab selected
            if (cpeDevice.isPaused() && selectedStatus == FilterType.Paused)
                tempList.add(cpeDevice);
        }

        // The Paused tab branch above adds every paused device that passed the interface check,
        // whatever its connection type or the search text. Only the Offline tab is sorted; other
        // tabs keep the order of devList.
        if (selectedStatus == FilterType.Offline)
            sortDevicesAccordingToLastTimeActive(tempList);
        // Appended after the kept header entries, so on each refresh the rows stay headers first,
        // then devices.
        myList.addAll(tempList);
    }

    /**
     * Case-insensitive substring match on the name; a null name or empty filter gives false.
     * Example: filter "tv" matches "Living Room TV".
     */
    private boolean isDeviceFound(String deviceName, String filter) {
        if (!filter.isEmpty() && deviceName != null &&
                deviceName.toLowerCase().contains(filter.toLowerCase()))
            return true;
        return false;
    }

    /**
     * All accepts every device, even one with a null type; other tabs compare enum names, so
     * FilterType.Online matches DeviceConnectionType.Online, and a null type never matches.
     */
    private boolean isRequiredConnectionType(CPE_Device.DeviceConnectionType connectionType) {
        if (selectedStatus == FilterType.All)
            return true;
        else {
            if (connectionType != null && connectionType.name().equals(selectedStatus.name()))
                return true;
        }
        return false;
    }

    /**
     * Returns a new list holding the same device objects; when the block feature is off, each
     * blocked one gets Offline set on the object itself, so any other holder of that object sees
     * the change.
     */
    private List<CPE_Device> manageBlockedDevices(List<CPE_Device> devList) {
        List<CPE_Device> temp = new ArrayList<>();
        for (int i = 0; i < devList.size(); i++) {
            if (devList.get(i).isBlocked() && !AppConfigurator.hasBlockFeature()) {
                CPE_Device device = devList.get(i);
                device.setConnectionType(CPE_Device.DeviceConnectionType.Offline);
                temp.add(device);
            } else
                temp.add(devList.get(i));
        }
        return temp;
    }

    /**
     * Sorts in place with the newest last connection first and undated devices at the end.
     * Example: Monday, null, Wednesday becomes Wednesday, Monday, null.
     */
    private void sortDevicesAccordingToLastTimeActive(List<CPE_Device> list) {
        Collections.sort(list, (CPE_Device first, CPE_Device second) -> {
            Date secondDate = second.getLastConnectionDate();
            Date firstDate = first.getLastConnectionDate();

            if (secondDate == null && firstDate == null) return 0;

            // A dated first and undated second returns -1, placing the dated one earlier; this is
            // what keeps null dates last.
            if (secondDate == null) return -1;

            if (firstDate == null) return 1;

            // Comparing second to first, not first to second, gives descending order.
            return secondDate.compareTo(firstDate);
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Codes: 1 search bar, 2 tab strip, 4 SuperWifi header, 3 for any other entry, which is
        // treated as a device; onCreateViewHolder and onBindViewHolder use the same numbers.
        Object obj = myList.get(position);
        if (obj instanceof DevicesItemSearchBar)
            return 1;
        else if (obj instanceof DevicesItemSpinner)
            return 2;
        else if (obj instanceof DeviceDetailsSWLeafToRootElement)
            return 4;
        else
            return 3;
    }

    /**
     * Tracks the KPI Entering Mode Tap event
     * when a new type of device is selected.
     *
     * @param currentType - The actual type of
     *                    the filtered devices.
     */
    private void trackTapSmapiEvent(FilterType currentType) {
        // A tap event in the Devices section whose value is the tab name, for example "Offline".
        KPIAppUsage kpi = new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Devices,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.Tap,
                currentType.name());

        SmapiManager.trackEvent(kpi, SmapiManager.UIeventElement.BUTTON);
    }

    //Event when click to all-online-offline-blocked-paused
    public void changeSelectedPage(FilterType filterType) {
        // Set before filter, which reads selectedStatus; search text is passed as null, so any
        // search is dropped on a tab change.
        selectedStatus = filterType;
        filter(fullList.getDeviceList(), null);
        // A full notify is used because the device rows change and rebinding the tab strip
        // refreshes its counters.
        notifyDataSetChanged();
        trackTapSmapiEvent(filterType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            // The search bar holder is fully wired in its constructor, so binding has nothing to
            // update.
            case 1:
                break;
            case 2:
                DevicesFilterHolder devicesFilterHolder = (DevicesFilterHolder) holder;
                // Counters come from the unfiltered fullList, not myList, so they stay the same
                // whichever tab is selected.
                devicesFilterHolder.setDevicesCount(fullList.getDeviceList(), interfaceType);
                break;
            case 3:
                DevicesListHolder devicesListHolder = (DevicesListHolder) holder;
                // The cast holds because type 3 is returned only for entries that are none of the
                // three header markers.
                devicesListHolder.setData((CPE_Device) myList.get(position));
                break;
            case 4:
                DevicesSuperWifiHeaderViewHolder deviceSwHeaderHolder = (DevicesSuperWifiHeaderViewHolder) holder;
                deviceSwHeaderHolder.setData((DeviceDetailsSWLeafToRootElement) myList.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View viewSearchBar = myInflater.inflate(R.layout.device_list_fragment_searchbar_element, parent, false);
                return new DevicesSearchBarHolder(viewSearchBar);
            case 2:
                View viewSpinner = myInflater.inflate(R.layout.device_list_fragment_labels_element, parent, false);
                return new DevicesFilterHolder(viewSpinner);
            case 4:
                View supWifiHeader = myInflater.inflate(R.layout.device_list_fragment_sw_headers_element, parent, false);
                return new DevicesSuperWifiHeaderViewHolder(supWifiHeader);
            // Type 3 and any unknown code get the device row layout.
            default:
                View view = myInflater.inflate(R.layout.device_list_fragment_element, parent, false);
                return new DevicesListHolder(view);
        }


    }

    @Override
    public int getItemCount() {
        // Includes header rows, so position 0 is a header whenever a constructor added one.
        return myList.size();
    }

    public void updateFilterValue(String filterValue) {
        // Returns with no change when there is no source list; otherwise the text is applied as a
        // search on the current tab and interface.
        if (fullList == null) return;
        filter(fullList.getDeviceList(), filterValue);
        notifyDataSetChanged();
    }

    public void updateList(SWNode.SWNodeDetailsForUi newList) {
        // Only the source list and device rows change; the header entries, including the node info
        // held by the header element, stay as the constructor built them.
        fullList = new CPE_DeviceList(newList.getDevices(), false, false);
        filter(fullList.getDeviceList(), null);
        notifyDataSetChanged();
    }

    public void updateList(CPE_DeviceList devices, String filter, DevicesFilter interfaceType) {
        this.fullList = devices;
        this.interfaceType = interfaceType;
        // Replaces the source and the interface filter; unlike the constructor, this never adds or
        // removes header rows, so a null filter here does not create a search bar.
        filter(devices.getDeviceList(), filter);
        notifyDataSetChanged();
    }

    /**
     * Empty marker types, matched only by instanceof in getItemViewType.
     */
    public class DevicesItemSpinner {
    }

    public class DevicesItemSearchBar {
    }

    /**
     * Invoked when the improvement button in the SuperWifi header is tapped.
     */
    public interface OnOptimizeButtonPushed {
        public void onOptimizeButtonPushed();
    }

    /**
     * Tab values; names other than All and Paused are matched against DeviceConnectionType names,
     * and every name is sent as the KPI tap value.
     */
    public enum FilterType {
        All,
        Online,
        Offline,
        Blocked,
        Paused
    }

    /**
     * Binds the node header: a chain view of the path to the root, a details button whose text and
     * target depend on isRouter, and optional improvement prompts.
     */
    public class DevicesSuperWifiHeaderViewHolder extends RecyclerView.ViewHolder {
        private SuperWifiLeafToRootView chainView = null;
        private TextView detailsButton = null;
        private View infoButton = null;
        private SourceButton improveButton = null;
        private RoundedLabel improveLabel = null;
        private AppCompatTextView improveText = null;
        private LinearLayout improveLabelAndTextContainer = null;

        public DevicesSuperWifiHeaderViewHolder(View view) {
            super(view);
            infoButton = view.findViewById(R.id.extender_details_device_info_button);
            chainView = view.findViewById(R.id.extender_details_chain);
            detailsButton = view.findViewById(R.id.extender_details_details_button);
            improveLabelAndTextContainer = view.findViewById(R.id.label_container);
            improveButton = view.findViewById(R.id.extender_details_improve_button);
            improveLabel = view.findViewById(R.id.extender_details_improve_label);
            improveText = view.findViewById(R.id.extender_details_improve_text);
        }

        public void setData(DeviceDetailsSWLeafToRootElement deviceDetailsSWLeafToRootElement) {
            SWNode.SWNodeInformation nodeInformation = deviceDetailsSWLeafToRootElement.getSwNode();
            // A null node returns before any view is touched, so a recycled holder keeps what it
            // showed last.
            if (nodeInformation == null) return;


            if (isRouter)
                detailsButton.setText(R.string.super_wifi_router_details_device_information);
            else
                detailsButton.setText(R.string.super_wifi_extenders_details_device_information);

            // A router with Phoenix Lite off opens the generic device details screen for the
            // configured router serial; otherwise the extender details screen opens with this
            // node's info.
            if (isRouter && !AppConfigurator.isPhoenixLiteEnabled()) {
                infoButton.setOnClickListener(v -> {
                    SecondaryFragmentManager.showSecondaryFragment(DeviceDetailsFragment.class.getName(), DeviceDetailsFragment.getFragmentArgument(AppConfigurator.getDefaulVoxSerial(),
                            AppConfigurator.getVoxName(), DeviceImagesUtils.getRouterDetailIcon(), true), AppConfigurator.getAppContext());
                });
            } else {
                infoButton.setOnClickListener(v -> {
                    SecondaryFragmentManager.showSecondaryFragment(SuperWifiExtenderDetailsFragment.class.getName(), SuperWifiExtenderDetailsFragment.getFragmentArguments(nodeInformation, isRouter), AppConfigurator.getAppContext());
                });
            }

            // The chain view receives the leaf-to-root path, a click that opens the leaf-to-root
            // screen for this node, its signal power and its connected state.
            chainView.initialize(nodeInformation.getLeafToRoot(), false, onSuperWifiChainClicked(nodeInformation), nodeInformation.getSignalPower(), nodeInformation.isConnected());

            // With the improvement flow off, the improvement views are not touched and keep their
            // layout defaults.
            if (AppConfigurator.hasSwatActiveImprovementFlow()) {
                setupViewsForOptimizeNetwork(nodeInformation.getNodeId());
            }
        }

        private View.OnClickListener onSuperWifiChainClicked(SWNode.SWNodeInformation node) {
            return v -> SecondaryFragmentManager
                    .showSecondaryFragment(SuperWifiExtenderLeafToRootFragment.class.getName(),
                            SuperWifiExtenderLeafToRootFragment.getArgs(node),
                            AppConfigurator.getAppContext());

        }

        /**
         * Shows an improvement prompt only on the extender closest to the root that has a cure.
         * The forms are tried in order: first improvement, second improvement, then the general
         * show check; if none applies, the views are hidden.
         */
        private void setupViewsForOptimizeNetwork(String nodeId) {
            SwatImprovementManager swatImprovementManager =
                    SwatImprovementManager.INSTANCE;
            if (swatImprovementManager.isClosestExtenderToRootWithCure(nodeId)) {
                // If no improvement is available, nothing here runs and the views keep their
                // current state.
                if (swatImprovementManager.swatActiveImprovementAvailable()) {
                    improveLabelAndTextContainer.setVisibility(View.VISIBLE);
                    // First improvement: primary button with the rounded label, and the plain text
                    // hidden.
                    if (swatImprovementManager.isFirstActiveImprovement()) {
                        improveButton.setVisibility(View.VISIBLE);
                        improveButton.setup(SourceButtonType.Primary, R.string.str_swat_active_extender_details_improve_button);
                        improveLabel.setup(RoundedLabelType.LabelType2,
                                R.string.str_swat_active_extender_details_improve_label);
                        improveText.setVisibility(View.GONE);
                        improveLabel.setVisibility(View.VISIBLE);
                    } else if (swatImprovementManager.isSecondActiveImprovement()) {
                        // Second improvement: primary button, with the same string shown as
                        // tangerine plain text instead of the label.
                        improveButton.setVisibility(View.VISIBLE);
                        improveButton.setup(SourceButtonType.Primary,
                                R.string.str_swat_active_extender_details_improve_button);
                        improveText.setText(R.string.str_swat_active_extender_details_improve_label);
                        improveText.setTextColor(ResourcesCompat.getColor(AppConfigurator.getAppContext().getResources(),
                                R.color.src_tangerine,
                                null));
                        improveLabel.setVisibility(View.GONE);
                        improveText.setVisibility(View.VISIBLE);
                    } else if (swatImprovementManager.canShowImprovementButtonInExtenderDetails()) {
                        // Same as the second form, except that the button is set up with the
                        // Tertiary type.
                        improveButton.setVisibility(View.VISIBLE);
                        improveButton.setup(SourceButtonType.Tertiary,
                                R.string.str_swat_active_extender_details_improve_button);
                        improveText.setText(R.string.str_swat_active_extender_details_improve_label);
                        improveText.setTextColor(ResourcesCompat.getColor(AppConfigurator.getAppContext().getResources(),
                                R.color.src_tangerine, null));
                        improveLabel.setVisibility(View.GONE);
                        improveText.setVisibility(View.VISIBLE);
                    } else {
                        // None applies: button, label and text are hidden while the container
                        // stays visible.
                        improveButton.setVisibility(View.GONE);
                        improveLabel.setVisibility(View.GONE);
                        improveText.setVisibility(View.GONE);
                    }
                    // The listener is attached in every case above, including when the button was
                    // just hidden.
                    improveButton.setOnClickListener(view -> {
                        listener.onOptimizeButtonPushed();
                    });
                }
            }
            else {
                // Not the node that gets the prompt: only the container and the button are hidden
                // here.
                improveLabelAndTextContainer.setVisibility(View.GONE);
                improveButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one device row: icon, name, a status area that depends on connection type, pause and
     * boost, a "you" or "new" tag, and a click that opens the details screen.
     */
    public class DevicesListHolder extends RecyclerView.ViewHolder {
        private View container = null;
        private AppCompatImageView imageView = null;
        private AppCompatImageView signalImageView = null;
        private AppCompatTextView nameView = null;
        private AppCompatImageView subTitleImage = null;
        private AppCompatTextView subTitle = null;
        private TimerTextView timerView = null;
        private AppCompatTextView tagText = null;
        private ShadowedCardView tagCard = null;

        public DevicesListHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.device_list_element_image);
            this.nameView = view.findViewById(R.id.device_list_element_name);
            this.subTitle = view.findViewById(R.id.device_list_element_subtitle);
            this.subTitleImage = view.findViewById(R.id.device_list_element_subtitle_image);
            this.tagText = view.findViewById(R.id.device_list_element_tag_text);
            this.tagCard = view.findViewById(R.id.device_list_element_tag_card);
            this.signalImageView = view.findViewById(R.id.device_list_element_signal_image);
            this.timerView = view.findViewById(R.id.device_list_element_timer);
            container = view;
        }

        /**
         * Opens the device details screen keyed by MAC address; the last argument is false here,
         * whereas the router case in the header passes true.
         */
        private void onDeviceListElementClick(CPE_Device cpeDevice) {
            SecondaryFragmentManager.showSecondaryFragment(DeviceDetailsFragment.class.getName(), DeviceDetailsFragment.getFragmentArgument(cpeDevice.getMACAddress(), cpeDevice.getName(), DeviceImagesUtils.getDeviceDetailIcon(cpeDevice.getDeviceType()), false), ctx);
        }

        /**
         * Sets the ids to components used by the automatic tests.
         */
        private void setIdsForAutomaticTests(CPE_Device device) {
            ViewUtils.setInfoForAutomaticTest(nameView, "at_connected_devices_device_name_label");
            ViewUtils.setInfoForAutomaticTest(imageView, "at_connected_devices_device_type_icon");
            ViewUtils.setInfoForAutomaticTest(subTitle, "at_connected_devices_device_type_label");
            ViewUtils.setInfoForAutomaticTest(signalImageView, "at_connected_devices_device_signal_strength_icon");
            ViewUtils.setInfoForAutomaticTest(timerView, "at_connected_devices_device_boost_duration_label");

            // The tag id follows the same precedence as the visible tag in setData: "you" first,
            // then "new"; in any other case no id is set on tagText.
            if (CpeDeviceManager.getInstance().isMyDevice(device)) {
                ViewUtils.setInfoForAutomaticTest(tagText, "at_connected_devices_you_label");
            } else if (device.isNew()) {
                ViewUtils.setInfoForAutomaticTest(tagText, "at_connected_devices_new_device_label");
            }
        }

        /**
         * Paused icon in the signal slot, no subtitle icon; a countdown replaces the subtitle only
         * for a valid timeout.
         */
        private void setPauseCard(CPE_Device device) {
            signalImageView.setImageResource(R.drawable.ic_device_list_paused);
            subTitleImage.setVisibility(View.GONE);
            signalImageView.setVisibility(View.VISIBLE);

            // Countdown only for timeouts above zero and below 360 days in seconds, 31,104,000.
            // Example: 5400 starts the timer and hides the subtitle, while 0 or 40,000,000 keeps
            // the subtitle.
            if (device.getPauseTimeout() > 0L && device.getPauseTimeout() < TimeUnit.DAYS.toSeconds(360)) {
                timerView.startTimerViewTimestamp(device.getPauseTimeout(), TimeUnit.SECONDS, 1000,
                        TimerTextView.TimeFormat.HHMMSS);
                timerView.setVisibility(View.VISIBLE);
                subTitle.setVisibility(View.GONE);
            }

            // The subtitle text is always set, even when the timer has hidden it: the schedule
            // name for a scheduled pause, otherwise the generic paused text.
            if (device.isPauseScheduled()) {
                subTitle.setText(device.getPauseScheduleName());
            } else
                subTitle.setText(R.string.device_details_action_paused_device);

        }

        /**
         * Fills a recycled row for one device; every view that the state branches change is reset
         * first.
         */
        public void setData(CPE_Device device) {
            nameView.setText(device.getName());
            imageView.setImageResource(DeviceImagesUtils.getSmallDeviceIcon(device.getDeviceType()));

            // Holders are recycled, so the timer is stopped and the views are made visible again
            // before the state code hides parts; without this, a previous device's countdown or
            // hidden views would carry over.
            timerView.stopTimerView();
            timerView.clearMainText();
            timerView.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            signalImageView.setVisibility(View.VISIBLE);
            subTitleImage.setVisibility(View.VISIBLE);

            // A null connection type skips the switch: the row keeps the reset state, and the
            // subtitle keeps whatever text an earlier bind gave it.
            if (device.getConnectionType() != null) switch (device.getConnectionType()) {
                case Online:
                    signalImageView.setImageResource(DeviceDetailsFragment.getSignalStrengthIcon(device.getSignalPower()));
                    // Ethernet switch devices hide the signal icon, but setPauseCard, if called
                    // next, makes it visible again with the paused icon.
                    if (device.getInterfaceName() == DevicesFilter.EthernetSwitch)
                        signalImageView.setVisibility(View.GONE);
                    else
                        signalImageView.setVisibility(View.VISIBLE);

                    if (device.isPaused()) {
                        setPauseCard(device);
                    } else if (device.isBoosted()) {
                        subTitleImage.setImageResource(R.drawable.ic_boost_20dp);
                        timerView.setVisibility(View.VISIBLE);
                        subTitle.setVisibility(View.GONE);
                        // The boost timeout string is turned into a timeout for the countdown,
                        // which takes the subtitle's place.
                        long timeout = TimeUtils.getTimeoutFromStringTimestamp(device.getBoostTimeout());
                        timerView.startTimerViewTimestamp(timeout, 1000, TimerTextView.TimeFormat.HHMMSS);
                    } else {
                        subTitleImage.setVisibility(View.GONE);
                        subTitle.setText(DeviceImagesUtils.getDeviceTypeToString(device.getDeviceType()));
                    }
                    break;
                case Blocked:
                    // Blocked rows show the block icon and status text; pause and boost are not
                    // considered.
                    signalImageView.setImageResource(R.drawable.ic_block);
                    subTitleImage.setVisibility(View.GONE);
                    subTitle.setText(R.string.device_details_device_block_status);
                    break;
                case Offline:
                    signalImageView.setImageResource(R.drawable.ic_no_wifi);
                    subTitleImage.setVisibility(View.GONE);

                    // Paused offline devices get the pause card; others show the last connection
                    // date in POINT_LONG format, or no subtitle when the date is unknown.
                    if (device.isPaused()) {
                        setPauseCard(device);
                    } else if (device.getLastConnectionDate() != null) {
                        subTitle.setText(TimeUtils.format(TimeUtils.DFORMAT.POINT_LONG, device.getLastConnectionDate()));
                    } else {
                        subTitle.setVisibility(View.GONE);
                    }
                    break;
                case Pending:
                    // Pending rows have no signal icon and show only the last connection date, if
                    // any.
                    signalImageView.setVisibility(View.GONE);
                    subTitleImage.setVisibility(View.GONE);

                    if (device.getLastConnectionDate() != null) {
                        subTitle.setText(TimeUtils.format(TimeUtils.DFORMAT.POINT_LONG, device.getLastConnectionDate()));
                    } else
                        subTitle.setVisibility(View.GONE);
                    break;

            }

            // "You" wins over "new" when both apply; each branch sets the background and text
            // colors together, because a recycled tag may carry the other tag's colors.
            if (CpeDeviceManager.getInstance().isMyDevice(device)) {
                /*
                    這邊在填TAG
                 */
                tagCard.setVisibility(View.VISIBLE);
                tagCard.setBackgroundColor(ContextCompat.getColor(ctx, R.color.tag_you_background));
                tagText.setText(R.string.devices_list_you);
                tagText.setTextColor(ContextCompat.getColor(ctx, R.color.tag_you_text_color));

            } else if (device.isNew()) {
                tagCard.setVisibility(View.VISIBLE);
                tagCard.setBackgroundColor(ContextCompat.getColor(ctx, R.color.tag_new_background));
                tagText.setText(R.string.devices_list_new);
                tagText.setTextColor(ContextCompat.getColor(ctx, R.color.tag_new_text_color));
            } else
                tagCard.setVisibility(View.GONE);

            // Replaced on every bind so the click opens the device now bound, not one from an
            // earlier bind.
            container.setOnClickListener(v -> onDeviceListElementClick(device));

            setIdsForAutomaticTests(device);
        }
    }

    /**
     * Tab strip with one label per FilterType; each label shows a count and the selected label is
     * highlighted.
     */
    public class DevicesFilterHolder extends RecyclerView.ViewHolder {

        private RoundedLabel allFilter = null;
        private RoundedLabel onlineFilter = null;
        private RoundedLabel blockedFilter = null;
        private RoundedLabel offlineFilter = null;
        private RoundedLabel pausedFilter = null;

        public DevicesFilterHolder(View view) {
            super(view);
            allFilter = view.findViewById(R.id.devices_list_selector_all);
            onlineFilter = view.findViewById(R.id.devices_list_selector_online);
            offlineFilter = view.findViewById(R.id.devices_list_selector_offline);
            blockedFilter = view.findViewById(R.id.devices_list_selector_blocked);
            pausedFilter = view.findViewById(R.id.devices_list_selector_paused);

            // Each click updates the highlight first, then asks the adapter to refilter.
            allFilter.setOnClickListener(v -> onPageSelected(FilterType.All));
            onlineFilter.setOnClickListener(v -> onPageSelected(FilterType.Online));
            offlineFilter.setOnClickListener(v -> onPageSelected(FilterType.Offline));
            blockedFilter.setOnClickListener(v -> onPageSelected(FilterType.Blocked));
            pausedFilter.setOnClickListener(v -> onPageSelected(FilterType.Paused));

            // Visibility and the first highlight are set once, at creation, from the adapter
            // state; setupViewsVisibility only hides labels and never shows them again.
            setupViewsVisibility();
            setupView(selectedStatus);

            // Sets the ids for the automatic tests.
            setIdsForAutomaticTest();
        }

        /**
         * changeSelectedPage notifies a full change, which rebinds this holder and refreshes its
         * counters.
         */
        private void onPageSelected(FilterType filterType) {
            setupView(filterType);
            changeSelectedPage(filterType);
        }

        /**
         * Concatenates the text with the count of
         * the devices.
         *
         * @param id          - The id of the string to be concatenated.
         * @param devicesSize - The size of the total devices filtered.
         * @return The concatenated text.
         */
        private String concatDevicesCountToLabel(int id, int devicesSize) {
            // Appends a space and the count in parentheses to the label text, so a count of 3 adds
            // " (3)".
            String txt = ctx.getString(id);
            txt += " (" + devicesSize + ")";
            return txt;
        }

        /**
         * Sets the proper ids of the components in order to be accessed by
         * the automatic tests libraries.
         */
        private void setIdsForAutomaticTest() {
            // The paused label gets no test id here.
            ViewUtils.setInfoForAutomaticTest(allFilter, "at_connected_devices_section_all_filter");
            ViewUtils.setInfoForAutomaticTest(onlineFilter, "at_connected_devices_section_online_filter");
            ViewUtils.setInfoForAutomaticTest(offlineFilter, "at_connected_devices_section_offline_filter");
            ViewUtils.setInfoForAutomaticTest(blockedFilter, "at_connected_devices_section_blocked_filter");
        }

        /**
         * Sets the visibility for all the TextViews in the filter toolbar.
         */
        private void setupViewsVisibility() {
            if (interfaceType != null) {
                // If there is an interface, show only online devices.
                allFilter.setVisibility(View.GONE);
                offlineFilter.setVisibility(View.GONE);
                blockedFilter.setVisibility(View.GONE);
                pausedFilter.setVisibility(View.GONE);
            } else {
                // Otherwise, show the views depending on the app configuration.
                if (!AppConfigurator.hasBlockFeature()) {
                    blockedFilter.setVisibility(View.GONE);
                }
                if (!AppConfigurator.hasSwatPauseFeature()) {
                    pausedFilter.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Counts by connection type and pause state. Example: online A, online paused B, offline
         * C, blocked D, pending E gives All 5, Online 1, Paused 1, Offline 1, Blocked 1; E is only
         * in All.
         */
        public void setDevicesCount(List<CPE_Device> list, DevicesFilter interfaceType) {
            int totalOnline = 0;
            int totalOffline = 0;
            int totalBlocked = 0;
            int totalPaused = 0;
            // The All total is the list size, so it includes devices on other interfaces, Pending
            // devices and ones with a null type.
            int totalCount = list.size();
            for (CPE_Device device : list) {
                if (device.getConnectionType() != null) switch (device.getConnectionType()) {
                    case Online:
                        // Only online devices are held to the interface filter; blocked, offline
                        // and offline paused devices are counted for every interface.
                        if (interfaceType == null || interfaceType == device.getInterfaceName() ||
                                (canSumDefaultAndPremiumDevices(interfaceType, device))) {
                            if (!device.isPaused()) totalOnline++;
                            else totalPaused++;
                        }
                        break;
                    case Blocked:
                        totalBlocked++;
                        break;
                    case Offline:
                        if (!device.isPaused()) totalOffline++;
                        else totalPaused++;
                        break;
                }
            }

            String txt = concatDevicesCountToLabel(R.string.devices_list_page_all, totalCount);
            allFilter.setText(txt);

            txt = concatDevicesCountToLabel(R.string.devices_list_page_online, totalOnline);
            onlineFilter.setText(txt);

            txt = concatDevicesCountToLabel(R.string.devices_list_page_offline, totalOffline);
            offlineFilter.setText(txt);

            txt = concatDevicesCountToLabel(R.string.devices_list_page_blocked, totalBlocked);
            blockedFilter.setText(txt);

            // The paused label reuses the string that the rows use for a paused device.
            txt = concatDevicesCountToLabel(R.string.device_details_action_paused_device, totalPaused);
            pausedFilter.setText(txt);
        }

        /**
         * Highlights exactly one label, the one for filterType, and clears the other four.
         */
        public void setupView(FilterType filterType) {
            switch (filterType) {
                case All:
                    allFilter.setSelected(true);
                    onlineFilter.setSelected(false);
                    offlineFilter.setSelected(false);
                    blockedFilter.setSelected(false);
                    pausedFilter.setSelected(false);
                    break;
                case Online:
                    allFilter.setSelected(false);
                    onlineFilter.setSelected(true);
                    offlineFilter.setSelected(false);
                    blockedFilter.setSelected(false);
                    pausedFilter.setSelected(false);
                    break;
                case Offline:
                    allFilter.setSelected(false);
                    onlineFilter.setSelected(false);
                    offlineFilter.setSelected(true);
                    blockedFilter.setSelected(false);
                    pausedFilter.setSelected(false);
                    break;
                case Blocked:
                    allFilter.setSelected(false);
                    onlineFilter.setSelected(false);
                    offlineFilter.setSelected(false);
                    blockedFilter.setSelected(true);
                    pausedFilter.setSelected(false);
                    break;
                case Paused:
                    allFilter.setSelected(false);
                    onlineFilter.setSelected(false);
                    offlineFilter.setSelected(false);
                    blockedFilter.setSelected(false);
                    pausedFilter.setSelected(true);
                    break;
            }
        }
    }

    /**
     * The search bar does not filter this adapter in place; clicks and typing open the search
     * screen with the full list.
     */
    public class DevicesSearchBarHolder extends RecyclerView.ViewHolder {

        private SimpleSearchBar searchView = null;

        public DevicesSearchBarHolder(View view) {
            super(view);
            searchView = view.findViewById(R.id.device_list_search_view);
            searchView.setHint(ctx.getString(R.string.devices_search_bar_hint));
            // A tap opens the search screen with no search text.
            searchView.setOnRealClickListener(onClick());
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false leaves submit handling to the SearchView itself.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Each text change opens the search screen with the current interface filter,
                    // the full list and the typed text.
                    SecondaryFragmentManager.showSecondaryFragment(DeviceListSearchFragment.class.getName(), DeviceListSearchFragment.getArgs(interfaceType, fullList, s), ctx);
                    return true;
                }
            });

            // Sets the ids for the automatic tests.
            setIdsForAutomaticTests();
        }

        /**
         * Return the OnClickListener that onClick open the search fragment.
         *
         * @return
         * The OnClickListener that onClick open the search fragment.
         */
        private View.OnClickListener onClick() {
            // Passes null text, whereas the text change handler passes what was typed.
            return v -> {
                SecondaryFragmentManager
                        .showSecondaryFragment(DeviceListSearchFragment.class.getName(),
                                DeviceListSearchFragment.getArgs(interfaceType, fullList, null),
                                ctx);
            };
        }

        /**
         * Sets the proper ids of the components in order to be accessed by
         * the automatic tests libraries.
         */
        private void setIdsForAutomaticTests() {
            ViewUtils.setInfoForAutomaticTest(this.searchView, "at_connected_devices_search_bar");
        }
    }
}
