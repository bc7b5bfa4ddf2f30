/*
 * Lists the topics on the give-feedback screen and maps each one to its resources: a title string
 * id, whether it expands into a numbered list, and the string array for that list. The two methods
 * split the topics the same way. The five topics that report a numbered list are exactly the five
 * that have a description array. BROADCAST_SERVICE and APP_FEEDBACK have neither, and the adapter
 * acts on them directly when they are tapped.
 */
package belnetor.dma.ui.home.feedback;

import android.content.res.Resources;

import com.ixvoza.superconnect.R;

public enum FeedbackTopicsName {
    ASSOCIATION, REMOTE_ACCESS, PHONE, DIAGNOSTIC, OTHER, BROADCAST_SERVICE, APP_FEEDBACK;

    /**
     * Every constant has its own case, so no current value reaches the 0 default; callers pass the
     * id straight to setText or getString.
     */
    public int getTitle() {
        switch (this) {
            case PHONE:
                return R.string.str_give_feedback_topic_title_phone;
            case ASSOCIATION:
                return R.string.str_give_feedback_topic_title_association;
            case REMOTE_ACCESS:
                return R.string.str_give_feedback_topic_title_remote_access;
            case DIAGNOSTIC:
                return R.string.str_give_feedback_topic_title_diagnostic;
            case OTHER:
                return R.string.str_give_feedback_topic_title_other;
            case BROADCAST_SERVICE:
                return R.string.str_give_feedback_broadband_service_topic_title;
            case APP_FEEDBACK:
                return R.string.str_give_feedback_app_feedback_topic_title;
            default:
                return 0;
        }
    }

    /**
     * True for exactly the topics whose getDescriptions returns an array, so callers check this
     * before they build a description list.
     */
    public boolean haveNumeratedListDescription() {
        switch (this) {
            case PHONE:
            case ASSOCIATION:
            case REMOTE_ACCESS:
            case DIAGNOSTIC:
            case OTHER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns null for BROADCAST_SERVICE and APP_FEEDBACK; the suppression covers that null
     * default. Each call reads the array again from the given Resources.
     */
    @SuppressWarnings("ConstantConditions")
    public String[] getDescriptions(Resources resources) {
        switch (this) {
            case PHONE:
                return resources.getStringArray(R.array.give_feedback_topic_phone_description);
            case ASSOCIATION:
                return resources.getStringArray(R.array.give_feedback_topic_association_description);
            case REMOTE_ACCESS:
                return resources.getStringArray(R.array.give_feedback_topic_remote_access_description);
            case DIAGNOSTIC:
                return resources.getStringArray(R.array.give_feedback_topic_diagnostic_description);
            case OTHER:
                return resources.getStringArray(R.array.give_feedback_topic_other_description);
            default:
                return null;
        }
    }


}
