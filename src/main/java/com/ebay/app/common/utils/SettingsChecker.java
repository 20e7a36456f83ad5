package com.ebay.app.common.utils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Asks Play services whether the device's location settings satisfy a location request; the
 * answer (success, or a status whose resolution can fix the settings) goes to the callback.
 */
public class SettingsChecker {

    public void checkSettings(@NonNull LocationRequest locationRequest, @NonNull GoogleApiClient apiClient,
                              @NonNull ResultCallback<LocationSettingsResult> callback) {
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();
        LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest).setResultCallback(callback);
    }
}
