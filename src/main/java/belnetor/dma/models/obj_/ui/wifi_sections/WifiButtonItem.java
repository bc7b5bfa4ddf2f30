/*
 * Holds the data for one button row: an int title, a String subtitle, and an optional band id,
 * time stamp, clickable flag, next-fragment target and test ids. Each constructor sets only the
 * fields it takes, so bandId stays 0, timeStamp stays null and isClickable stays true unless a
 * constructor sets them.
 */
package belnetor.dma.models.obj_.ui.wifi_sections;

import android.os.Bundle;

public class WifiButtonItem {


    private final int title;
    private final String subtitle;
    private int bandId;

    private String buttonId, subtitleId, titleId;
    private String fragmentName=null;
    private Bundle fragmentArgs=null;
    private String timeStamp;
    /**
     * Only the four-argument constructor with a band id can make a row non-clickable.
     */
    private boolean isClickable=true;

    public WifiButtonItem(int  title, String subtitle) {
        this.title=title;
        this.subtitle=subtitle;
    }

    public WifiButtonItem(int  title, String subtitle, int bandId) {
        this.title=title;
        this.subtitle=subtitle;
        this.bandId=bandId;
    }
    public WifiButtonItem(int  title, String subtitle, int bandId,boolean isClickable){
        this.title=title;
        this.subtitle=subtitle;
        this.bandId=bandId;
        this.isClickable=isClickable;
    }
    public WifiButtonItem(int  title, String subtitle, String timeStamp) {
        this.title=title;
        this.subtitle=subtitle;
        this.timeStamp=timeStamp;
    }

    public int  getBandId() {
        return bandId;
    }
    public String getButtonIdForAutomaticTests() {
        return buttonId;
    }
    public Bundle getFragmentArgs() {
        return fragmentArgs;
    }
    public String getFragmentName() {
        return fragmentName;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getSubtitleIdForAutomaticTests() {
        return subtitleId;
    }
    public String getTimeStamp() {
        return timeStamp;
    }
    public int getTitle() {
        return title;
    }
    public String getTitleIdForAutomaticTests() {
        return titleId;
    }
    public boolean isClickable() {
        return isClickable;
    }
    /**
     * Stores the three ids in the order title, subtitle, button; each getter returns null until
     * this is called.
     */
    public void setIdsForAutomaticTests(String titleId, String subtitleId, String buttonId) {
        this.titleId = titleId;
        this.subtitleId = subtitleId;
        this.buttonId = buttonId;
    }
    /**
     * Name and args both stay null until this is called, so a null name means no target was set.
     */
    public void setOnClickNextFragment(String fragmentName, Bundle fragmentArgs) {
        this.fragmentName = fragmentName;
        this.fragmentArgs = fragmentArgs;
    }
}
