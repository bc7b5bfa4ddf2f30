/*
 * Checks Android runtime permissions against the application context held by AppConfigurator. It
 * also reads per-permission results packed into an Intent under "results", and decides whether a
 * permission rationale should be shown. hasPermission wraps hasPermissions. Both report every
 * permission as granted on devices at API 22 or lower, where useRunTimePermissions is false.
 * shouldShowRequestPermission checks AppConfigurator's first-time flag before asking
 * ActivityCompat.
 */
package belnetor.dma.core.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.PermissionResult;

public class PermissionManager {
    public static boolean hasPermissions(String[] permissions) {
        Context context =  AppConfigurator.getAppContext();
        // Starts true only when a context exists, so a null context gives false whatever the array
        // holds, while an empty array with a context gives true.
        boolean rc = context!= null;

        if(context != null) {
            for (String permission : permissions) {
                // On API 22 or lower the first operand is false, so no permission is queried.
                // Otherwise the first denied permission stops the loop.
                if (useRunTimePermissions() && (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)) {
                    rc = false;
                    break;
                }
            }
        }
        return rc;
    }
    public static boolean isPermissionGranted(Intent data, int permission){
        if(data == null)
            return false;

        Bundle bundle = data.getExtras();
        if(bundle == null)
            return false;

        // The first entry whose integer permission code matches decides the answer, so later
        // duplicates are ignored. No match gives false.
        ArrayList<PermissionResult> permissionResults = bundle.getParcelableArrayList("results");
        if (permissionResults == null || permissionResults.isEmpty())
            return false;

        for(PermissionResult permissionResult: permissionResults)
            if(permissionResult.getPermission()==permission)
                return permissionResult.getResult();

        return false;
    }
    public static boolean shouldShowRequestPermission(Activity act, String []permissions,int permissionType){
        boolean rc = AppConfigurator.isFirstTimePermissionsRequest(permissionType);
        // On a first-time request the result stays true without consulting the system.
        if(rc){ // first time
        }
        else {// not the first time
            rc = true;
            // True only if every permission wants a rationale, so one false makes the whole result
            // false. A null array keeps true.
            if(permissions != null) {
                for (String permission : permissions) {
                    if (!shouldShowRequestPermission(act, permission)) {
                        rc = false;
                        break;
                    }
                }
            }
        }
        return rc;
    }
    private static boolean shouldShowRequestPermission(Activity act, String permission){

        boolean rc = true;
        // Without an Activity the rationale defaults to true.
        if(act != null)
            rc = ActivityCompat.shouldShowRequestPermissionRationale(act, permission);

        return rc;
    }


    public static boolean hasPermission(String permission){
        return hasPermissions(new String[]{permission});
    }
    private static boolean useRunTimePermissions(){
        // LOLLIPOP_MR1 is API 22, so runtime checks apply from API 23 upward.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

}
