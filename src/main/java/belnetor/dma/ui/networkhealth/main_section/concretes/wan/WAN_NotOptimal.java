/*
 * WAN card for the not-optimal state; it matches WAN_NotIdeal in icon, label, neutral colour and
 * flags, and differs only in its subtitle string.
 */
package belnetor.dma.ui.networkhealth.main_section.concretes.wan;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.networkhealth.main_section.abstracts.WAN_CardModel;

public class WAN_NotOptimal extends WAN_CardModel {
    public WAN_NotOptimal() {
        imageId = R.drawable.ic_wan;
        mainTitle = R.string.network_health_wan_label;
        secondaryTitle = R.string.str_network_health_state_medium_not_optimal_subtitle;
        secondaryTitleColor = R.color.neutral_txt;
        isSecondaryLabel = false;
        isEnabled = true;
    }
}
