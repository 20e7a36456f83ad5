/*
 * Checks location permission when constructed and, if either fine or coarse access is granted,
 * asks the fused location provider for the last known location and posts it to locationEvent. If
 * neither permission is granted, false is posted to permissionEvent instead, and no client is
 * created.
 */
package com.velderex.categorylocation.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.velderex.categorylocation.location.events.MutableStateEvent

class GeoLocation(private val context: Context) {

    /**
     * Assigned only in the granted branch of requestLastLocation, so reading it before a granted
     * check would throw.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    val locationEvent = MutableStateEvent<Location>()
    private val permissionEvent = MutableStateEvent<Boolean>()

    /**
     * Construction already runs one request; call requestLastLocation again after permissions
     * change to retry.
     */
    init {
        requestLastLocation()
    }

    fun requestLastLocation() {
        // The denied branch needs both permissions missing; either one alone lets the request go
        // ahead.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionEvent.postValue(false)
        } else {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            // The result arrives asynchronously, and only the success path is observed, so a null
            // location posts nothing.
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location: Location? ->
                    // The last known location can be null.
                    if (location != null) {
                        locationEvent.postValue(location)
                        Log.d("GeoLocation", "addOnSuccessListener")
                    }
                }
        }
    }
}
