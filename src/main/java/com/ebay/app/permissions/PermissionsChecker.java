package com.ebay.app.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.PermissionHelper;
import com.velderex.analytics.AnalyticsBuilder;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks and requests runtime permissions and notifies the registered listeners about the outcome.
 */
public class PermissionsChecker {

    /**
     * Enumeration of permission types
     *
     * Note: The ordinal of a PermissionType is used as the request code of a permission request,
     * see {@link #getFromOrdinal(int)}.
     */
    public enum PermissionType {
        CAMERA,
        CONTACTS,
        LOCATION,
        PHONE,
        WRITE_STORAGE,
        READ_STORAGE,
        READ_IMAGES;

        /**
         * Inverse of ordinal(): the cases must follow the declaration order, so adding or
         * reordering constants means updating this switch, or request codes map back to the wrong
         * type. Any code outside 0 to 6 throws InvalidParameterException.
         */
        public static PermissionType getFromOrdinal(int ordinal) {
            switch(ordinal) {
                case 0:
                    return CAMERA;

                case 1:
                    return CONTACTS;

                case 2:
                    return LOCATION;

                case 3:
                    return PHONE;

                case 4:
                    return WRITE_STORAGE;

                case 5:
                    return READ_STORAGE;

                case 6:
                    return READ_IMAGES;

                default:
                    throw new InvalidParameterException("Invalid ordinal for permission type :  "+ ordinal);
            }
        }

        /**
         * Returns the manifest permission name, which is used for rationale checks.
         */
        public String toString() {
            switch (this) {
                case CAMERA:
                    return Manifest.permission.CAMERA;

                case CONTACTS:
                    return Manifest.permission.GET_ACCOUNTS;

                case LOCATION:
                    return Manifest.permission.ACCESS_FINE_LOCATION;

                case PHONE:
                    return Manifest.permission.READ_PHONE_STATE;

                case WRITE_STORAGE:
                    return Manifest.permission.WRITE_EXTERNAL_STORAGE;

                case READ_STORAGE:
                    return Manifest.permission.READ_EXTERNAL_STORAGE;

                // Below API 33 this case falls through to the default and yields "Unknown".
                case READ_IMAGES:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        return Manifest.permission.READ_MEDIA_IMAGES;

                default:
                    return "Unknown";
            }
        }

        /**
         * Location asks for both fine and coarse location, and its first entry is fine location.
         * Every other type yields a one-element array.
         */
        public String[] toStringArray() {
            List<String> list = new ArrayList<>();
            if (this != LOCATION)
                list.add(toString());
            else {
                list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            return list.toArray(new String[list.size()]);
        }
    }


    /**
     * Listener to be notified about status of permission
     */
    public interface PermissionListener {

        // a requested permission was not granted
        void onPermissionStateChanged(PermissionType type, boolean fromRequest);

        // a rationale should be shown before requesting the permission
        void onPermissionRationale(PermissionType type);

        // we have the permission
        void onPermissionGranted(PermissionType type);
    }

    private Set<PermissionListener> listeners;
    /**
     * Holds types for which a rationale has been shown, not the actual grant state, which
     * hasPermission reads from the system.
     */
    private Set<PermissionType> grantedPermissions;
    private Set<PermissionType> requestedPermissions;
    private Set<PermissionType> deniedPermissions;
    private static PermissionsChecker instance;
    private boolean active = true;
    private PermissionHelper permissionHelper;

    // guards the creation of the singleton instance
    private static final Object LOCK = new Object();

    @NonNull
    public static PermissionsChecker getInstance(){
        // The lock ensures that concurrent first calls create only one instance.
        synchronized (LOCK) {
            if(instance == null){
                instance = new PermissionsChecker();
            }
        }
        return instance;
    }

    private PermissionsChecker(){
        this(new PermissionHelper());
    }

    /**
     * Package-private so a PermissionHelper can be supplied directly. All sets start empty.
     */
    PermissionsChecker(final PermissionHelper permissionHelper) {
        listeners = new HashSet<>();
        grantedPermissions = new HashSet<>();
        requestedPermissions = new HashSet<>();
        deniedPermissions = new HashSet<>();
        this.permissionHelper = permissionHelper;
    }

    private boolean isGranted(PermissionType type) {
        return grantedPermissions.contains(type);
    }

    /**
     * fromRequest is true only once the type has had a rationale shown or an earlier denial
     * recorded.
     */
    private void notifyPermissionChanged(PermissionType type){
        boolean fromRequest = isGranted(type)
                || deniedPermissions.contains(type);

        for(PermissionListener listener : listeners){
            listener.onPermissionStateChanged(type, fromRequest);
        }
    }

    private void notifyGranted(PermissionType type){
        for(PermissionListener listener : listeners){
            listener.onPermissionGranted(type);
        }
    }

