/*
 * Hosts the location picker, reading the starting selection and an optional radius from the
 * launching intent into the view model, then showing LocationPickerScreen. The view model emits
 * LocationEvent values on a SharedFlow, which the activity collects while started. Each event
 * either finishes the activity, returns a result, asks for a permission or opens the app settings.
 * When the permission is granted, a device location is resolved and handed to the view model; when
 * it is denied, the view model is told instead.
 */
package com.velderex.pickercategorylocation.ui.activities

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.velderex.pickercategorylocation.ListType
import com.velderex.pickercategorylocation.ui.viewmodels.LocationPickerViewModel
import com.velderex.pickercategorylocation.ui.views.LocationPickerScreen
import app.helpers.lockPortrait
import app.theme.AppTheme
import locationevents.LocationEvent
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class LocationPickerActivity : ComponentActivity() {

    private val viewModel: LocationPickerViewModel by viewModel()
    /**
     * Lazy, so the fused client is built only when a location is first fetched.
     */
    private val fusedLocationClientLazy = lazy { LocationServices.getFusedLocationProviderClient(this) }
    private val fusedLocationClient: FusedLocationProviderClient
        get() = fusedLocationClientLazy.value

    /**
     * Registered in a field initializer so the launcher exists before the activity is started, as
     * the activity result API requires.
     */
    @android.annotation.SuppressLint("MissingPermission")
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) fetchDeviceLocationAndResolve() else viewModel.onPermissionDenied()
        }

    @android.annotation.SuppressLint("MissingPermission")
    private fun fetchDeviceLocationAndResolve() {
        lifecycleScope.launch {
            // Last known location first, a fresh fix only when there is none
            val location = try {
                // A null last location, which can happen even on success, and a failed lookup both
                // resume with null, so either case falls through to the fresh-fix request after
                // the elvis.
                suspendCancellableCoroutine<Location?> { cont ->
                    fusedLocationClient.lastLocation
                        .addOnSuccessListener(OnSuccessListener { cont.resume(it, null) })
                        .addOnFailureListener(OnFailureListener { cont.resume(null, null) })
                } ?: suspendCancellableCoroutine<Location?> { cont ->
                    val request = CurrentLocationRequest.Builder()
                        .setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                        .setDurationMillis(10_000L)
                        .setMaxUpdateAgeMillis(10 * 60 * 1000L)
                        .build()
                    val cancellation = CancellationTokenSource()
                    // Accepts a cached fix up to 10 minutes old and waits at most 10 seconds; a
                    // timeout or failure resumes with null.
                    fusedLocationClient.getCurrentLocation(request, cancellation.token)
                        .addOnSuccessListener(OnSuccessListener { cont.resume(it, null) })
                        .addOnFailureListener(OnFailureListener { cont.resume(null, null) })
                }
            } catch (e: Exception) {
                // Any exception from either lookup becomes null, so the view model is always
                // called exactly once per fetch.
                null
            }
            // A null here means no location could be obtained.
            viewModel.onDeviceLocationResolved(location)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortrait()
        // A missing id is passed on as "-1".
        val id = intent.getStringExtra("id") ?: "-1"
        val isEditing = intent.getBooleanExtra("showRadius", false)

        // The "showRadius" extra marks an edit of an existing choice: it is marked applied and its
        // radius restored, defaulting to "10".
        if (isEditing) {
            viewModel.markApplied()
            viewModel.onRadiusChanged(intent.getStringExtra("radiusValue") ?: "10")
        }
        viewModel.setSelectedLocationById(id)

        // Lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The screen's back action goes through the dispatcher, so any registered back callbacks
        // run first.
        setContent { AppTheme { LocationPickerScreen(viewModel) { onBackPressedDispatcher.onBackPressed() } } }
        processNavigation(viewModel.events)
    }

    private fun processNavigation(navigation: SharedFlow<LocationEvent>) {
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on the next
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigation.collect { event ->
                    when (event) {
                        LocationEvent.EmptySelection -> finish()
                        is LocationEvent.ApplySelection -> {
                            // The result reuses the "radiusValue" key from the incoming intent and
                            // adds the chosen id and the LOCATION list type.
                            val intent = Intent().apply {
                                putExtra("selectedId", event.locationId)
                                putExtra("radiusValue", event.radius)
                                putExtra("listType", ListType.LOCATION.getString())
                            }
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                        is LocationEvent.RequestPermission -> permissionLauncher.launch(event.permission)
                        // Opens this app's system details page, addressed by a package URI built
                        // from packageName.
                        LocationEvent.OpenSettings -> {
                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", packageName, null)
                            })
                        }
                    }
                }
            }
        }
    }
}
