/*
 * Builds a vertical chain of rows showing the path from a device up to the root, one row at a
 * time. The chain starts with a signal-status row, then for each entry that has an id a connection
 * row (Wi-Fi band and channel, or Ethernet) followed by a node row. Every row is inflated from the
 * same layout and passed to manageChainElement, which reveals only the subviews for its
 * ElementType. initialize clears old rows and stores the listener, signal power and online flag
 * that the BUTTON and SIGNAL_STATUS rows read. With showAll false, only the first entry is drawn,
 * and a "see all" button carrying a count replaces the rest.
 */
package belnetor.dma.ui.superwifi.extender_details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.buttons.SourceSmallButton;
import com.ixvoza.source.ui.textview.CircularTextView;
import com.ixvoza.superconnect.R;

import java.util.ArrayList;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.superwifi.nodes.SWLeafToRoot;
import belnetor.dma.ui.network.device.details.DeviceDetailsFragment;
import belnetor.dma.ui.network.device.details.WifiPerformanceView;
import belnetor.dma.ui.network.devices.LinesDrawer;

public class SuperWifiLeafToRootView extends LinearLayout {

    /**
     * Chooses which part of the shared row layout manageChainElement fills in; ROUTER and NODE
     * both go to the default branch and differ only in their icon.
     */
    public enum ElementType {
        CONNECTION,
        BUTTON,
        ROUTER,
        NODE,
        SIGNAL_STATUS,
    }

    /**
     * Set by initialize and attached to the "see all" button, so it must be stored before any
     * BUTTON row is built.
     */
    private OnClickListener listener;
    /**
     * Read only by the SIGNAL_STATUS row, which shows anything only when this value is positive
     * and isOnline is true.
     */
    private int signalPower;
    private boolean isOnline;

    public SuperWifiLeafToRootView(Context context) {
        super(context);

        init();
    }

    public SuperWifiLeafToRootView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SuperWifiLeafToRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Vertical, so rows stack top to bottom in the order initialize adds them.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Matches the band string ignoring case, so "5GHz" matches "5ghz"; returns null for a null
     * radio or any other value, such as "60ghz".
     */
    private String getRadioName(SWLeafToRoot node) {
        String radioName = null;

        if (node.getRadio() != null) {
            if (node.getRadio().equalsIgnoreCase("5ghz")) {
                radioName = getResources().getString(R.string.super_wifi_5_label);
            } else if (node.getRadio().equalsIgnoreCase("24ghz")) {
                radioName = getResources().getString(R.string.super_wifi_2_4_label);
            } else if (node.getRadio().equalsIgnoreCase("6ghz")) {
                radioName = getResources().getString(R.string.super_wifi_6_label);
            }
        }
        return radioName;
    }

    private Boolean isWifiConnection(SWLeafToRoot node) {
        // An entry counts as Wi-Fi only with a nonzero channel and a recognised band: channel 36
        // on "5ghz" qualifies, while channel 0 or an unknown band gets the Ethernet label instead.
        return (node.getChannel() != 0) && (getRadioName(node) != null);
    }

    private void manageChainElement(View elem, ElementType type, String text) {
        manageChainElement(elem, type, text, false);
    }

