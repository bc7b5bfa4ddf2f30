/*
 * WAN card for the good state: WAN icon and label, the good-state subtitle in the positive text
 * colour, no secondary label, card enabled.
 */
package belnetor.dma.ui.networkhealth.main_section.concretes.wan;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.networkhealth.main_section.abstracts.WAN_CardModel;

public class WAN_AllGood extends WAN_CardModel {
    public WAN_AllGood() {
        imageId = R.drawable.ic_wan;
        mainTitle = R.string.network_health_wan_label;
        secondaryTitle = R.string.network_health_state_good_subtitle;
        secondaryTitleColor = R.color.positive_txt;
        isSecondaryLabel = false;
        isEnabled = true;
    }
}
