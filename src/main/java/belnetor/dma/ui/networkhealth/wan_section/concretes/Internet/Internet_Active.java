/*
 * Internet line status card showing the active subtitle in the positive text colour.
 */
package belnetor.dma.ui.networkhealth.wan_section.concretes.Internet;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.networkhealth.wan_section.abstracts.CardModel;

public class Internet_Active extends CardModel {
    public Internet_Active() {
        mainTitle = R.string.network_health_internet_line_status;
        secondaryTitle = R.string.network_health_active;
        secondaryTitleColor = R.color.positive_txt;
    }
}
