package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import permissions.PermissionRequestEvent;

/***
 * All calls to permission-related functions should go through this class.
 *
 */
public class PermissionHelper {
    public int checkPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Returns granted as soon as any one permission is granted. An empty array returns denied.
     */
    public int checkAnyPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return PackageManager.PERMISSION_GRANTED;
            }
        }

        return PackageManager.PERMISSION_DENIED;
    }

    /***
     * Use this to request permissions and post the relevant EventBus event for last view screen tracking
     *
     * @param activity    The activity with which the permission should be requested
     * @param permissions The permissions to be requested
     * @param requestCode The request code
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        // The event is posted right after the request is issued, before the user has answered,
        // because the request is asynchronous.
        EventBus.getDefault().post(new PermissionRequestEvent());
    }

    /***
     * Use this to check if a rationale should be shown for a given permission.
     *
     * @param context    The activity to be used to request a permission
     * @param permission The permission which we will request
     *
     * @return True if the rationale should be shown, false otherwise.
     */
    public boolean shouldShowRationale(Activity context, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
    }
}
