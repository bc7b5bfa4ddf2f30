/*
 * Internet line status card showing the inactive subtitle in the negative text colour.
 */
package belnetor.dma.ui.networkhealth.wan_section.concretes.Internet;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.networkhealth.wan_section.abstracts.CardModel;

public class Internet_Inactive extends CardModel {
    public Internet_Inactive() {
        mainTitle = R.string.network_health_internet_line_status;
        secondaryTitle = R.string.network_health_inactive;
        secondaryTitleColor = R.color.negative_txt;
    }
}
