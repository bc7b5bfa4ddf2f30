package belnetor.dma;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void appNameResolves() {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals("SuperConnect", c.getString(com.ixvoza.superconnect.R.string.app_name));
    }
}
