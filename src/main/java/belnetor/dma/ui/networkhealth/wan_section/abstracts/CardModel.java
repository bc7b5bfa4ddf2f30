/*
 * Base for WAN-section cards: it holds resource ids for the title, the subtitle and the subtitle
 * colour, which subclass constructors set.
 */
package belnetor.dma.ui.networkhealth.wan_section.abstracts;

public abstract class CardModel {
    public int mainTitle;
    public int secondaryTitle;
    public int secondaryTitleColor;

    public int getMainTitle()              { return mainTitle;  }
    public int getSecondaryTitle()         { return secondaryTitle; }
    public int getSecondaryTitleColor()    {return secondaryTitleColor;}
}
