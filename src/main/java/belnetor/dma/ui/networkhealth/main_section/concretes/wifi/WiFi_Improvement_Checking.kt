/*
 * Wi-Fi card shown while improvements are still being checked, with the "checking" text in the
 * primary colour.
 */
package belnetor.dma.ui.networkhealth.main_section.concretes.wifi

import com.ixvoza.superconnect.R
import belnetor.dma.ui.networkhealth.main_section.abstracts.WiFi_CardModel

class WiFi_Improvement_Checking : WiFi_CardModel() {
    override fun getImageId(): Int
        = R.drawable.ic_signal_strength_high
    override fun getMainTitle(): Int
        = R.string.str_network_healt_wifi_label
    override fun getSecondaryTitle(): Int
        = R.string.str_network_health_checking_improvements
    override fun isSecondaryLabel(): Boolean
        = false
    /**
     * Unlike the other Wi-Fi cards, this one reports itself as not enabled during the check.
     */
    override fun isEnabled(): Boolean
        = false
    override fun getSecondaryTitleColor(): Int
        = R.color.primary_txt

}
