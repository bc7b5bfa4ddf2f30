/*
 * Voice-status card model that pairs the shared voice status title with an active label in the
 * positive text colour.
 */
package belnetor.dma.ui.networkhealth.wan_section.concretes.Voice;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.networkhealth.wan_section.abstracts.CardModel;

public class Voice_Active extends CardModel {

    public Voice_Active(){
        mainTitle = R.string.network_health_voice_status;
        secondaryTitle = R.string.network_health_active;
        secondaryTitleColor = R.color.positive_txt;
    }
}
