/*
 * Registers a mail compose activity for mailto SENDTO intents in Robolectric's package manager,
 * onboards, then presses like and dislike, confirming each with the dialog's second button. It
 * then checks the two intents that left the app, in order.
 */
package belnetor.dma.ui.home.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 42: "like" on the dashboard leads to the app's page in the store; "dislike" (DE: no chat, no topics) to an
 * e-mail, on a phone with a mail app, that carries the app's predefined report.
 */
@RunWith(AppTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void likeOpensTheStoreAndDislikeWritesAnEmail() throws Exception {
        // The dislike path needs a mail app to resolve to. The filter needs the DEFAULT category
        // and the mailto scheme to match an implicit SENDTO mailto intent.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("mailto");
        // The activity is added before its filter, and both are in place before the session
        // starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, sendTo);
        AppSession app = new AppSession().onboarded();

        app.click("button_like").click("custom_dialog_button_2");
        app.click("button_dislike").click("custom_dialog_button_2");

        List<Intent> left = app.left();
        // Exactly two intents: the store page first, the mail second, whose report text must not
        // be empty.
        assertEquals(2, left.size());
        assertEquals("com.android.vending", left.get(0).getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixvoza.superconnect", left.get(0).getDataString());
        assertEquals(Intent.ACTION_SENDTO, left.get(1).getAction());
        assertTrue(left.get(1).getStringExtra(Intent.EXTRA_TEXT), left.get(1).getStringExtra(Intent.EXTRA_TEXT).length() > 0);
    }
}
