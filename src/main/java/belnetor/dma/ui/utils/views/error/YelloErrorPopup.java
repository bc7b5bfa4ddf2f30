/*
 * Shows a popup-style error banner: a RelativeLayout that inflates its own card layout and offers
 * setters for the message, two optional styled side buttons, an OK action button, the card colour
 * and the icon. Every constructor runs the same init, which inflates the layout into this view,
 * caches the child views in fields and tags them for automated tests. All setters can therefore be
 * called right after construction, and each one changes only the views it touches, so callers set
 * up the popup piece by piece in any order.
 */
package belnetor.dma.ui.utils.views.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * ad-hoc Popup style view for ERRORS
 * it provides some standard error features,
 * only used messages retrieving from constants (like error string id)
 */

public class YelloErrorPopup extends RelativeLayout {

    /**
     * Found once in init and used by every setter without a null check, so the inflated layout
     * must contain each of these ids.
     */
    private CardView eCard;
    private TextView eDescription;
    private SourceButton eLeftbutton;
    private SourceButton eRightbutton;
    private AppCompatButton eActionButton;
    private AppCompatImageView eIcon;

    public YelloErrorPopup(Context context) {
        super(context);
        init();
    }

    public YelloErrorPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YelloErrorPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the inflated layout to this view as its parent, so the lookups below search
        // inside it.
        inflate(getContext(), R.layout.error_message_layout, this);
        eCard = this.findViewById(R.id.error_card);
        eDescription = this.findViewById(R.id.error_desc);
        eLeftbutton = this.findViewById(R.id.error_left_button);
        eRightbutton = this.findViewById(R.id.error_right_button);
        eIcon = this.findViewById(R.id.error_icon);
        eActionButton = this.findViewById(R.id.error_action_button);
        // Runs after all lookups because it uses the description, the action button and both side
        // buttons.
        setIdsForAutomaticTests();
    }

    private void setIdsForAutomaticTests() {
        ViewUtils.setInfoForAutomaticTest(eDescription, "custom_top_popup_description_label");
        ViewUtils.setInfoForAutomaticTest(eActionButton, "custom_top_popup_action_button");

        eLeftbutton.setIdForAutomaticTests("custom_top_popup_left_button");
        eRightbutton.setIdForAutomaticTests("custom_top_popup_right_button");
    }

    /**
     * messageId is a string resource id, passed directly to TextView.setText(int).
     */
    public void setUpErrorDescription(int messageId){
        eDescription.setText(messageId);
    }

    /**
     * The left button is made visible only here; if this is never called, the button keeps the
     * visibility it has in the layout.
     */
    public void setUpLeftButton(SourceButtonType buttonType,int messageId){
        eLeftbutton.setup(buttonType, messageId);
        eLeftbutton.setVisibility(VISIBLE);
    }

    public void setUpRightButton(SourceButtonType buttonType,int messageId){
        eRightbutton.setup(buttonType, messageId);
        eRightbutton.setVisibility(VISIBLE);
    }

    public void setOnLeftButtonClickListener(OnClickListener listener) {
        eLeftbutton.setOnClickListener(listener);
    }

    public void setOnRightButtonClickListener(OnClickListener listener) {
        eRightbutton.setOnClickListener(listener);
    }

    /**
     * OK shows the action button with the shared OK label and attaches the listener only when one
     * is given, so passing null leaves any earlier listener in place. NONE hides the button with
     * GONE so it takes no space, and CANCEL reaches the same branch through default.
     */
    public void setAction(ActionType actionType, OnClickListener actionButtonClickListener) {
        switch (actionType) {
            case OK:
                eActionButton.setText(R.string.custom_dialog_ok);
                eActionButton.setVisibility(View.VISIBLE);
                if (actionButtonClickListener != null) {
                    eActionButton.setOnClickListener(actionButtonClickListener);
                }
                break;
            case NONE:
            default:
                eActionButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * BLACK and BLUE_LIGHT each map to their own colour resource; YELLOW and any other value fall
     * through to the dark yellow default. Colours are resolved with a null theme.
     */
    public void setColor(Color color) {
        switch (color) {
            case BLACK:
                eCard.setCardBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.vodafone_black_light, null));
                break;
            case BLUE_LIGHT:
                eCard.setCardBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.vodafone_blue_light, null));
                break;
            default:
                eCard.setCardBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.vodafone_yellow_dark, null));
                break;
        }

    }

    /**
     * FON_OFF and FON_ON replace the drawable; ALERT does nothing, so the image from the layout or
     * an earlier call stays.
     */
    public void setIcon(Icon icon) {
        switch (icon) {
            case FON_OFF:
                eIcon.setImageResource(R.drawable.ic_no_wifi_white);
                break;
            case FON_ON:
                eIcon.setImageResource(R.drawable.ic_wifi_broadband_white);
                break;
            case ALERT:
            default:

                break;
        }

    }

    /**
     * CANCEL has no branch of its own in setAction and is treated like NONE.
     */
    public enum ActionType {NONE, OK, CANCEL}

    public enum Color {YELLOW, BLUE_LIGHT, BLACK}

    public enum Icon {ALERT, FON_OFF, FON_ON}

}
