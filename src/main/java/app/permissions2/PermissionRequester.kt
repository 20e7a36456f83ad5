/*
 * Drives a runtime permission request from either an activity or a fragment. requestPermission
 * calls successCallback when every listed permission is already granted. Otherwise it shows a
 * rationale snackbar if any permission needs one, or else launches the system dialog. Results from
 * either launcher lead to successCallback or to a snackbar whose action opens the app's settings
 * screen. Both launchers are registered in field initialisers, so an instance must be built before
 * its activity or fragment reaches STARTED.
 */
package app.permissions2

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar

/**
 * The view is where snackbars attach, and it defaults to the activity's root view. resultCaller
 * and lifecycleOwner default to the activity; the fragment constructor swaps in the fragment for
 * both.
 */
abstract class PermissionRequester(
    private val activity: ComponentActivity,
    private val successCallback: () -> Unit,
    private val view: View = activity.window.decorView.rootView,
    resultCaller: ActivityResultCaller = activity,
    lifecycleOwner: LifecycleOwner = activity
) {
    /**
     * Holds the latest snackbar; each prompt overwrites it, so the destroy observer dismisses only
     * the most recent one.
     */
    private var snackbar: Snackbar? = null
    private val singlePermissionLauncher =
        resultCaller.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onSinglePermissionResult(isGranted)
        }

    private val multiplePermissionsLauncher =
        resultCaller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            onPermissionsResult(permissions)
        }

    init {
        // Dismisses any open snackbar when the owner is destroyed, so a snackbar is not left
        // showing after its screen has gone.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                snackbar?.dismiss()
            }
        })
    }

    protected abstract val permissions: List<String>
    protected abstract val message: String

    /**
     * Takes the activity via requireActivity, which throws if the fragment is not attached.
     * Launchers and the observer are bound to the fragment rather than the activity.
     */
    constructor(
        fragment: Fragment,
        view: View,
        successCallback: () -> Unit
    ) : this(
        activity = fragment.requireActivity(),
        successCallback = successCallback,
        view = view,
        resultCaller = fragment,
        lifecycleOwner = fragment
    )

    fun requestPermission() {
        // all() is true for an empty list, so a subclass with no permissions goes straight to
        // successCallback.
        val allPermissionsGranted = permissions.all { permission ->
            ContextCompat.checkSelfPermission(
                activity,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
        if (allPermissionsGranted) {
            successCallback()
        } else {
            when {
                // One permission needing a rationale is enough to show the snackbar instead of
                // launching the dialog. The request runs only after the user taps OK.
                permissions.any { permission ->
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permission
                    )
                } -> {
                    showRationale()
                }

                else -> requestPermissions()
            }
        }
    }

    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        // Every requested permission must be granted. A single denial leads to the settings
        // prompt.
        val granted = permissions.all { it.value }
        if (granted) {
            successCallback()
        } else {
            showSettingsPrompt()
        }
    }

    private fun requestPermissions() {
        if (permissions.count() == 1) {
            singlePermissionLauncher.launch(permissions.first())
        } else {
            multiplePermissionsLauncher.launch(permissions.toTypedArray())
        }
    }

    private fun onSinglePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            successCallback()
        } else {
            showSettingsPrompt()
        }
    }

    private fun showRationale() {
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
            .setAction("OK") { retryRequest(it) }
        snackbar?.show()
    }

    private fun retryRequest(view: View) {
        requestPermissions()
    }

    private fun showSettingsPrompt() {
        // LENGTH_LONG lets this prompt time out, whereas the rationale snackbar stays until the
        // user taps OK.
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setAction("Settings") { view -> openAppSettings(view) }
        snackbar?.show()
    }

    private fun openAppSettings(view: View) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package: URI points the settings screen at this app's own details page.
            data = Uri.parse("package:${activity.packageName}")
        }
        activity.startActivity(intent)
    }
}
