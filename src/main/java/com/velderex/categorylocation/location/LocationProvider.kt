/*
 * Provides the device location in two ways. getLastLocation reads the platform LocationManager's
 * cached fix synchronously. requestLastLocation asks the fused provider client and publishes the
 * result through locationEvent. Construction calls requestLastLocation at once, so callers
 * subscribe through getLocationEvent and receive the fix when it arrives. Both paths first require
 * that fine or coarse location permission is granted.
 */
package com.velderex.categorylocation.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.velderex.categorylocation.location.events.MutableStateEvent

class LocationProvider(private val context: Context) {

    /**
     * Assigned only when requestLastLocation finds a permission granted, and left uninitialized
     * otherwise.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    private val locationEvent = MutableStateEvent<Location>()
    private val permissionDeniedEvent = MutableStateEvent<Boolean>()

    init {
        requestLastLocation()
    }

    fun getLastLocation(): Location? {
        // Returns null only when both fine and coarse permission are missing; one granted
        // permission is enough to continue.
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        return try {
            val locationServices =
                (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)

            // Prefers the GPS fix and falls back to the network fix. The result is null when
            // neither provider has a cached fix or the service is unavailable.
            locationServices?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: locationServices?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
            timber.log.Timber.e("could not get location service or location %s", ex.message)
            ex.printStackTrace()
            null
        }
    }


    fun getLocationEvent(): MutableStateEvent<Location> = locationEvent

    @SuppressLint("MissingPermission")
    fun requestLastLocation() {
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            // The task can succeed with a null location; onLocationReceived drops that case.
            fusedLocationClient.lastLocation.addOnSuccessListener(::onLocationReceived)
        } else {
            // Without permission no request is made, so locationEvent keeps its empty state.
            permissionDeniedEvent.postValue(false)
        }
    }

    private fun onLocationReceived(location: android.location.Location?) {
        // Only non-null fixes are posted, so subscribers to locationEvent never receive null.
        location?.let {
            locationEvent.postValue(location)
            Log.d("GeoLocation", "addOnSuccessListener")
        }
    }
}
