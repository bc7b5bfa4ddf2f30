/*
 * Entry activity that records an optional notification type from its launch intent, starts the
 * onboarding activity and finishes itself. If any exception is thrown along the way, the activity
 * still finishes. The SMAPI activity name is registered in either case.
 */
package belnetor.dma.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.notification.NotificationManager;
import belnetor.dma.models.obj_.notification.DMANotification;
import belnetor.dma.ui.onboarding.OnboardingActivity;

/**
 * Initial screen for onboarding pageflow
 */
public class SplashScreen extends AppCompatActivity {

    private final String TAG = "SplashScreen";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getIntent().getExtras() != null) {

                // A missing NOTIFICATION_TYPE_ID yields null and is skipped. An extra of another
                // type fails the cast and ends in the catch block, before onboarding starts.
                DMANotification.Type dmaNotificationType = (DMANotification.Type) getIntent().getSerializableExtra("NOTIFICATION_TYPE_ID");
                if (dmaNotificationType != null) {
                    NotificationManager.getInstance().setOpenedDMANotification(getResources(), dmaNotificationType);
                }
            }

            startActivity(new Intent(this, OnboardingActivity.class));

            // Finishing removes the splash, so backing out of onboarding does not return to it.
            finish();
        } catch (Exception e) {
            finish();
        }

        //register screen name for SMAPI
        SmapiManager.setActivityName(SplashScreen.class, "App starting screen");
    }


}
