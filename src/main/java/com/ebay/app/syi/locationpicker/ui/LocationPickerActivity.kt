/*
 * Hosts a Compose location picker and carries out the Android-side work its view model asks for:
 * permission prompts, a one-shot device location lookup, toasts and returning the chosen location.
 * The view model emits events on a shared flow, which is collected from onCreate. A permission
 * request goes through the activity-result launcher. Its callback either fetches the current
 * location off the main thread and passes it, or null, to the view model, or reports the denial. A
 * selection event sets RESULT_OK with the location and finishes the activity.
 */
package com.ebay.app.syi.locationpicker.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.ebay.app.syi.locationpicker.viewmodel.LocationPickerViewModel
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import locationpicker.LocationPickerEvent
import app.ext.findActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.helpers.lockPortrait

class LocationPickerActivity : ComponentActivity() {

    /**
     * The same instance is passed to the page as its contract, so UI actions and the events
     * collected here share state.
     */
    val viewModel: LocationPickerViewModel by viewModel()

    /**
     * Lazy, so the client is only built on the first location request, once the activity context
     * exists.
     */
    private val fusedLocationClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)
    }

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * activity is started.
     */
    @SuppressLint("MissingPermission")
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { granted ->
            onLocationPermissionResult(granted)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        lockPortrait()
        super.onCreate(savedInstanceState)

        // Collection runs in lifecycleScope, so events are handled until the activity is
        // destroyed.
        handleUiEvents(viewModel.eventFlow)

        // If the caller supplies no title extra, the page shows "Location".
        val title = intent.getStringExtra("location_picker_title") ?: "Location"

        setContent {
            LocationPickerPage(
                locationPickerContract = viewModel,
                title = title,
            )
        }
    }

    private fun fetchDeviceLocationAndResolve() {
        lifecycleScope.launch {
            val location = withContext(Dispatchers.IO) {
                // Any failure while requesting the current location resolves to no location
                try {
                    // A cached fix up to 600,000 ms (10 minutes) old is accepted; otherwise the
                    // request waits up to 10,000 ms for a balanced-power fix.
                    val request = CurrentLocationRequest.Builder()
                        .setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                        .setDurationMillis(10_000L)
                        .setMaxUpdateAgeMillis(600_000L)
                        .build()
                    // The token's source is never cancelled here, so only a result, a failure or
                    // the duration limit ends the request.
                    val token = CancellationTokenSource().token
                    // Turns the Task callbacks into a suspending result; a failure also yields
                    // null.
                    suspendCancellableCoroutine<Location?> { continuation ->
                        fusedLocationClient.getCurrentLocation(request, token)
                            .addOnSuccessListener { location -> continuation.resume(location, null) }
                            .addOnFailureListener { continuation.resume(null, null) }
                    }
                } catch (e: Exception) {
                    null
                }
            }
            if (location != null) {
                viewModel.onDeviceLocationResolved(location)
            } else {
                viewModel.onDeviceLocationResolved(null)
            }
        }
    }

    private fun handleUiEvents(uiEvent: SharedFlow<LocationPickerEvent>) {
        lifecycleScope.launch {
            uiEvent.collect { event ->
                when (event) {
                    is LocationPickerEvent.RequestLocationPermission ->
                        permissionLauncher.launch(event.locationPermission)
                    is LocationPickerEvent.Unsupported -> { showToast(event.description) }
                    is LocationPickerEvent.LocationSelected -> {
                        // Callers read the selection from the "location_picker_result" extra.
                        setResult(RESULT_OK, Intent().apply {
                            putExtra("location_picker_result", event.location)
                        })
                        finish()
                    }
                    LocationPickerEvent.OnBackPressed -> onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    /**
     * Each permission result reaches the view model by one path: a resolved location, possibly
     * null, or a denial.
     */
    private fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            fetchDeviceLocationAndResolve()
        } else {
            viewModel.onLocationPermissionDenied()
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this.findActivity(), message, Toast.LENGTH_SHORT).show()
    }

    companion object
}
