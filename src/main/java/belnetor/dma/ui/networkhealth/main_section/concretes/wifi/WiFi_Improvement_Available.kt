/*
 * Wi-Fi card shown when an improvement can be offered, using the high-signal icon with
 * neutral-coloured text. Its tap behaviour comes from WiFi_CardModel.
 */
package belnetor.dma.ui.networkhealth.main_section.concretes.wifi

import com.ixvoza.superconnect.R
import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.ui.networkhealth.main_section.abstracts.WiFi_CardModel

class WiFi_Improvement_Available : WiFi_CardModel() {
    override fun getImageId(): Int
        = R.drawable.ic_signal_strength_high
    override fun getMainTitle(): Int
        = R.string.str_network_healt_wifi_label
    override fun getSecondaryTitle(): Int
        = R.string.str_network_health_improvement_available_cell_label

    override fun getSecondaryTitleColor(): Int
        = R.color.neutral_txt

    /**
     * This is read on each call, so the secondary label appears only while SwatImprovementManager
     * reports the first passive-plus improvement.
     */
    override fun isSecondaryLabel(): Boolean
        = SwatImprovementManager.isFirstPassivePlusImprovement()
    override fun isEnabled(): Boolean
        = true
}
