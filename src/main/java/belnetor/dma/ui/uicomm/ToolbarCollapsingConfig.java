/*
 * Describes the header of a collapsing toolbar: a title, a rounded flag, and one icon given as an
 * int resource, a Bitmap or a Drawable depending on the constructor used. Each constructor sets
 * exactly one icon source and leaves the others at 0 or null. The Bitmap and Drawable forms also
 * take string ids for the title and the image.
 */
package belnetor.dma.ui.uicomm;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ToolbarCollapsingConfig {
    private final String title;
    private final boolean rounded;
    private int icon;
    /**
     * No constructor sets more than one of icon, bitmapIcon and drawableIcon.
     */
    private Bitmap bitmapIcon = null;
    private Drawable drawableIcon = null;
    private String titleId;
    private String drawableId;

    /**
     * With this form, titleId and drawableId stay null and the image fields stay null.
     */
    public ToolbarCollapsingConfig(String text, int iconResource, boolean isProfile) {
        this.title = text;
        this.icon = iconResource;
        // The rounded flag comes straight from the isProfile argument.
        this.rounded = isProfile;
    }

    public ToolbarCollapsingConfig(String text, Drawable drawableIcon, boolean isProfile,  String titleId, String drawableId) {
        this.title = text;
        this.drawableIcon = drawableIcon;
        this.rounded = isProfile;
        this.titleId = titleId;
        this.drawableId = drawableId;
    }

    public ToolbarCollapsingConfig(String text, Bitmap bitmapIcon, boolean isProfile,  String titleId, String drawableId) {
        this.title = text;
        this.bitmapIcon = bitmapIcon;
        this.rounded = isProfile;
        this.titleId = titleId;
        this.drawableId = drawableId;
    }

    public Bitmap getBitmapIcon() {
        return bitmapIcon;
    }

    public Drawable getDrawableIcon() {
        return drawableIcon;
    }

    public String getDrawableId() {
        return drawableId;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleId() {
        return titleId;
    }

    /**
     * True as soon as any icon source is set. An int constructor given 0, or a Bitmap or Drawable
     * constructor given null, yields false.
     */
    public boolean isIconAvailable() {
        return icon != 0 || bitmapIcon != null || drawableIcon != null;
    }

    public boolean isRounded() {
        return rounded;
    }
}
