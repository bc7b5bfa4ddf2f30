/*
 * Display data for one network-health card: drawable, string and color resource ids, whether the
 * secondary text appears as a rounded label, and whether the card is enabled. Subclasses decide
 * what a click does.
 */
package belnetor.dma.ui.networkhealth.main_section.abstracts;

import android.content.Context;
import android.view.View;

import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;

public abstract class CardModel {

    public int imageId;
    public int mainTitle;
    public int secondaryTitle;
    public int secondaryTitleColor;
    public boolean isSecondaryLabel;
    public boolean isEnabled;

    public int getImageId() {
        return imageId;
    }

    public int getMainTitle() {
        return mainTitle;
    }

    public int getSecondaryTitle() {
        return secondaryTitle;
    }

    public int getSecondaryTitleColor() {
        return secondaryTitleColor;
    }

    public boolean isSecondaryLabel() {
        return isSecondaryLabel;
    }

    /**
     * Gets the context and the summary from the adapter each time the card is bound.
     */
    public abstract View.OnClickListener getOnClickListener(Context context, CPE_NetworkSummary cpeNetworkSummary);

    public boolean isEnabled() {
        return isEnabled;
    }
}
