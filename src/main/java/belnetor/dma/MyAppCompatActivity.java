package belnetor.dma;

import androidx.appcompat.app.AppCompatActivity;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;

/**
 * Base of the app's activities.
 */
public class MyAppCompatActivity extends AppCompatActivity {

    /**
     * Tracks that the user entered the given section when this screen came to the foreground.
     */
    protected void trackForegroundEvent(KPIAppUsage.KPISection section) {
        SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), section,
                KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Enter, null), SmapiManager.UIeventElement.FOREGROUND);
    }
}
