package belnetor.dma.ui.demo;

import belnetor.dma.AppSession;
import belnetor.dma.AppTestRunner;
import belnetor.dma.ui.utils.views.SpinnerInputView;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DemoJobTest {

    private static void choose(AppSession app, String id, String prop) throws Exception {
        String v = System.getProperty(prop);
        if (v != null) {
            ((SpinnerInputView) app.view(id)).setSpinnerSelection(Integer.parseInt(v));
            app.settle();
        }
    }

    @Test
    public void explore() throws Exception {
        AppSession app = new AppSession(3000, 120).launch(DemoConfigActivity.class);
        choose(app, "demo_config_vox_model_spinner", "demo.model");
        choose(app, "demo_config_swat_spinner", "demo.swat");
        choose(app, "demo_config_swat_extenders", "demo.ext");
        choose(app, "demo_config_network_health", "demo.nh");
        choose(app, "demo_config_show_onboarding", "demo.skip");
        choose(app, "demo_config_onboarding", "demo.step");
        choose(app, "demo_config_onboarding_error", "demo.err");
        System.out.println(app.screen());
        app.click("demo_config_continue_button");
        System.out.println("AFTER CONTINUE\n" + app.screen());
        String[] next = System.getProperty("clicks", "").split(",");
        for (String id : next) {
            if (id.isEmpty()) continue;
            if (app.view(id) != null) app.click(id); else System.out.println("NO " + id);
            System.out.println("S:" + id + "\n" + app.screen());
        }
        for (int i = 0; i < 2; i++) { app.settle(); System.out.println("AGAIN\n" + app.screen()); }
        app.save(new java.io.File("/work/tools/j-demo/demo.png"));
    }
}
