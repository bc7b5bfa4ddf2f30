package belnetor.dma;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import belnetor.dma.core.conf.AppConfigurator;

/**
 * Application base. Once the app is set up, it keeps AppConfigurator told whether the app is in
 * the background: it is while none of its activities is started.
 */
public class DmaApplication extends Application {

    private int startedActivities = 0;

    /**
     * Called by the subclass at the end of its onCreate, after AppConfigurator is initialised.
     */
    protected void onCreateCompleted() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    AppConfigurator.setAppInBackground(false);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // An activity stopped only to be re-created, e.g. on rotation, does not send the
                // app to the background.
                if (--startedActivities == 0 && !activity.isChangingConfigurations()) {
                    AppConfigurator.setAppInBackground(true);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
