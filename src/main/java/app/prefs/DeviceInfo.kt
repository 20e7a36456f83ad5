/*
 * Reports the carrier name and a rough network class from Android system services. It also records
 * whether the device is a tablet in its own named preference store, which callers can replace
 * through the constructor.
 */
package app.prefs

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.prefs2.PreferenceStore

class DeviceInfo(private val context: Context, private val ebayPrefs: PreferenceStore = PreferenceStore("GumtreeAppDevicePrefs")) {

    /**
     * Returns an empty string when the telephony service is unavailable.
     */
    val carrierName: String
        get() = context.getSystemService(Context.TELEPHONY_SERVICE)?.let {
            (it as TelephonyManager).networkOperatorName
        } ?: ""

    /** Rough connection class of the active network: "wireless", "2G", "3G", "4G" or "Unknown" */
    val networkType: String
        get() {
            // A missing manager or no active network leaves networkInfo null, so its subtype is
            // null and the when below falls through to "Unknown".
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val networkInfo = connectivityManager?.activeNetworkInfo

            // Wi-Fi is checked before the subtype, so a Wi-Fi connection is always reported as
            // "wireless" whatever subtype it carries.
            if (networkInfo?.type == ConnectivityManager.TYPE_WIFI) {
                return "wireless"
            }

            // Any mobile subtype not listed here, such as a newer radio type, is reported as
            // "Unknown".
            when (networkInfo?.subtype) {
                 TelephonyManager.NETWORK_TYPE_GPRS,
                    TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_IDEN,
                    TelephonyManager.NETWORK_TYPE_1xRTT ->  return "2G"
                TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSUPA,
                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSPAP -> return "3G"
                TelephonyManager.NETWORK_TYPE_LTE -> return "4G"
                else -> return "Unknown"
            }
        }

    /**
     * Writes to the device store passed to the constructor, not to the default store used by the
     * other prefs classes.
     */
    fun setTablet(isTablet: Boolean) {
        ebayPrefs.putBooleanImmediately(context, "IsDeviceTablet", isTablet)
    }

    companion object
}
