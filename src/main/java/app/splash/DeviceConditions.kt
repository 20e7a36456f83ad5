package app.splash

import android.content.ContentResolver
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import app.config4.AppConfig
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.CachedIntProvider
import com.ebay.app.common.utils.StateUtils
import io.reactivex.Single

class DeviceConditions(
    private val powerManager: PowerManager?,
    private val windowManager: WindowManager?,
    private val contentResolver: ContentResolver?,
    private val stateUtils: StateUtils = StateUtils(),
    private val appConfig: AppConfig = AppConfig.getInstance(),
    private val appInstance: AppInstance2 = AppInstance2.getInstance()
) {
    // Reduced mode forces startup mode 0, otherwise the stored year class is used
    private var startupMode: Int = if (isReducedMode) {
        0
    } else {
        // startupMode is computed once, at construction. setMode only changes the stored year
        // class, not this field.
        stateUtils.deviceYearClass
    }

    /**
     * The cached value is read once, when the instance is built, and every call to
     * getModeObservable returns this same Single.
     */
    private val modeObservable: Single<Int> =
        Single.just(CachedIntProvider.getCachedValue(appInstance))

    /**
     * currentIntent wins, and fallbackIntent is used only when it is null. Both live in the
     * companion, so all instances share them.
     */
    val pendingIntent: Intent?
        get() = currentIntent ?: fallbackIntent

    /**
     * Check if animations are disabled on the phone
     */
    private val areAnimationsDisabled: Boolean
        get() = contentResolver != null &&
                (Settings.Global.getFloat(
                    contentResolver,
                    Settings.Global.ANIMATOR_DURATION_SCALE, 1f
                ) == 0f || Settings.Global.getFloat(
                    contentResolver,
                    Settings.Global.TRANSITION_ANIMATION_SCALE, 1f
                ) == 0f)

    /**
     * Check if device has power save mode enabled
     */
    private val isPowerSaveEnabled: Boolean
        get() = powerManager?.isPowerSaveMode ?: false

    /**
     * Check if the device is running in reduced mode
     */
    private val isReducedMode: Boolean
        get() = areAnimationsDisabled || isPowerSaveEnabled

    fun getModeObservable(): Single<Int> {
        return modeObservable
    }

    fun getStartupMode(): Int {
        return startupMode
    }

    /**
     * Checks device for possibility of a navigation bar.
     *
     * @return true if there is a navigation bar detected, false otherwise.
     */
    fun hasNavigationBar(): Boolean {
        // Without a window manager nothing can be measured, so no bar is reported.
        if (windowManager == null) {
            return false
        }
        val display = windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        display.getRealMetrics(realDisplayMetrics)
        val realHeight = realDisplayMetrics.heightPixels
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels
        // Real metrics cover the whole display and app metrics can exclude system bars. Any
        // positive gap counts as a bar: for example, 2400 real minus 2280 app gives 120, so the
        // result is true.
        return realHeight - displayHeight > 0
    }

    fun isRestricted(): Boolean {
        // Only mode 1 counts as restricted. Reduced mode sets mode 0, which does not.
        return startupMode == 1
    }

    fun isSupported(): Boolean {
        return true
    }

    fun setMode(yearClass: Int) {
        // -1 is ignored and leaves the stored year class unchanged.
        if (yearClass != -1) {
            stateUtils.deviceYearClass = yearClass
        }
    }

    companion object {
        private var currentIntent: Intent? = null

        private var fallbackIntent: Intent? = null
    }
}
