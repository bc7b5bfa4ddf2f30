/*
 * Runs a queue of permission request codes from the launching intent, showing one permission
 * screen at a time and collecting a granted flag per code. onCreate seeds a false result for every
 * code and starts the queue; each screen reports through onPermissionRequestResult, which records
 * the flag and advances. The queue's head is removed on each step, so the activity returns
 * RESULT_OK with the results once it empties, RESULT_CANCELED when the extras are absent or a
 * screen can't be shown, and the back code when a screen reports back. The static helpers build
 * the extras bundle used to start it.
 */
package belnetor.dma.ui.permissions.concretes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvoza.superconnect.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import belnetor.dma.BaseActivity;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.core.permissions.PermissionManager;
import belnetor.dma.models.obj_.PermissionResult;
import belnetor.dma.ui.permissions.abstracts.PermissionManagerBaseFragment;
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

public class PermissionActivity extends BaseActivity implements OnPermissionRequest {

    /**
     * One entry per requested code, in request order, created false in onCreate and changed by
     * updatePermissionResult; returned whole as the "results" extra, so codes that never get a
     * screen come back false.
     */
    private ArrayList<PermissionResult> results = new ArrayList<>(0);
    /**
     * Pending request codes read from the extras, null until onCreate runs; consumed from the
     * front, so its size is the number of screens still to go.
     */
    private ArrayList<Integer> requests;
    /**
     * Result code for leaving the flow by back, distinct from RESULT_OK (-1) and RESULT_CANCELED
     * (0) so the starter can tell the three outcomes apart.
     */
    private static final int BACK_ACTION = 100;


    //**********************************************************************************************************************************************
    //**************************************************************** PRIVATE METHODS **************************************************************
    //**********************************************************************************************************************************************


    /**
     * Finish the activity returning a back action result to the starter
     */
    private void finishWithBack() {
        Intent info = new Intent();
        Bundle conf = new Bundle();
        // The "SECOND TIME" flag is the only extra on this path; the results gathered so far are
        // not returned.
        conf.putBoolean("SECOND TIME", true);
        info.putExtras(conf);
        setResult(BACK_ACTION, info);
        finish();
    }

    /**
     * Finish the activity returning a {@link android.app.Activity#RESULT_CANCELED} operation
     * to the starter
     */
    private void finishWithError() {
        // The intent carries no extras, so the starter gets no results on this path.
        Intent info = new Intent();
        setResult(RESULT_CANCELED, info);
        finish();
    }

    /**
     * Finish the activity returning a {@link android.app.Activity#RESULT_OK} operation
     * to the starter
     */
    private void finishWithResult() {
        Bundle results = new Bundle();
        // Every entry is sent, including those still false because the user skipped them or their
        // code had no screen.
        results.putParcelableArrayList("results", this.results);
        Intent info = new Intent();
        info.putExtras(results);
        setResult(RESULT_OK, info);
        finish();
    }

    /**
     * Gets bundle param with a list of permission requests
     *
     * @param permissionRequests permission requests
     * @return bundle with permission request
     */
    public static Bundle getBundle(ArrayList<Integer> permissionRequests) {
        // The list goes under "PERMISSION_REQUESTS", the key onCreate reads; a bundle without it
        // makes the activity cancel at once.
        Bundle b = new Bundle();
        b.putIntegerArrayList("PERMISSION_REQUESTS", permissionRequests);
        return b;
    }

    /**
     * Gets the concrete {@link PermissionManagerBaseFragment} to the corresponding
     * permission request
     *
     * @param permissionRequest permission request
     * @return {@link PermissionManagerBaseFragment} concrete
     */
    private PermissionManagerBaseFragment getFragmentToShow(int permissionRequest) {
        PermissionManagerBaseFragment result;
        // Codes 301 to 305 first build the request screen, then ask PermissionManager, with that
        // screen's permissions and code, whether the request can be shown; if not, the matching
        // denied screen, which offers settings instead, replaces it. Code 306 always gets its
        // request screen, and any other code yields null, which the caller skips. For example 303
        // with a false answer gives MissingCameraPermission.
        switch (permissionRequest) {
            case 301:
                result = new RequestMicrophonePermission();
                if (!PermissionManager.shouldShowRequestPermission(this, result.getRequiredPermissions(), result.getPermissionRequestCode()))
                    result = new MissingMicrophonePermission();
                break;
            case 302:
                result = new RequestContactsPermission();
                if (!PermissionManager.shouldShowRequestPermission(this, result.getRequiredPermissions(), result.getPermissionRequestCode()))
                    result = new MissingContactsPermission();
                break;
            case 303:
                result = new RequestCameraPermission();
                if (!PermissionManager.shouldShowRequestPermission(this, result.getRequiredPermissions(), result.getPermissionRequestCode()))
                    result = new MissingCameraPermission();
                break;
            case 304:
                result = new RequestGalleryPermission();
                if (!PermissionManager.shouldShowRequestPermission(this, result.getRequiredPermissions(), result.getPermissionRequestCode()))
                    result = new MissingGalleryPermission();
                break;
            case 305:
                result = new RequestGeolocationPermission();
                if (!PermissionManager.shouldShowRequestPermission(this, result.getRequiredPermissions(), result.getPermissionRequestCode()))
                    result = new MissingGeolocationPermission();
                break;
            case 306:
                result = new RequestDataGatheringPermission();
                break;
            default:
                result = null;
                break;
        }

        return result;
    }

