package belnetor.dma.ui.more;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.ui.home.new_home.HomeFragment_new;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The DE build opens its FAQ in the browser at the configured address; without the configuration the FAQ entry
 * of the dashboard opens nothing and the dashboard stays.
 */
@RunWith(AppTestRunner.class)
public class FaqJobTest {

    @Test
    public void faqWithoutConfiguredAddressOpensNothing() throws Exception {
        AppSession app = new AppSession().onboarded();

        app.click("home_faq_button");

        assertNotNull(app.screen(), app.fragment(HomeFragment_new.class));
        assertTrue(app.left().isEmpty());
    }
}
