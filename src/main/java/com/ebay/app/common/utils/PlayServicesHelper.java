/*
 * Checks whether Google Play services can be used on this device and reports the result.
 * checkAvailability stores the status code from GoogleApiAvailability. It emits a marker event on
 * gPlayServicesSet when the code is SUCCESS, and on gsFailedSubject otherwise. The other members
 * read that stored code or ask the package manager for the services package's version.
 */
package com.ebay.app.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.prefs.AppInfoPrefs;
import logging.Logger;
import com.ebay.app.common.startup.StartupEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesHelper {

  private static final String LOG_TAG = "g0";
  public static String playServicesPackage = "com.google.android.gms";

  /**
   * Stays -1 until checkAvailability runs, so isAvailable and isUsable return false before then.
   */
  private int errorCode = -1;

  private static PlayServicesHelper instance = new PlayServicesHelper();

  /**
   * A BehaviorSubject replays its latest event, so a subscriber added after the check still
   * receives the outcome.
   */
  public final io.reactivex.subjects.BehaviorSubject<StartupEvent.PlayServicesSetEvent> gPlayServicesSet = io.reactivex.subjects.BehaviorSubject.create();
  public final io.reactivex.subjects.BehaviorSubject<StartupEvent.PlayServicesSetEvent> gsFailedSubject = io.reactivex.subjects.BehaviorSubject.create();

  private PlayServicesHelper() {
  }

  /**
   * Returns 0 when the package lookup throws, for example when the services package is not
   * installed.
   */
  public static int getPlayServicesVersionCode() {
    int playServicesVersionCode = 0;
    try {
      PackageInfo pInfo = AppInstance2.getInstance().getPackageManager().getPackageInfo(playServicesPackage, 0);
      playServicesVersionCode = pInfo.versionCode;
    } catch (Exception e) {
      // Nothing to do
    }

    return playServicesVersionCode;
  }

  /**
   * Returns "UNKNOWN" when the lookup throws.
   */
  public static String getPlayServicesVersionName() {
    try {
      PackageInfo pInfo = AppInstance2.getInstance().getPackageManager().getPackageInfo(playServicesPackage, 0);
      return pInfo.versionName;
    } catch (Exception e) {
      // Nothing to do
    }
    return "UNKNOWN";
  }

  public static PlayServicesHelper getInstance() {
    return instance;
  }

  public static void logStatus() {
    Logger.info(LOG_TAG, "Google Play Version: '" + getPlayServicesVersionName() + "'");
    Logger.info(LOG_TAG, "Google Play Version Code: " + getPlayServicesVersionCode());
    // Uses the stored code, which is -1 if checkAvailability has not run yet.
    Logger.info(LOG_TAG, "Google Play Status: " + GooglePlayServicesUtil.getErrorString(instance.getErrorCode()));
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorString() {
    return GoogleApiAvailability.getInstance().getErrorString(errorCode);
  }

  public void checkAvailability() {
    errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppInstance2.getInstance());

    if (isAvailable()) {
      gPlayServicesSet.onNext(StartupEvent.PlayServicesSetEvent.INSTANCE);
    } else {
      gsFailedSubject.onNext(StartupEvent.PlayServicesSetEvent.INSTANCE);
    }
  }

  public boolean isAvailable() {
    return errorCode == ConnectionResult.SUCCESS;
  }

  public boolean isUsable() {
    // Also accepts SERVICE_VERSION_UPDATE_REQUIRED: services are installed but need an update.
    return errorCode == ConnectionResult.SUCCESS || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
  }

  /**
   * Shows nothing itself. It only records the stored code, with 0 and 2, in AppInfoPrefs.
   */
  void showErrorDialog(Context context) {
    AppInfoPrefs preferences = new AppInfoPrefs(context);
    preferences.setGplayConnectionStatus(errorCode, 0, 2);
  }
}
