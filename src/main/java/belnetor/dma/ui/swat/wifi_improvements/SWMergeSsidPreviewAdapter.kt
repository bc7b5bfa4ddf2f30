/*
 * Shows a list of devices for a Wi-Fi merge preview, where each row has the device name, a type
 * icon, a tag card and an optional hint. The adapter keeps the device list, the 2.4 GHz SSID and
 * the context, and the inner holder reads all three when it binds. The tag card and the hint are
 * shown only for the device that CpeDeviceManager reports as the user's own.
 */
package belnetor.dma.ui.swat.wifi_improvements

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView
import com.ixvoza.superconnect.R

import belnetor.dma.core.comm.CpeDeviceManager
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.ui.network.device.DeviceImagesUtils
import belnetor.dma.ui.utils.MarqueeTextView
import belnetor.dma.ui.utils.views.ViewUtils

class SWMergeSsidPreviewAdapter(
    val context: Context,
    private val devices: List<CPE_Device>,
    val ssid24GHz: String?
) : RecyclerView.Adapter<SWMergeSsidPreviewAdapter.SWMergeSsidViewHolder>() {

    /**
     * Binding hands the device at this position to the holder, which sets every view itself.
     */
    override fun onBindViewHolder(holder: SWMergeSsidViewHolder, position: Int) = holder.bindViewHolder(devices[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SWMergeSsidViewHolder = SWMergeSsidViewHolder(
        LayoutInflater.from(context)
            .inflate(R.layout.sw_merge_ssid_list_item, parent, false)
    )

    override fun getItemCount(): Int = devices.size

    inner class SWMergeSsidViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val iconView: AppCompatImageView = view.findViewById(R.id.sw_merge_ssid_list_icon)
        private val nameView: AppCompatTextView = view.findViewById(R.id.sw_merge_ssid_list_name)
        private val hintView: MarqueeTextView = view.findViewById(R.id.sw_merge_ssid_list_hint)
        private val tagCard: ShadowedCardView = view.findViewById(R.id.sw_merge_ssid_list_icon_you)

        private fun setAutomaticTestIds() {
            ViewUtils.setInfoForAutomaticTest(iconView, "at_merge_wifi_device_list_icon")
            ViewUtils.setInfoForAutomaticTest(nameView, "at_merge_wifi_device_list_name_label")
            ViewUtils.setInfoForAutomaticTest(tagCard, "at_merge_wifi_device_list_you")
            ViewUtils.setInfoForAutomaticTest(hintView, "at_merge_wifi_device_list_hint")
        }

        /**
         * A holder is reused for other rows, so each branch sets both the tag and the hint
         * visibility. That way a row that was "mine" earlier keeps no stale tag or hint.
         */
        fun bindViewHolder(device: CPE_Device) {
            nameView.text = device.name
            iconView.setImageResource(DeviceImagesUtils.getSmallDeviceIcon(device.deviceType))
            // For the user's device with ssid24GHz "Home", the tag and the hint both show, and the
            // hint holds the formatted string with "Home". With a null SSID, only the tag shows.
            // For any other device, both are GONE.
            tagCard.visibility = if (CpeDeviceManager.getInstance().isMyDevice(device)) {
                hintView.visibility = ssid24GHz?.let {
                    hintView.text = context.getString(R.string.str_swat_merge_ssid_list_hint, it)
                    View.VISIBLE
                } ?: View.GONE
                View.VISIBLE
            } else {
                hintView.visibility = View.GONE
                View.GONE
            }
            // Test ids are applied again on every bind, after the content is set.
            setAutomaticTestIds()
        }
    }
}
