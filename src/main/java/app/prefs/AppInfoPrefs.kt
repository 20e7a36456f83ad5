/*
 * Stores and exposes app identity values in the default PreferenceStore: package name, version,
 * installation id and its hash, and the debug flag. Package name and version are written only by
 * updateFromApplication, and until then versionName reads as "UNKNOWN". The user agent string
 * mixes these stored values with build and locale data read from the device at call time.
 */
package app.prefs

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import android.util.Log
import app.prefs2.PreferenceStore
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

class AppInfoPrefs(private val context: Context) {

    private val prefs = PreferenceStore()

    val packageName: String
        get() = prefs.getString(context, "GumtreeAppPackageName")

    /**
     * A blank stored version, including one never written, is reported as "UNKNOWN" rather than as
     * an empty string.
     */
    val versionName: String
        get() = prefs.getString(context, "GumtreeAppVersionName").takeUnless { it.isBlank() } ?: "UNKNOWN"

    /**
     * Inside with(context), packageName resolves to the Context's own package name, because the
     * context is the innermost receiver. versionName, which Context lacks, falls back to this
     * class's stored value.
     */
    val userAgent: String
        get() = with(context) {
            "$packageName $versionName (${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}; ${Locale.getDefault()})"
        }

    val installationId: String
        get() = prefs.getString(context, "InstallationId")

    val hashedInstallationId: String
        get() = prefs.getString(context, "HashedInstallationId")

    val isDebugBuild: Boolean
        get() = prefs.getBoolean(context, "IsDebugBuild")

    /**
     * Indicates whether this version of the app is supported
     */
    val isSupported: Boolean
        get() = true

    /**
     * The package name is written before the version lookup, so it is saved even when that lookup
     * throws. A missing package or a null versionName ends the method silently, leaving any
     * previously stored version values as they were.
     */
    fun updateFromApplication(application: Application) {
        val packageName = application.packageName
        packageName?.let {
            prefs.putStringImmediately(context, "GumtreeAppPackageName", it)
        }

        try {
            val packageInfo = application.packageManager.getPackageInfo(packageName, 0)

            if (packageInfo != null) {
                // The !! throws before the version code line runs, so a null versionName stores
                // neither value.
                prefs.putString(context, "GumtreeAppVersionName", packageInfo.versionName!!)
                prefs.putStringImmediately(context, "GumtreeAppVersionCode", packageInfo.versionCode.toString())
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NullPointerException) {
        }
    }

    fun setGplayConnectionStatus(gplayConnectionStatus: Int, gplayConnectionStateSuccess: Int, gplayConnectionStateUpgrade: Int) {
        prefs.putInt(context, "GplayConnectionStatus", gplayConnectionStatus)
        prefs.putInt(context, "GplayConnectionStateSuccess", gplayConnectionStateSuccess)
        prefs.putInt(context, "GplayConnectionStateUpgrade", gplayConnectionStateUpgrade)
    }

    fun setDebugBuild(isDebug: Boolean) {
        prefs.putBoolean(context, "IsDebugBuild", isDebug)
    }

    /**
     * Write-once: null or empty input is ignored, and so is any call made after a non-blank id is
     * already stored.
     */
    fun setInstallationId(newInstallationId: String?) {
        if (newInstallationId.isNullOrEmpty() || !installationId.isBlank()) {
            return
        }

        prefs
                .putStringImmediately(context, "InstallationId", newInstallationId, false)

        val id = newInstallationId.toByteArray()
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(id)
            // SHA-256 gives 32 bytes, which URL-safe Base64 without line wrapping turns into a
            // 44-character string ending in one padding "=".
            val hashedId = Base64.encodeToString(digest.digest(), Base64.URL_SAFE or Base64.NO_WRAP)
            prefs.putString(context, "HashedInstallationId", hashedId, false)
        } catch (e: NoSuchAlgorithmException) {
            Log.d("InstallationPreferences", "Could not hash installation id")
        }
    }

    companion object
}
