package belnetor.dma.ui.networkhealth.main_section.concretes.wifi

import com.ixvoza.superconnect.R
import belnetor.dma.ui.networkhealth.main_section.abstracts.WiFi_CardModel

/**
 * An enabled card with positive text; a tap still goes through the shared listener, which may open
 * an improvement flow.
 */
class WiFi_All_Good : WiFi_CardModel() {
    override val imageId: Int
        get() = R.drawable.ic_signal_strength_high
    override val mainTitle: Int
        get() = R.string.str_network_healt_wifi_label
    override val secondaryTitle: Int
        get() = R.string.str_network_health_wifi_good
    override val isSecondaryLabel: Boolean
        get() = false
    override val isEnabled: Boolean
        get() = true
    override val secondaryTitleColor: Int
        get() = R.color.positive_txt

}
