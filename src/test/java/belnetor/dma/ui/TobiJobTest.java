package belnetor.dma.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The help button opens the support sheet over the dashboard. Without the configuration (no availability
 * answer, no link addresses) it offers neither chat nor hotline, and its FAQ link opens nothing and closes the sheet.
 */
@RunWith(AppTestRunner.class)
public class TobiJobTest {

    @Test
    public void supportSheetWithoutConfigurationOffersOnlyItsLinks() throws Exception {
        AppSession app = new AppSession().onboarded();

        app.click("tobi_button");
        assertTrue(app.screen(), app.shows("How can we help?") && app.shows("FAQ") && app.shows("Community"));
        assertNull(app.screen(), app.view("tobi_hotline_button"));
        assertNull(app.screen(), app.view("tobi_whatsapp_button"));

        app.click("tobi_faq_button");

        assertNull(app.screen(), app.view("tobi_close_button"));
        assertTrue(app.left().isEmpty());
    }
}
