/*
 * Card base class whose click opens WANFragment as a secondary screen, with arguments built from
 * the network summary.
 */
package belnetor.dma.ui.networkhealth.main_section.abstracts;

import android.content.Context;
import android.view.View;

import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.ui.networkhealth.wan_section.fragments.WANFragment;
import belnetor.dma.ui.utils.SecondaryFragmentManager;

public abstract class WAN_CardModel extends CardModel {

    @Override
    public View.OnClickListener getOnClickListener(Context context, CPE_NetworkSummary cpeNetworkSummary) {
        // The summary is captured when the listener is made, so a newer summary reaches the WAN
        // screen only after the card is bound again.
        return v -> {
            SecondaryFragmentManager.showSecondaryFragment(
                    WANFragment.class.getName(),
                    WANFragment.getFragmentArguments(cpeNetworkSummary),
                    context);
        };
    }
}
