/*
 * Specialises the shared permission flow to ask only for the camera permission, using one fixed
 * camera-access message for both the rationale snackbar and the settings snackbar.
 */
package app.permissions2

import android.Manifest
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

class CameraPermissionRequester : PermissionRequester {

    constructor(activity: ComponentActivity, successCallback: () -> Unit) : super(
        activity,
        successCallback
    )

    constructor(
        fragment: Fragment,
        view: View,
        successCallback: () -> Unit
    ) : super(
        fragment,
        view,
        successCallback
    )

    /**
     * This list holds a single entry, so requests go through the single-permission launcher.
     */
    override val permissions = listOf(
        Manifest.permission.CAMERA
    )
    override val message: String = "Marketly requires camera access to take pictures."
}
