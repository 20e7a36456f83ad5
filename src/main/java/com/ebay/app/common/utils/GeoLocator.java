/*
 * Gets device locations from the Play Services fused provider and passes them to waiting
 * callbacks, removing each callback as it is notified. Callers enter through checkSettingsBlocking
 * or checkSettingsAsync. These check the permission, register the callback in one of two sets, and
 * ask SettingsChecker whether a location request can be met. On success the client is connected if
 * needed and resolveLocation runs. Callbacks in settingsCallbacks accept the fused last-known
 * location, while those in locationCallbacks wait for a fresh update or a timeout. One lock guards
 * both sets, and each delivered location is also passed to the nearest-location repository.
 */
package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import app.location3.NearestLocationRepository2;
import logging.Logger;
import com.ebay.app.permissions.PermissionsChecker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Provides a mechanism to request the last known geolocation of a device, or to be notified when the next geolocation is found.
 * <p/>
 * This geolocator is designed to be used as a singleton and should be acquired using getInstance().
 * <p/>
 * Callbacks waiting for a location are removed once they have been notified. Multiple callbacks can be waiting at
 * any one time.
 * <p/>
 * The geolocator also stores the last geolocation returned so that it does not have to request a location from the
 * geolocation services each time.
 */
public class GeoLocator implements GoogleApiClient.OnConnectionFailedListener,
    GoogleApiClient.ConnectionCallbacks,
    LocationListener {

  /**
   * Created on the first getInstance call and reused after that.
   */
  private static GeoLocator instance;
  public static final String TAG = Logger.makeTag(GeoLocator.class);
  /**
   * Tick interval in milliseconds, passed with TIMEOUT_TIME_MS to the timer that requestUpdates
   * creates.
   */
  private static final int POLL_DELAY = 1000;
  private static final int MAX_TICKS = 10;
  /**
   * Total wait in milliseconds for a fresh fix before onUpdateTimeout falls back to the last-known
   * location; with POLL_DELAY that is 10000 / 1000 = 10 ticks.
   */
  private static final int TIMEOUT_TIME_MS = 10000;
  /**
   * Used by both request builders, so high-accuracy and low-power requests share the same 3000 ms
   * normal and 1000 ms fastest update rates.
   */
  private static final int LOCATION_UPDATE_INTERVAL = 3000;
  private static final int FASTEST_UPDATE_INTERVAL = 1000;
  /**
   * Every add, move and drain of settingsCallbacks and locationCallbacks synchronizes on this
   * object.
   */
  private final Object lock = new Object();

  /**
   * Most recent fix, or null. It is overwritten by the fused last-known location on connect, in
   * resolveLocation and on timeout, and by each update in onLocationChanged.
   */
  protected Location lastLocation;
  private GoogleApiClient apiClient;
  private FusedLocationProviderApi fusedApi;
  private CountDownTimer timeoutTimer;
  private RangeFactory timerFactory;
  /**
   * Callbacks from checkSettingsBlocking. The last-known location satisfies them, and they are
   * moved to locationCallbacks when there is none.
   */
  private Set<LocationCallback> settingsCallbacks;
  /**
   * Callbacks that wait for a fresh update. They are drained by deliverLastLocation,
   * timeOutCallbacks or notifyAllFailed.
   */
  private Set<LocationCallback> locationCallbacks;
  /**
   * Only ensureConnected sets this. onConnected therefore resumes resolution only for a connection
   * started after a successful settings check, and connections begun through connectIfNeeded or
   * connect() leave it false.
   */
  private boolean pendingConnect = false;
  private NearestLocationRepository2 locationStore;
  private SettingsChecker settingsChecker;
  private LocationManager locationManager;
  private AppSettings preferences;
  private PermissionsChecker permissionsChecker;

  /**
   * Singleton constructor
   */
  private GeoLocator() {
    // Pulls every dependency from the app-wide singletons and passes a null client, so the other
    // constructor builds one.
    this(null,
        LocationServices.FusedLocationApi,
        new RangeFactory(),
        NearestLocationRepository2.getInstance(),
        new SettingsChecker(),
        (LocationManager) AppInstance2.getInstance().getSystemService(Context.LOCATION_SERVICE),
        AppSettings.getInstance(),
        PermissionsChecker.getInstance());
  }

  /**
   * With a null apiClient, a new client is built with this instance registered for connection and
   * failure events. A supplied client is kept as it is, and this instance is not registered on it
   * here.
   */
  protected GeoLocator(GoogleApiClient apiClient,
                       FusedLocationProviderApi fusedApi,
                       RangeFactory timerFactory,
                       NearestLocationRepository2 locationStore,
                       SettingsChecker settingsChecker,
                       LocationManager locationManager,
                       AppSettings preferences,
                       PermissionsChecker permissionsChecker) {
    this.timerFactory = timerFactory;
    this.fusedApi = fusedApi;
    this.locationCallbacks = new HashSet<>();
    this.settingsCallbacks = new HashSet<>();
    this.locationStore = locationStore;
    this.settingsChecker = settingsChecker;
    this.locationManager = locationManager;
    this.preferences = preferences;
    this.permissionsChecker = permissionsChecker;
    this.apiClient = apiClient == null ?
        new GoogleApiClient.Builder(AppInstance2.getInstance())
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build() : apiClient;
  }

  public static GeoLocator getInstance() {
    if (instance == null) {
      instance = new GeoLocator();
    }
    return instance;
  }

  /**
   * If the client is already connected, it resolves at once. Otherwise it marks pendingConnect so
   * that onConnected calls resolveLocation when the connection arrives.
   */
  private void ensureConnected() {
    if (!apiClient.isConnected()) {
      pendingConnect = true;
      apiClient.connect();
    } else {
      resolveLocation();
    }
  }

  /**
   * Handles RESOLUTION_REQUIRED. Example: an async call with useBattery false first checks a
   * high-accuracy request. Here it is retried as a low-power request. If that also needs
   * resolution and useDialog is true, startResolution shows the system dialog.
   */
  private void handleSettingsStatus(Status status, boolean useBattery, Activity activity, LocationCallback locationCallback, boolean useDialog, boolean requiresLocation) {
    if (!useBattery) {
      dispatchLocationRequest(activity, locationCallback, useDialog, requiresLocation);
    } else if (useDialog) {
      startResolution(status, activity, locationCallback);
    }
  }

  /**
   * Handles any status other than success or resolution. A high-accuracy check is retried as
   * low-power. A failed low-power check with useDialog reports the callback as disabled.
   */
  private void handleSettingsFailure(boolean useBattery, Activity activity, LocationCallback locationCallback, boolean useDialog, boolean requiresLocation) {
    if (!useBattery) {
      dispatchLocationRequest(activity, locationCallback, useDialog, requiresLocation);
    } else if (useDialog) {
      notifyDisabled(locationCallback);
    }
  }

  /**
   * Checks the location settings and delivers a location to the callback once it is available. If the preference
   * is enabled, the last known location is returned straight away.
   *
   * @param useBattery whether battery version of location request is used
   */
  public void checkSettingsBlocking(final Activity activity, final LocationCallback locationCallback, final boolean useDialog, final boolean useBattery) {
    // Checked before anything is registered, so a caller without permission gets onDisabled and is
    // never held in a set.
    if (!permissionsChecker.hasPermission(PermissionsChecker.PermissionType.LOCATION)) {
      notifyDisabled(locationCallback);
      return;
    }
    // In test mode the cached lastLocation is handed back at once, with no connection or settings
    // check. It is null if no fix has been cached yet.
    if (!preferences.isTestMode()) {
      // Starts connecting before the settings check so that the connection can progress while the
      // check runs.
      connectIfNeeded();
      // Registered before the check, so the callback is already waiting when resolveLocation,
      // moveSettingsToLocation or notifyAllFailed runs.
      addSettingsCallback(locationCallback);
      LocationRequest locationRequest = buildRequest(useBattery);
      settingsChecker.checkSettings(locationRequest, apiClient, new ResultCallback<LocationSettingsResult>() {
        @Override
        public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
          Status status = locationSettingsResult.getStatus();
          switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
              ensureConnected();
              break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
              // Passing false makes any low-power retry go back through checkSettingsBlocking.
              handleSettingsStatus(status, useBattery, activity, locationCallback, useDialog, false);
              break;
            default:
              handleSettingsFailure(useBattery, activity, locationCallback, useDialog, false);
              break;
          }
        }
      });
    } else {
      locationCallback.onLocation(lastLocation);
    }
  }

  /**
   * Checks the location settings and requests location updates for the callback.
   *
   * @param useBattery whether battery version of location request is used
   */
  public void checkSettingsAsync(final Activity activity, final LocationCallback locationCallback, final boolean useDialog, final boolean useBattery) {
    if (!permissionsChecker.hasPermission(PermissionsChecker.PermissionType.LOCATION)) {
      notifyDisabled(locationCallback);
      return;
    }

    connectIfNeeded();
    // Goes into locationCallbacks, so this caller waits for a fresh update or the timeout even
    // when a last-known fix exists.
    addLocationCallback(locationCallback);
    LocationRequest locationRequest = buildRequest(useBattery);
    settingsChecker.checkSettings(locationRequest, apiClient, locationSettingsResult -> {
      Status status = locationSettingsResult.getStatus();
      switch (status.getStatusCode()) {
        case LocationSettingsStatusCodes.SUCCESS:
          ensureConnected();
          break;
        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
          // Passing true makes any low-power retry go back through checkSettingsAsync.
          handleSettingsStatus(status, useBattery, activity, locationCallback, useDialog, true);
          break;
        default:
          handleSettingsFailure(useBattery, activity, locationCallback, useDialog, true);
          break;
      }
    });
  }

  /**
   * Always retries with useBattery true. The retry's handlers then never call this method again,
   * so the retry is at most one level deep.
   */
  private void dispatchLocationRequest(Activity activity,
                                       LocationCallback locationCallback,
                                       boolean useDialog,
                                       boolean requiresLocation) {
    if (requiresLocation) {
      checkSettingsAsync(activity, locationCallback, useDialog, true);
    } else {
      checkSettingsBlocking(activity, locationCallback, useDialog, true);
    }
  }

  /**
   * Shows the system dialog that lets the user resolve the location settings, or reports location as disabled
   * when there is no activity to show it from.
   */
  private void startResolution(Status status, Activity activity, LocationCallback locationCallback) {
    // The callback stays registered while the dialog is shown. Request code 16 identifies the
    // result that the activity receives.
    if (activity != null) {
      try {
        status.startResolutionForResult(activity, 16);
      } catch (IntentSender.SendIntentException e) {
      }
    } else {
      notifyDisabled(locationCallback);
    }
  }

  /**
   * Skips connect while a connection is already in progress. Unlike ensureConnected, it leaves
   * pendingConnect unchanged.
   */
  private void connectIfNeeded() {
    if (!apiClient.isConnecting() && !apiClient.isConnected()) {
      apiClient.connect();
    }
  }

  /**
   * Ignores all four events. A location delivered to it still triggers the repository lookup in
   * deliverLocation.
   */
  public static class NoOpLocationCallback implements LocationCallback {

    @Override
    public void onLocation(Location location) {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onDisabled() {
    }

    @Override
    public void onTimeout() {
    }
  }

  public interface LocationCallback {
    /**
     * This will be called when a location is found.
     */
    void onLocation(Location location);

    /**
     * This will be called when the location or location settings were attempted to be accessed but an unknown error occurred.
     */
    void onError();

    /**
     * This will be called when location was unavailable because the location services and/or geolocation permission have been disabled.
     */
    void onDisabled();

    /**
     * This will be called after a specified amount of time has passed while waiting for a location update
     */
    void onTimeout();
  }

  /**
   * Requests location updates and starts the timeout timer, connecting the client first if needed.
   */
  protected void requestUpdates() {
    // When the client is not connected, this call only starts a connection and requests no
    // updates.
    if (!apiClient.isConnected()) {
      apiClient.connect();
    } else {
      // Always high accuracy, whatever useBattery the settings check used.
      LocationRequest locationRequest = buildHighAccuracyRequest();
      fusedApi.requestLocationUpdates(apiClient, locationRequest, this);
      // Cancels any earlier timer first, so only the newest timeout can reach onUpdateTimeout.
      cancelTimeout();
      timeoutTimer = timerFactory.createRange(TIMEOUT_TIME_MS, POLL_DELAY, this).start();
    }
  }

  private LocationRequest buildHighAccuracyRequest() {
    // High accuracy with updates normally every 3 s, never faster than 1 s, and only after at
    // least 10 m of movement.
    LocationRequest locationRequest = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(LOCATION_UPDATE_INTERVAL)
        .setFastestInterval(FASTEST_UPDATE_INTERVAL)
        .setSmallestDisplacement(10f);
    return locationRequest;
  }

  /**
   * Builds the request used for the settings check: low power when useBattery is true, high
   * accuracy otherwise.
   */
  private LocationRequest buildRequest(boolean useBattery) {
    return useBattery ? buildBatteryRequest() : buildHighAccuracyRequest();
  }

  private LocationRequest buildBatteryRequest() {
    // Low-power variant with the same intervals but a 100 m minimum displacement.
    LocationRequest locationRequest = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_LOW_POWER)
        .setInterval(LOCATION_UPDATE_INTERVAL)
        .setFastestInterval(FASTEST_UPDATE_INTERVAL)
        .setSmallestDisplacement(100f);
    return locationRequest;
  }

  /**
   * Returns the cached fix without contacting location services, but still sends a non-null value
   * to the repository. Returns null when nothing is cached.
   */
  public Location getLastKnownLocation() {
    Logger.debug(TAG, "getLastKnownLocationIfAvailable(): " + lastLocation);
    storeLocation(lastLocation);
    return lastLocation;
  }

  /**
   * Runs when no update arrived in time. It prefers a fused last-known location and fails the
   * waiters only when none exists.
   */
  protected void onUpdateTimeout() {
    if (apiClient.isConnected()) {
      // When the client is disconnected, lastLocation keeps its earlier value, which may be
      // non-null.
      lastLocation = fusedApi.getLastLocation(apiClient);
    }

    if (lastLocation != null) {
      Logger.debug(TAG, "No location update received before timeout - returning fused provider's last known location.");
      if (apiClient.isConnected()) {
        // Stops the updates started by requestUpdates, since the waiters are about to be served.
        fusedApi.removeLocationUpdates(apiClient, this);
      }
      deliverLastLocation();
    } else {
      // With no location at all, every waiting callback gets onTimeout.
      stopUpdates();
    }
  }

  /**
   * Does not set pendingConnect, so the resulting onConnected only refreshes lastLocation.
   */
  public void connect() {
    apiClient.connect();
  }

  @Override
  public void onConnected(Bundle bundle) {
    // Refreshes the cache on every connection, even when nothing is waiting.
    lastLocation = fusedApi.getLastLocation(apiClient);
    boolean requiresLocation = !locationCallbacks.isEmpty() || !settingsCallbacks.isEmpty();
    if (pendingConnect && requiresLocation) {
      pendingConnect = false;
      resolveLocation();
    }
  }

  /**
   * Example: with no last-known fix and a blocking caller waiting, that caller moves to
   * locationCallbacks and updates are requested. With a fix, blocking callers get it at once, and
   * updates are requested only if async callers are waiting.
   */
  private void resolveLocation() {
    lastLocation = fusedApi.getLastLocation(apiClient);
    if (lastLocation == null && !settingsCallbacks.isEmpty()) {
      moveSettingsToLocation();
      requestUpdates();
    } else {
      if (!settingsCallbacks.isEmpty()) {
        deliverPendingLocation();
      }
      if (!locationCallbacks.isEmpty()) {
        requestUpdates();
      }
    }
  }

  /**
   * Moves every blocking callback to the update set, so a later fix or timeout reaches it.
   */
  private void moveSettingsToLocation() {
    synchronized (lock) {
      Iterator<LocationCallback> iterator = settingsCallbacks.iterator();
      while (iterator.hasNext()) {
        LocationCallback locationCallback = iterator.next();
        locationCallbacks.add(locationCallback);
        iterator.remove();
      }
    }
  }

  /**
   * Leaves both callback sets untouched and only calls onDisabled.
   */
  private void notifyDisabled(LocationCallback locationCallback) {
    Logger.debug(TAG, "Geolocation disabled.");
    locationCallback.onDisabled();
  }

  /**
   * Removes the update listener if connected, then times out the waiting callbacks.
   */
  private void stopUpdates() {
    if (apiClient.isConnected()) {
      fusedApi.removeLocationUpdates(apiClient, this);
    }
    timeOutCallbacks();
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    Logger.debug(TAG, "onConnectionFailed()");
    notifyAllFailed();
  }

  @Override
  public void onConnectionSuspended(int cause) {
    Logger.debug(TAG, "onConnectionSuspended()");
    notifyAllFailed();
  }

  /**
   * Each callback is removed through the iterator before it is called, and both sets end up empty.
   */
  private void notifyAllFailed() {
    synchronized (lock) {
      Iterator<LocationCallback> iterator = settingsCallbacks.iterator();
      while (iterator.hasNext()) {
        LocationCallback locationCallback = iterator.next();
        iterator.remove();
        locationCallback.onError();
      }
      iterator = locationCallbacks.iterator();
      while (iterator.hasNext()) {
        LocationCallback locationCallback = iterator.next();
        iterator.remove();
        locationCallback.onError();
      }
    }
  }

  /**
   * Drains only locationCallbacks; blocking callbacks are left in their own set.
   */
  private void deliverLastLocation() {
    Logger.debug(TAG, "Returning location: " + lastLocation);
    synchronized (lock) {
      Iterator<LocationCallback> iterator = locationCallbacks.iterator();
      while (iterator.hasNext()) {
        LocationCallback locationCallback = iterator.next();
        iterator.remove();
        deliverLocation(locationCallback);
      }
    }
  }

  /**
   * Serves the blocking callbacks from the cached fix and empties their set.
   */
  private void deliverPendingLocation() {
    synchronized (lock) {
      Iterator<LocationCallback> iterator = settingsCallbacks.iterator();
      while (iterator.hasNext()) {
        LocationCallback locationCallback = iterator.next();
        iterator.remove();
        deliverLocation(locationCallback);
      }
    }
  }

  /**
   * A null cache becomes onError. Each non-null delivery also queries the repository, once per
   * callback.
   */
  private void deliverLocation(LocationCallback locationCallback) {
    if (lastLocation != null) {
      storeLocation(lastLocation);
      locationCallback.onLocation(lastLocation);
    } else {
      locationCallback.onError();
    }
  }

  /**
   * Only update waiters time out; blocking callbacks are handled elsewhere.
   */
  private void timeOutCallbacks() {
    Logger.debug(TAG, "Geolocation too slow.");
    synchronized (lock) {
      Iterator<LocationCallback> iterator = locationCallbacks.iterator();
      while (iterator.hasNext()) {
        LocationCallback locationCallback = iterator.next();
        iterator.remove();
        locationCallback.onTimeout();
      }
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    Logger.debug(TAG, "onLocationChanged()...");
    lastLocation = location;
    cancelTimeout();
    if (apiClient.isConnected()) {
      fusedApi.removeLocationUpdates(apiClient, this);
    }
    deliverLastLocation();
  }

  private void cancelTimeout() {
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
    }
  }

  /**
   * A null location is ignored; otherwise its latitude and longitude go to the repository.
   */
  private void storeLocation(Location location) {
    if (location != null) {
      locationStore.fetchNearestLocation(location.getLatitude(), location.getLongitude());
    }
  }

  private void addSettingsCallback(LocationCallback locationCallback) {
    synchronized (lock) {
      settingsCallbacks.add(locationCallback);
    }
  }

  private void addLocationCallback(LocationCallback locationCallback) {
    synchronized (lock) {
      locationCallbacks.add(locationCallback);
    }
  }

  /**
   * Asks for the best enabled provider with empty criteria. If none is enabled (null), or only the
   * passive provider, which only receives other apps' fixes, this returns false.
   */
  public boolean isLocationProviderAvailable() {
    String provider = locationManager.getBestProvider(new Criteria(), true);
    return provider != null && !provider.equals(LocationManager.PASSIVE_PROVIDER);
  }

  /**
   * Inner class bound to its GeoLocator, so finishing calls that instance's onUpdateTimeout.
   */
  public class TimeoutTimer extends CountDownTimer {

    private long totalTicks;
    int tickCount = 1;

    public TimeoutTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      // Example: 10000 ms with a 1000 ms interval gives 10 total ticks.
      this.totalTicks = millisInFuture / countDownInterval;
    }

    @Override
    public void onFinish() {
      onUpdateTimeout();
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // tickCount starts at 1 and is incremented after printing, so the first log reads "tick: 1
      // out of 10".
      Logger.debug(TAG, "Waiting for location update, tick: " + tickCount++ + " out of " + totalTicks);
    }
  }
}
