/*
 * Shows a top-anchored notification dialog with a title, a text and up to two action buttons
 * chosen by notification type, and closes itself after ten seconds on screen. newInstance packs
 * the values into the arguments bundle through getValues. onCreate reads them back under the same
 * keys, and onCreateView binds them to the layout. The timer is created in onResume and cancelled
 * in onPause, so each resume starts a fresh ten-second countdown. An action button closes the
 * dialog and passes a new DMANotification of the same type to
 * BaseApplication.onNotificationClicked.
 */
package belnetor.dma.ui.utils.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.ixvoza.superconnect.R;

import belnetor.dma.BaseApplication;
import belnetor.dma.models.obj_.notification.DMANotification;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.utils.views.ViewUtils;

public class NotificationDialog extends DialogFragment {

    private String title;
    private String text;
    private DMANotification.Type notificationType;
    private SectionsId sectionId;
    private CountDownTimer timer;

    // Create a timer of 10 seconds that will close the dialog when it will have finished
    private void createAndStartTimer() {
        int secondsDuration = 10;
        // Runs 10 × 1000 = 10000 ms with one tick per second; onTick does nothing, so only
        // onFinish matters.
        this.timer = new CountDownTimer(1000*secondsDuration, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                dismiss();
            }
        };
        timer.start();
    }

    /**
     * These keys must match the ones read in onCreate, or the values come back as defaults or
     * null.
     */
    private static Bundle getValues(SectionsId sectionId, String title, String text, DMANotification.Type type) {
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("TEXT", text);
        args.putSerializable("ID", sectionId);
        args.putSerializable("NOTIFICATION_TYPE", type);
        return args;
    }

    // Remove the dialog from the screen and create a DMANotification
    private void goToSection(DMANotification.Type type) {
        dismiss();
        // The dialog is dismissed first, so it is gone before the application acts on the
        // notification.
        BaseApplication.onNotificationClicked(
                new DMANotification(getResources(), type));
    }

    public static NotificationDialog newInstance(SectionsId sectionId, String title, String text, DMANotification.Type type) {
        NotificationDialog f = new NotificationDialog();
        // Values go in through arguments, so they are restored when the framework recreates the
        // fragment.
        f.setArguments(getValues(sectionId, title, text, type));
        return f;
    }

    private void setIdsForAutomaticTests(AppCompatTextView title, AppCompatTextView text, TextView button1, TextView button2) {
        ViewUtils.setInfoForAutomaticTest(title, "at_notification_dialog_title");
        ViewUtils.setInfoForAutomaticTest(text, "at_notification_dialog_text");
        ViewUtils.setInfoForAutomaticTest(button1, "at_notification_dialog_button_1");
        ViewUtils.setInfoForAutomaticTest(button2, "at_notification_dialog_button_2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing title or text falls back to an empty string.
        if (getArguments() != null) {
            title = getArguments().getString("TITLE", "");
            text = getArguments().getString("TEXT", "");
            sectionId = (SectionsId) getArguments().getSerializable("ID");
            notificationType = (DMANotification.Type) getArguments().getSerializable("NOTIFICATION_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.notification_dialog_fragment, container, false);

        // getDialog is null when the fragment is not shown as a dialog, and then the window setup
        // is skipped.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The window is pinned to the top and centred across its width, so it appears as a
                // banner.
                getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            }
        }

        AppCompatTextView titleTextView = v.findViewById(R.id.notification_dialog_title);
        AppCompatTextView textTextView = v.findViewById(R.id.notification_dialog_text);
        TextView button1 = v.findViewById(R.id.notification_dialog_button_1);
        TextView button2 = v.findViewById(R.id.notification_dialog_button_2);

        titleTextView.setText(title);
        textTextView.setText(text);

        // Types without a case leave both buttons in their layout state.
        switch (notificationType){
            case new_device:
                button1.setVisibility(View.VISIBLE);
                button1.setText(R.string.notification_button_title_new_device);
                button1.setOnClickListener(view -> goToSection(notificationType));
                break;
            case wifi_expired:
                button1.setVisibility(View.VISIBLE);
                button1.setText(R.string.notification_button_title_guest_expired);
                button1.setOnClickListener(view -> goToSection(notificationType));
                break;

            case super_wifi_available:
                button1.setVisibility(View.VISIBLE);
                button1.setText(R.string.notification_button_swat_set_superWifi);
                button1.setOnClickListener(view -> goToSection(notificationType));
                button2.setVisibility(View.VISIBLE);
                button2.setText(R.string.notification_dismiss_set_swat_button);
                // The second button only closes the dialog; it does not open any section.
                button2.setOnClickListener(view -> dismiss());
                break;
        }

        setIdsForAutomaticTests(titleTextView, textTextView, button1, button2);

        return v;
    }

    @Override
    public void onPause() {
        if (timer != null) {
            // Cancelling keeps onFinish from calling dismiss while the dialog is paused.
            timer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        createAndStartTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                if (getContext() != null) {
                    // The height is 163 dp converted to pixels for the current screen, and the
                    // width fills the parent.
                    int height = (int) ViewUtils.convertDpToPixel(163, getContext());
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }
    }
}
