/*
 * Base screen for asking for or explaining a runtime permission, using one shared layout with a
 * title, subtitle, image and two buttons. Subclasses supply the request code, the permission list
 * and the button actions. Each button click runs the subclass action and then sends a KPI event
 * whose label comes from the concrete subclass type. Results go to the host activity when it
 * implements `OnPermissionRequest`; otherwise the activity is finished. Four flags drive a small
 * state machine in `onResume` that handles a denial, a trip to the system settings, and a return
 * from the background.
 */
package belnetor.dma.ui.permissions.abstracts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.superconnect.R;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.permissions.PermissionManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.permissions.concretes.OnPermissionRequest;
import belnetor.dma.ui.permissions.concretes.missing.MissingCameraPermission;
import belnetor.dma.ui.permissions.concretes.missing.MissingContactsPermission;
import belnetor.dma.ui.permissions.concretes.missing.MissingGalleryPermission;
import belnetor.dma.ui.permissions.concretes.missing.MissingGeolocationPermission;
import belnetor.dma.ui.permissions.concretes.missing.MissingMicrophonePermission;
import belnetor.dma.ui.permissions.concretes.requests.RequestCameraPermission;
import belnetor.dma.ui.permissions.concretes.requests.RequestContactsPermission;
import belnetor.dma.ui.permissions.concretes.requests.RequestDataGatheringPermission;
import belnetor.dma.ui.permissions.concretes.requests.RequestGalleryPermission;
import belnetor.dma.ui.permissions.concretes.requests.RequestGeolocationPermission;
import belnetor.dma.ui.permissions.concretes.requests.RequestMicrophonePermission;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public abstract class PermissionManagerBaseFragment  extends BaseFragment {

    /**
     * Public so subclasses can fill in the text, image and button labels after `onCreateView`.
     */
    public AppCompatTextView title;
    public AppCompatTextView subTitle;
    public SourceButton redButton;
    public SourceButton whiteButton;
    public AppCompatImageView imageView;
    /**
     * Null when the host activity does not implement `OnPermissionRequest`; results and back
     * presses then finish the activity instead.
     */
    private OnPermissionRequest listener;
    public FragmentUiConfig uiConfig;

    private boolean checkPermissionStatusAfterForeground = false;
    private boolean isPermissionDenied = false;
    private boolean settingsOpening = false;
    private boolean settingsOpened = false;

    //region KPI section
    private String getPermissionToString(){
        // Maps the concrete subclass to a KPI label. Subclasses not listed here get null, which
        // suppresses the event in `sendSmapiEvent`.
        if( this instanceof RequestCameraPermission ||
                this instanceof MissingCameraPermission )
            return "takePhoto";

        else if( this instanceof RequestContactsPermission ||
                this instanceof MissingContactsPermission )
            return "contacts";

        else if( this instanceof RequestDataGatheringPermission )
            return "dataGathering";

        else if( this instanceof RequestGalleryPermission ||
                this instanceof MissingGalleryPermission)
            return "mediaGallery";

        else if( this instanceof RequestGeolocationPermission ||
                this instanceof MissingGeolocationPermission)
            return "localization";

        else if( this instanceof RequestMicrophonePermission ||
                this instanceof MissingMicrophonePermission)
            return "microphone";

        return null;

    }

    /**
     * Appends "_yes" only for `KPIFeature.Yes` and "_no" for anything else. For example, a camera
     * subclass whose top button is pressed sends "takePhoto_yes".
     */
    private void sendSmapiEvent(KPIFeature feature){
        String permissionName;
        if( (permissionName = getPermissionToString()) != null ){
            if( feature == KPIFeature.Yes ){ permissionName += "_yes";}
            else {permissionName += "_no";}

            KPIAppUsage appUsage = new KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Permission,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    feature,
                    permissionName);
            SmapiManager.trackEvent(appUsage, SmapiManager.UIeventElement.BUTTON);
        }
    }
    // endregion

    public abstract int getPermissionRequestCode();

    /**
     * Bound to the red top button; its click is tracked as Yes.
     */
    public abstract void onTopButtonClicked();

    /**
     * Bound to the white bottom button; its click is tracked as No.
     */
    public abstract void onBottomButtonClicked();

    /**
     * Called from `onResume` after a denial has been recorded by `onPermissionDenied`.
     */
    public abstract void onRequestedPermissionDenied(int permissionRequestCode, String[] permissions);

    public abstract String[] getRequiredPermissions();

    private void setUIReferences(View rootViewInflated) {
        this.title = rootViewInflated.findViewById(R.id.permission_manager_fragment_main_title);
        this.subTitle = rootViewInflated.findViewById(R.id.permission_manager_fragment_subtitle);
        // The white button is the bottom action view and the red button is the top one.
        this.whiteButton = rootViewInflated.findViewById(R.id.action_button_bottom);
        this.redButton = rootViewInflated.findViewById(R.id.action_button_top);
        this.imageView = rootViewInflated.findViewById(R.id.permission_manager_fragment_image);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A cast failure is expected when the host activity does not implement the interface,
            // and it leaves the listener null.
            this.listener = (OnPermissionRequest) getActivity(this);
        } catch (ClassCastException e) {
            listener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootViewInflated = inflater.inflate(R.layout.permission_manager_fragment,container,false);


        //region setting up references to UI elements
        setUIReferences(rootViewInflated);
        //endregion

        //region setup UI elements
        this.redButton.setOnClickListener(clickedView -> {
            // The subclass action runs before the KPI event is sent.
            onTopButtonClicked();
            sendSmapiEvent(KPIFeature.Yes);
        });

        this.whiteButton.setOnClickListener(clickedView -> {
            onBottomButtonClicked();
            sendSmapiEvent(KPIFeature.No);
        });
        //endregion

        return rootViewInflated;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public String onPermissionDenied(int requestCode, String deniedPermission) {
        super.onPermissionDenied(requestCode, deniedPermission);
        // The request code is recorded as already asked whether the result is a denial or a grant.
        AppConfigurator.setFirstTimePermissionsRequest(requestCode);
        // The denial is not reported here; the next `onResume` passes it to
        // `onRequestedPermissionDenied`.
        isPermissionDenied = true;
        return "";
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] requiredPermissions) {
        super.onPermissionGranted(requestCode, requiredPermissions);

        AppConfigurator.setFirstTimePermissionsRequest(requestCode);
        // Grants are forwarded at once with `successful` set to true.
        onPermissionRequestResult(requestCode, true);
    }

    /**
     * Routes a result to the listener, or finishes the activity when there is no listener.
     */
    public void onPermissionRequestResult(int requestCode, boolean successful) {
        if(listener != null){
            listener.onPermissionRequestResult(requestCode, successful);
        } else{
            Activity activity = getActivity();
            if(activity != null){
                activity.finish();
            }
        }
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Permission;
    }

    public void onClosePermissionWithBack() {

        if (listener != null)
            listener.onBackButtonPressed();
        else {
            Activity activity = getActivity();
            if(activity != null){
                activity.finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A recorded denial takes precedence over every other flag on each resume until
        // `showMissingPermissionFragment` clears it.
        if(isPermissionDenied) {
            onRequestedPermissionDenied(getPermissionRequestCode(), getRequiredPermissions());
        }else if(settingsOpened) {
            // After a settings trip, the next resume reports the real permission state, whether
            // granted or not, exactly once.
            settingsOpened =false;
            // Posting defers the callback until after `onResume` returns, so the listener does not
            // act while the fragment is still resuming.
            new Handler().post(() -> onPermissionRequestResult(getPermissionRequestCode(), PermissionManager.hasPermissions(getRequiredPermissions())));
        }else if(checkPermissionStatusAfterForeground) {
            String[] requiredPermissions = getRequiredPermissions();
            // On a return from the background, only a grant is reported; a permission that is
            // still missing reports nothing here.
            if(requiredPermissions != null &&  PermissionManager.hasPermissions(requiredPermissions)) {
                new Handler().post(() -> onPermissionRequestResult(getPermissionRequestCode(), true));
            }
            // Returning from settings first converts `settingsOpening` into `settingsOpened`, so
            // the result is delivered on the following resume.
            if(settingsOpening){
                settingsOpening = false;
                settingsOpened = true;
            }
        } else {
            // The first resume after creation only arms the background check; nothing is reported.
            checkPermissionStatusAfterForeground = true;
        }
    }

    /*** Open the app's Settings window to check permissions ***/
    public void openSettings() {
        // This flag is read by `onResume` when the user comes back from the settings screen.
        settingsOpening = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", AppConfigurator.getAppContext()
                .getPackageName(), null);
        intent.setData(uri);
        // The system settings page for this package is opened as a separate task.
        startActivityForResult(intent, 502);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showMissingPermissionFragment(String fragment, Bundle bundle) {
        // Clearing both flags means the next resume only re-arms the background check and does not
        // report the denial again.
        this.isPermissionDenied = false;
        this.checkPermissionStatusAfterForeground = false;
        SecondaryFragmentManager.showSecondaryFragment(fragment,bundle,getContext());
    }

}
