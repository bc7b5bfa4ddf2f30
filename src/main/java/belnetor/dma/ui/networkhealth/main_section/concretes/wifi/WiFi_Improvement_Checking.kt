package belnetor.dma.ui.networkhealth.main_section.concretes.wifi

import com.ixvoza.superconnect.R
import belnetor.dma.ui.networkhealth.main_section.abstracts.WiFi_CardModel

class WiFi_Improvement_Checking : WiFi_CardModel() {
    override val imageId: Int
        get() = R.drawable.ic_signal_strength_high
    override val mainTitle: Int
        get() = R.string.str_network_healt_wifi_label
    override val secondaryTitle: Int
        get() = R.string.str_network_health_checking_improvements
    override val isSecondaryLabel: Boolean
        get() = false
    /**
     * This is the only Wi-Fi card here reported as disabled while improvements are being checked.
     */
    override val isEnabled: Boolean
        get() = false
    override val secondaryTitleColor: Int
        get() = R.color.primary_txt

}