    private void manageChainElement(View elem, ElementType type, String text, boolean firstConnectionElement) {
        // Every row's layout has this line, so it is set up as vertical and dashed before the
        // switch; some branches then hide it.
        LinesDrawer divider = elem.findViewById(R.id.extenders_chain_line);
        divider.initialize(LinesDrawer.LineType.Vertical, false, LinesDrawer.DashPathIntevals.LeafToRoot);

        switch (type) {
            case CONNECTION: {
                AppCompatTextView connectionText = elem.findViewById(R.id.extenders_chain_text);
                connectionText.setText(text);
                connectionText.setVisibility(View.VISIBLE);

                // True only for the first drawn entry when the chain is collapsed, and then this
                // row's line is hidden.
                if (firstConnectionElement) {
                    divider.setVisibility(GONE);
                }
            }
            break;
            case BUTTON: {
                SourceSmallButton button = elem.findViewById(R.id.extenders_chain_button);
                button.setup(SourceButtonType.Tertiary, R.string.super_wifi_extenders_chain_see_all);
                button.setOnClickListener(listener);
                button.setVisibility(View.VISIBLE);

                CircularTextView connectionText = elem.findViewById(R.id.extenders_chain_button_number);
                connectionText.setText(text);
                connectionText.setVisibility(View.VISIBLE);
            }
            break;
            case SIGNAL_STATUS: {
                divider.setVisibility(GONE);
                AppCompatImageView img = elem.findViewById(R.id.extender_chain_connection_image);
                AppCompatTextView txt = elem.findViewById(R.id.extender_chain_connection_string);

                // If the signal is zero or negative, or the device is offline, the image and text
                // keep their layout visibility while the row is still added.
                if (signalPower > 0 && isOnline) {
                    img.setVisibility(View.VISIBLE);
                    txt.setVisibility(View.VISIBLE);
                    img.setImageResource(DeviceDetailsFragment.getSignalStrengthIcon(signalPower));
                    txt.setText(WifiPerformanceView.getSubtitle(signalPower, true));
                }
            }
            break;
            default: {
                AppCompatImageView img = elem.findViewById(R.id.extenders_chain_image);
                AppCompatTextView txt = elem.findViewById(R.id.extenders_chain_image_text);
                // Only NODE gets the extender icon; ROUTER gets the router icon.
                img.setImageResource(type == ElementType.NODE ? R.drawable.ic_extender : R.drawable.ic_router);
                txt.setText(text);
                img.setVisibility(View.VISIBLE);
                txt.setVisibility(View.VISIBLE);
            }
        }
    }

    public void initialize(ArrayList<SWLeafToRoot> chain, boolean showAll, OnClickListener listener, int signalPower, boolean isOnline) {
        this.listener = listener;
        this.signalPower = signalPower;
        this.isOnline = isOnline;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Clears earlier rows so that calling initialize again rebuilds the chain instead of
        // appending to it.
        this.removeAllViews();
        View signalStatus = inflater.inflate(R.layout.super_wifi_leaf_to_root_elem, this, false);
        manageChainElement(signalStatus, ElementType.SIGNAL_STATUS, "");
        addView(signalStatus);

        // Counts only entries with a non-null id; entries without one are skipped and do not
        // advance the count.
        int i = 0;

        for (SWLeafToRoot node : chain) {
            if (node.getId() != null) {
                // In collapsed mode the second drawn entry becomes the button. Its number is
                // chain.size() - 1 and includes entries without ids: a chain of 4 shows "3".
                if (!showAll && (i == 1)) {
                    View button = inflater.inflate(R.layout.super_wifi_leaf_to_root_elem, this, false);
                    manageChainElement(button, ElementType.BUTTON, String.valueOf(chain.size() - 1));
                    addView(button);
                    break;
                } else {
                    boolean firstConnectionElement = (false == showAll) && (i == 0);
                    if (isWifiConnection(node)) {
                        View wifiConnElem = inflater.inflate(R.layout.super_wifi_leaf_to_root_elem, this, false);
                        manageChainElement(wifiConnElem, ElementType.CONNECTION, String.format(getResources().getString(R.string.super_wifi_band_channel_label), getRadioName(node), node.getChannel()), firstConnectionElement);
                        addView(wifiConnElem);
                    } else {
                        View ethernetConnElem = inflater.inflate(R.layout.super_wifi_leaf_to_root_elem, this, false);
                        manageChainElement(ethernetConnElem, ElementType.CONNECTION, getResources().getString(R.string.network_map_ethernet_label), firstConnectionElement);
                        addView(ethernetConnElem);
                    }

                    // The entry that is, by reference, the list's last element becomes ROUTER,
                    // unless the app runs in the OTT scenario, where it is drawn as NODE like the
                    // rest.
                    ElementType nodeType = (node != chain.get(chain.size() - 1))
                            ? ElementType.NODE
                            : AppConfigurator.isTheAppConfiguredToWorkInOTTScenario() ? ElementType.NODE : ElementType.ROUTER;
                    View nodeElem = inflater.inflate(R.layout.super_wifi_leaf_to_root_elem, this, false);
                    manageChainElement(nodeElem, nodeType, node.getName());
                    addView(nodeElem);
                }
                i++;
            }
        }
    }
}