    private void notifyRationaleNeeded(PermissionType type){
        for(PermissionListener listener : listeners){
            listener.onPermissionRationale(type);
        }
    }

    private void trackLocationSharing(boolean accepted) {
        // Location result handling always sets the shared-preference flag before tracking the
        // accept or decline event.
        markLocationRequested();
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        if (accepted)
            analyticsBuilder.trackEvent("LocationSharingAccept");
        else
            analyticsBuilder.trackEvent("LocationSharingNotAccept");
    }

    /**
     * Check if a request code belongs to a permission type.
     *
     * @param ordinal the request code
     * @return true if the ordinal maps to a {@link PermissionType}
     */
    public boolean isValidOrdinal(int ordinal) {
        // Only InvalidParameterException is turned into false; the result says nothing about
        // whether the permission is granted.
        try {
            PermissionType.getFromOrdinal(ordinal);
            return true;
        }
        catch (InvalidParameterException e) {
            // return false.
        }
        return false;
    }

    public void addListener(PermissionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PermissionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Requests the media permission, notifying the listeners when a rationale should be shown
     *
     * @param activity - activity making the request
     */
    public void requestWithRationale(Activity activity) {
        requestMediaPermission(activity, true);
    }

    /**
     * function that when called will request the user to permit to use media without displaying any rationale
     * to the user
     *
     * @param activity - activity making the request
     */
    public void requestWithoutRationale(Activity activity) {
        requestMediaPermission(activity, false);
    }

    /**
     * API 33 and above use READ_IMAGES, and older versions fall back to WRITE_STORAGE.
     */
    private void requestMediaPermission(Activity activity, boolean requestRationale) {
        PermissionType mediaPermissionType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            mediaPermissionType = PermissionType.READ_IMAGES;
        else
            mediaPermissionType = PermissionType.WRITE_STORAGE;

        if (requestRationale)
            requestIfNeeded(activity, mediaPermissionType);
        else
            requestPermission(activity, mediaPermissionType);
    }

    /**
     * Checks whether the permission is currently granted
     *
     * @return true if has permission granted to do this
     */
    public boolean hasPermission(PermissionType permissionType) {
        // Checks all manifest names of the type against the application context, not an activity.
        return permissionHelper.checkAnyPermission(AppInstance2.getInstance(), permissionType.toStringArray()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This is provide a wrapper around the inner workings of requesting the permission
     *
     * The activity MUST redirect any callbacks from onRequestPermissionsResult to
     * this method.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean granted = false;
        // A request code not issued by requestPermission throws here; callers can filter it with
        // isValidOrdinal first.
        PermissionType permissionType = PermissionType.getFromOrdinal(requestCode);

        // If request is cancelled, the result arrays are empty
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
            granted = true;

        // track for analytics on success or failure
        if (permissionType == PermissionType.LOCATION)
            trackLocationSharing(granted);

        // Only the first result is read, so for LOCATION the outcome is the fine-location grant.
        if (granted)
            notifyGranted(permissionType);
        else {
            // Notifies before recording the denial, so fromRequest reflects the state before this
            // result. A first denial with no earlier rationale reports false.
            notifyPermissionChanged(permissionType);
            deniedPermissions.add(permissionType);
        }
    }

    /**
     * Ask for this permission if you do not have it already. If you do have it already then
     * {@link PermissionListener#onPermissionGranted(PermissionType)} will be called.
     *
     * A rationale is asked for only once per permission type.
     */
    public void requestIfNeeded(Activity activity, PermissionType permissionType) {
        // A rationale is shown at most once per type. The grantedPermissions entry blocks this
        // branch on later calls, which then request directly.
        if(hasPermission(permissionType)) {
            notifyGranted(permissionType);
        }
        else if(permissionHelper.shouldShowRationale(activity, permissionType.toString())
                && !isGranted(permissionType)) {

            // add to avoid asking again while displaying the rationale
            grantedPermissions.add(permissionType);
            notifyRationaleNeeded(permissionType);
        } else {
            requestPermission(activity, permissionType);
        }
    }

    /**
     * Request permission - directly, without rationale
     *
     * @param permissionType the permission type
     */
    public void requestPermission(Activity activity, PermissionType permissionType) {
        // The ordinal is the request code, so onRequestPermissionsResult can map the result back
        // to the type.
        permissionHelper.requestPermissions(activity, permissionType.toStringArray(), permissionType.ordinal());
        requestedPermissions.add(permissionType);
    }

    /**
     * Nothing shown clears this flag, so it stays true once set. apply() writes it asynchronously.
     */
    public void markLocationRequested() {
        SharedPreferences.Editor editor = AppInstance2.getInstance().getSharedPreferences(
                "EbayPrefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("locationPermissionBeenRequested", true);
        editor.apply();
    }
}
