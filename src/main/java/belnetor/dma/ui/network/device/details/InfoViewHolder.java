/*
 * Binds one label/value row of the device details list. The constructor looks up both text views
 * once. Each setData call then rewrites them from a DeviceDetailsInfoItem and tags the value view
 * with that item's automatic-test id.
 */
package belnetor.dma.ui.network.device.details;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import belnetor.dma.models.obj_.ui.device_details_section.DeviceDetailsInfoItem;
import belnetor.dma.ui.utils.views.ViewUtils;

public class InfoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cached in the constructor so each rebind skips findViewById.
     */
    private TextView leftTitle;

    private TextView rightContent;

    public InfoViewHolder(final View itemView) {
        super(itemView);

        initInfoItem(itemView);
    }

    private void initInfoItem(final View itemView) {
        leftTitle = itemView.findViewById(R.id.device_section_info_left_text);
        rightContent = itemView.findViewById(R.id.device_section_info_right_text);
    }

    /**
     * A null or empty right content clears the right view's text; the left title
     * is always overwritten.
     */
    private void setupInfoItem(final DeviceDetailsInfoItem item) {

        leftTitle.setText(item.getLeftTitle());

        if (item.getRightContent() != null && !item.getRightContent().isEmpty()) {
            rightContent.setText(item.getRightContent());
        } else {
            rightContent.setText("");
        }
    }

    /**
     * Any other data type is ignored and leaves the row showing what it last displayed. This
     * matters because the holder is recycled between rows.
     */
    public void setData(final Object data) {

        if (data instanceof DeviceDetailsInfoItem) {
            final DeviceDetailsInfoItem infoItem = ((DeviceDetailsInfoItem) data);
            setupInfoItem(infoItem);
            // The test id is set after the text, so every rebind replaces the previous row's id on
            // the same view.
            setIdForAutomaticTests(infoItem.getRightContentId());
        }
    }

    /**
     * Puts the item-supplied id on the value view, not the title, so tests can read the displayed
     * value.
     */
    private void setIdForAutomaticTests(final String rightViewId) {
        ViewUtils.setInfoForAutomaticTest(rightContent, rightViewId);
    }
}
