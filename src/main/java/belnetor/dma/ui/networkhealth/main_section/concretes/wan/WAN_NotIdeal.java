/*
 * WAN card for the medium state: WAN icon and label, the medium-state subtitle in the neutral text
 * colour, no secondary label, card enabled.
 */
package belnetor.dma.ui.networkhealth.main_section.concretes.wan;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.networkhealth.main_section.abstracts.WAN_CardModel;

public class WAN_NotIdeal extends WAN_CardModel {
    public WAN_NotIdeal() {
        imageId = R.drawable.ic_wan;
        mainTitle = R.string.network_health_wan_label;
        secondaryTitle = R.string.network_health_state_medium_subtitle;
        secondaryTitleColor = R.color.neutral_txt;
        isSecondaryLabel = false;
        isEnabled = true;
    }
}