    /**
     * Gets next permission request to manage
     *
     * @return next request list element, or -1 out of the list
     */
    private int getNextPermissionToManage() {
        // -1 doubles as the end marker, so request codes must not be -1: such a code would end the
        // flow as if the queue were empty.
        int result = -1;
        if (requests != null && !requests.isEmpty()) {
            // remove(0) consumes the head, so each call advances the queue by one; requests [303,
            // 305] yields 303, then 305, then -1.
            result = requests.remove(0);
        }

        return result;
    }

    /**
     * Manages all the permission requests
     */
    private void manageNextPermissionRequest() {
        // Each call handles one code and shows its screen; the next step starts from the screen's
        // result callback, not from a loop here.
        int next = getNextPermissionToManage();
        if (next == -1)
            finishWithResult();
        else {
            PermissionManagerBaseFragment fragment = getFragmentToShow(next);
            // A null fragment means an unknown code and the recursive call skips it; each call
            // removes one element, so the recursion ends once the queue is empty.
            if (fragment != null) {
                try {
                    // Any exception from changeMainSection cancels the whole flow rather than
                    // skipping just this code.
                    changeMainSection(fragment);
                } catch (Exception ex) {
                    finishWithError();
                }
            } else
                manageNextPermissionRequest();
        }
    }

    /**
     * Updates the result of the given permission
     *
     * @param permission permission to update
     * @param result     result of the permission
     */
    private void updatePermissionResult(int permission, boolean result) {
        // Only the first entry with a matching code changes; if a code was requested twice, both
        // answers land on that first entry and the second stays false. A code with no entry is
        // ignored.
        for (PermissionResult r : results) {
            if (r.getPermission() == permission) {
                r.setResult(result);
                break;
            }
        }
    }

    //**********************************************************************************************************************************************
    //************************************************************** FACTORY METHODS ****************************************************************
    //**********************************************************************************************************************************************

    /**
     * Gets bundle param with a single permission request
     *
     * @param permissionRequest permission request
     * @return bundle with permission request
     */
    public static Bundle getBundle(int permissionRequest) {
        // Wraps a single code in a one-element list so it takes the same path as the list
        // overload.
        ArrayList<Integer> list = new ArrayList<>(1);
        list.add(permissionRequest);
        return getBundle(list);
    }

    /**
     * Gets next permission bundle request to be launched after the tutorial
     *
     * @return next permission request bundle
     */
    public static Bundle getAfterTutorialPermissionsRequests() {
        // Produces the same bundle as getDataGatheringPermission: both pass AppConfigurator's data
        // gathering request to getBundle.
        return getBundle(AppConfigurator.getDataGatheringPermissionRequest());
    }

    /**
     * Gets the data gathering permission bundle request
     *
     * @return data gathering permission request bundle
     */
    public static Bundle getDataGatheringPermission() {
        return getBundle(AppConfigurator.getDataGatheringPermissionRequest());
    }

    /**
     * Gets next permission bundle request to be launched after the onboarding
     *
     * @return next permission request bundle
     */
    public static Bundle getFirstOnboardingPermissionsRequests() {
        // The getBundle overload chosen depends on the type AppConfigurator returns for the
        // onboarding requests.
        return getBundle(AppConfigurator.getOnboardingPermissionsRequests());
    }

    //**********************************************************************************************************************************************
    //********************************************************************* LIFE CYCLE **************************************************************
    //**********************************************************************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permission);
        super.onCreate(savedInstanceState);
        // Absent extras, or a null or empty "PERMISSION_REQUESTS" list, finish with
        // RESULT_CANCELED and show no screen.
        Bundle conf = getIntent().getExtras();
        if (conf != null) {
            requests = conf.getIntegerArrayList("PERMISSION_REQUESTS");
            if (requests != null && !requests.isEmpty()) {
                // Results are seeded for every code before any screen appears, so the returned
                // list holds one entry per requested code, in request order, even for codes that
                // get skipped.
                for (int i : requests)
                    results.add(new PermissionResult(i, false));
                manageNextPermissionRequest();
            } else
                finishWithError();
        } else
            finishWithError();
    }

    //**********************************************************************************************************************************************
    //************************************************************ OVERRIDED METHODS ****************************************************************
    //**********************************************************************************************************************************************

    @Override
    public Class<? extends Activity> currentActivityClass() {
        return PermissionActivity.class;
    }

    @Override
    public String currentActivitySmapiName() {
        return "Permission activity";
    }

    @Override
    public Consumer<DMANavigationCL.StartUpStep> getNavigationListener() {
        // No start-up step needs handling here, so the listener ignores every step.
        return startUpStep -> { };
    }

    @Override
    public void onPermissionRequestResult(int request, boolean result) {
        // Recording comes first because advancing may finish the activity, and finishWithResult
        // reads the results at that moment.
        updatePermissionResult(request, result);
        manageNextPermissionRequest();
    }

    @Override
    public void onBackButtonPressed() {
        // A back press from any screen ends the whole flow, dropping the remaining requests and
        // the results gathered so far.
        finishWithBack();
    }

}
