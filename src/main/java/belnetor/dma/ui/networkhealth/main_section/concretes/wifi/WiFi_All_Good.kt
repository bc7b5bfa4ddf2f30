/*
 * Wi-Fi card for the healthy state: a high-signal icon with the "good" text in the positive colour
 * and no secondary label. It is enabled, and its tap behaviour comes from WiFi_CardModel.
 */
package belnetor.dma.ui.networkhealth.main_section.concretes.wifi

import com.ixvoza.superconnect.R
import belnetor.dma.ui.networkhealth.main_section.abstracts.WiFi_CardModel

class WiFi_All_Good : WiFi_CardModel() {
    override fun getImageId(): Int
        = R.drawable.ic_signal_strength_high
    override fun getMainTitle(): Int
        = R.string.str_network_healt_wifi_label
    override fun getSecondaryTitle(): Int
        = R.string.str_network_health_wifi_good
    override fun isSecondaryLabel(): Boolean
        = false
    override fun isEnabled(): Boolean
        = true
    override fun getSecondaryTitleColor(): Int
        = R.color.positive_txt

}
