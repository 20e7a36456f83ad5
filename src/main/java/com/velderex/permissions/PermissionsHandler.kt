/*
 * Asks for a fixed set of runtime permissions on behalf of a fragment and calls a success callback
 * once all of them are granted. Subclasses supply the permission list and the message shown to the
 * user. Both result launchers are registered when the object is built, so it must be constructed
 * while the fragment can still register for activity results. checkPermissions starts the flow: it
 * succeeds at once, shows a rationale snackbar whose action starts the request, or requests
 * directly. Results come back through the launcher callbacks, which either succeed or offer the
 * app settings page, and one shared snackbar field is dismissed when the fragment is destroyed.
 */
package com.velderex.permissions

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar

abstract class PermissionsHandler(
    private val fragment: Fragment,
    private val view: View,
    private val successCallback: () -> Unit
) {

    /**
     * Holds whichever snackbar was shown last; it stays unset until a rationale or settings prompt
     * appears, which is why onDestroy checks isInitialized.
     */
    private lateinit var snackbar: Snackbar

    /**
     * One launcher per contract: a single permission uses RequestPermission, and any other list
     * size uses RequestMultiplePermissions.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            handleSingleResult(granted)
        }

    private val multiplePermissionsLauncher: ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            handleMultiplePermissionsResult(it)
        }

    protected abstract val rationaleMessage: String

    protected abstract val permissionList: List<String>

    init {
        // Dismisses a snackbar left on screen when the fragment is destroyed, since the rationale
        // one is indefinite and otherwise stays up.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (::snackbar.isInitialized) {
                    snackbar.dismiss()
                }
            }
        })
    }

    // Succeeds at once when everything is granted, explains first when a rationale is due,
    // otherwise asks for the permissions.
    fun checkPermissions() {
        when {
            // Success only when no permission is denied: with two permissions, one granted and one
            // denied, this branch is skipped. An empty list makes any false, so it succeeds here
            // and never reaches a request.
            permissionList.any { permission ->
                ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED
            }.not() -> successCallback()

            // One permission needing a rationale is enough to show the snackbar instead of the
            // system dialog.
            permissionList.any { permission ->
                ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), permission)
            } -> {
                showRationaleSnackbar()
            }
            else -> requestPermissions()
        }
    }

    private fun requestPermissions() {
        when (permissionList.size) {
            1 -> permissionLauncher.launch(permissionList.single())
            else -> multiplePermissionsLauncher.launch(permissionList.toTypedArray())
        }
    }

    private fun handleSingleResult(granted: Boolean) {
        when {
            granted -> successCallback()
            else -> showSettingsSnackbar()
        }
    }

    private fun handleMultiplePermissionsResult(permissions: Map<String, @JvmSuppressWildcards Boolean>) {
        // A single denied entry sends the user to settings; an empty result map counts as all
        // granted.
        when (permissions.all { it.value }) {
            true -> successCallback()
            else -> showSettingsSnackbar()
        }
    }

    private fun showRationaleSnackbar() {
        snackbar = Snackbar
            .make(view, rationaleMessage, Snackbar.LENGTH_INDEFINITE)
            .setAction("OK") { onRationaleActionClicked(it) }
        snackbar.show()
    }

    private fun onRationaleActionClicked(view: View) {
        requestPermissions()
    }

    private fun showSettingsSnackbar() {
        // Reuses rationaleMessage, but with a long duration instead of indefinite.
        snackbar = Snackbar
            .make(view, rationaleMessage, Snackbar.LENGTH_LONG)
            .setAction("Settings") { openAppSettings(it) }
        snackbar.show()
    }

    private fun openAppSettings(view: View) {
        with(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
            // The package: URI points the details screen at this app, where denied permissions can
            // be granted by hand.
            data = Uri.parse("package:" + fragment.requireContext().packageName)
            fragment.startActivity(this)
        }
    }
}
