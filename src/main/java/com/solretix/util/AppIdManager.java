package com.solretix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solretix.shared.userinterfaces.UiCustomization;

import java.util.UUID;

/**
 * Creates and holds the app id of this SDK and the UI customization.
 */
@SuppressWarnings("CanBeFinal")
public final class AppIdManager {

	/**
	 * Application context used for the preferences and the package information.
	 */
	private final Context context;

	/**
	 * App id stored in the preferences.
	 */
	private String appId;

	private final SdkConfiguration configuration;

	private UiCustomization uiCustomization;

	/**
	 * Loads the existing app id or creates a new one.
	 */
	public AppIdManager() {
		configuration = null;
		context = ContextHolder.getContext();
		// loadOrCreateAppId also writes the field itself; this assignment then replaces it with
		// the returned id.
		appId = loadOrCreateAppId(context);
	}

	/**
	 * Loads the stored app id and compares the stored update time with the last update time of the package.
	 * The stored app id is returned if it exists and the package was not updated since it was stored;
	 * otherwise a new random UUID is stored together with the current update time and returned.
	 *
	 * @param context used for the preferences and the package manager
	 * @return appId
	 */
	private String loadOrCreateAppId(Context context) {

		PreferencesManager sharedPreferenceManager = PreferencesManager.getInstance(context);
		appId = sharedPreferenceManager.getString("SDKAppID", null);
		long lastUpdateTime = sharedPreferenceManager.getLong("LastUpdatedTime");
		long installationTime = 0;

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName(), 0);
			// lastUpdateTime changes with every app update, so each update yields a new app id.
			installationTime = packageInfo.lastUpdateTime;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		// A stored time of 0 counts as no stored time. If the package lookup failed, 0 was stored,
		// so a new app id is created on every call.
		if (appId != null && lastUpdateTime != 0) {
			if (lastUpdateTime == installationTime) {
				return appId;
			}
		}
		String uuidString = UUID.randomUUID().toString();
		sharedPreferenceManager.putString("SDKAppID", uuidString);
		sharedPreferenceManager.putLong("LastUpdatedTime", installationTime);
		return uuidString;
	}

	/**
	 * Returns the package name of the application.
	 * @return package name
	 */
	private String packageName (){
		return context.getPackageName();
	}

	public final String getAppId() {
		return appId;
	}

	public final UiCustomization getUiCustomization() {
		return uiCustomization;
	}

}
