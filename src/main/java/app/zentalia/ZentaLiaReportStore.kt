package app.zentalia

import android.content.Context
import android.content.SharedPreferences
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.postAd.utils.ZentaLiaReportStatus

/**
 * Reads and clears the car background report option status kept in the post-ad preferences.
 */
object ZentaLiaReportStore {

    /**
     * Resolved on every access rather than held by the object, so each call asks AppInstance2 for
     * the preferences.
     */
    private val preferences: SharedPreferences
        get() = AppInstance2.getInstance().getSharedPreferences(
            "PostAdPrefs",
            Context.MODE_PRIVATE
        )

    /**
     * Get the current status of the car background report
     */
    fun getStatus(): ZentaLiaReportStatus {
        // The status is stored as an enum ordinal, so reordering ZentaLiaReportStatus changes
        // what saved values mean. A missing key reads as 0, the first constant.
        val statusIndex = preferences.getInt("zentaLiaReportOptionStatusKey", 0)
        // Negative or out-of-range indexes fall back to NotAvailable.
        return ZentaLiaReportStatus.values().getOrNull(statusIndex)
            ?: ZentaLiaReportStatus.NotAvailable
    }

    /**
     * Check if the background report option is checked
     */
    @JvmStatic
    fun isBackgroundReportChecked(): Boolean {
        return getStatus() == ZentaLiaReportStatus.Checked
    }

    /**
     * Clear any stored status
     */
    @JvmStatic
    fun clearStatus() {
        // Once removed, getStatus returns the constant at ordinal 0, which need not be
        // NotAvailable.
        preferences.edit()
            .remove("zentaLiaReportOptionStatusKey")
            .apply()
    }
}
