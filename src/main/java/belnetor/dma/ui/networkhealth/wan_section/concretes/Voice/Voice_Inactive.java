/*
 * Voice-status card model for the inactive state, with the shared voice status title and an
 * inactive label in the negative text colour.
 */
package belnetor.dma.ui.networkhealth.wan_section.concretes.Voice;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.networkhealth.wan_section.abstracts.CardModel;

public class Voice_Inactive extends CardModel {

    public Voice_Inactive(){
        mainTitle = R.string.network_health_voice_status;
        secondaryTitle = R.string.network_health_inactive;
        secondaryTitleColor = R.color.negative_txt;
    }
}
