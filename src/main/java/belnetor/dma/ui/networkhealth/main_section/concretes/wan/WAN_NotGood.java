/*
 * WAN card for the bad state: WAN icon and label, the bad-state subtitle in the negative text
 * colour, no secondary label, card enabled.
 */
package belnetor.dma.ui.networkhealth.main_section.concretes.wan;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.networkhealth.main_section.abstracts.WAN_CardModel;

public class WAN_NotGood extends WAN_CardModel {
    public WAN_NotGood() {
        imageId = R.drawable.ic_wan;
        mainTitle = R.string.network_health_wan_label;
        secondaryTitle = R.string.network_health_state_bad_subtitle;
        secondaryTitleColor = R.color.negative_txt;
        isSecondaryLabel = false;
        isEnabled = true;
    }
}
