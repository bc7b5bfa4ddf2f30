/*
 * Voice-status card model for the third voice state, with the network_health_vic label in the
 * neutral colour under the shared voice status title.
 */
package belnetor.dma.ui.networkhealth.wan_section.concretes.Voice;

import com.ixvoza.superconnect.R;

import belnetor.dma.ui.networkhealth.wan_section.abstracts.CardModel;

public class Voice_VIK extends CardModel {

    public Voice_VIK(){
        mainTitle = R.string.network_health_voice_status;
        secondaryTitle = R.string.network_health_vic;
        secondaryTitleColor = R.color.neutral_txt;
    }
}
