/*
 * Carries a fragment request from any Context to whatever receiver listens for the local
 * "SHOW_FRG" action, and rebuilds the fragment on the receiving side. showSecondaryFragment packs
 * a class name, an argument Bundle and a REPLACE_BEHAVIOR under fixed keys. reflectionClass reads
 * the "className" and "args" keys back, so those strings must match on both sides.
 */
package belnetor.dma.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SecondaryFragmentManager {

    /**
     * Builds the named class through its no-argument constructor and attaches args. It returns
     * null if the name is absent, if the class cannot be loaded or instantiated, or if it is not a
     * Fragment. A null mBundle also ends in null, because the exception is caught.
     */
    public static Fragment reflectionClass(Bundle mBundle) {
        try {
            //retrieving fragment class name and fragment args as received from bundle
            String className = mBundle.getString("className");
            Bundle args = mBundle.getBundle("args");
            if (className!=null) {
                @SuppressWarnings("rawtypes") Class reflectionClass = Class.forName(className);
                Object instance = reflectionClass.newInstance();
                if (instance instanceof Fragment) {
                    //creating the fragment object and loading all args
                    Fragment f = (Fragment) instance;
                    f.setArguments(args);
                    return f;
                }
            }
        } catch (Exception e) {
            String error = "exception: " + e.getMessage();
        }
        return null;
    }

    public enum REPLACE_BEHAVIOR { ADD_ON_TOP, REPLACE_CURRENT, REPLACE_MAIN}

    public static void showSecondaryFragment(String className, Bundle args, Context ctx) {
        // Defaults to ADD_ON_TOP.
        showSecondaryFragment(className, args, REPLACE_BEHAVIOR.ADD_ON_TOP, ctx);
    }

    public static void showSecondaryFragment(String className, Bundle args, REPLACE_BEHAVIOR behavior, Context ctx) {
        //create the local broadcast Intent requesting the fragment
        Intent showFragment = new Intent("SHOW_FRG");

        //adding all info in the bundle extra
        Bundle mBundle = new Bundle();
        mBundle.putString("className", className);
        mBundle.putBundle("args", args);
        // The behavior travels as a Serializable under "replace_behavior"; reflectionClass does
        // not read it.
        mBundle.putSerializable("replace_behavior", behavior);

        showFragment.putExtras(mBundle);

        // LocalBroadcastManager delivers the intent only to receivers registered inside this app's
        // process.
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(showFragment);
    }
}
