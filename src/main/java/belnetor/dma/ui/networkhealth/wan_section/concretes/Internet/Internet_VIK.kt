/*
 * A WAN-section card whose title, text and colour are set as fields in init rather than through
 * overridden getters.
 */
package belnetor.dma.ui.networkhealth.wan_section.concretes.Internet

import com.ixvoza.superconnect.R
import belnetor.dma.ui.networkhealth.wan_section.abstracts.CardModel

class Internet_VIK : CardModel() {
    init {
        super.mainTitle = R.string.network_health_internet_line_status
        super.secondaryTitle = R.string.network_health_vic
        super.secondaryTitleColor = R.color.neutral_txt
    }
}
