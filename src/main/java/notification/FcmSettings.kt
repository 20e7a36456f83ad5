package notification

import androidx.core.app.NotificationManagerCompat
import com.ebay.app.common.utils.AppInstance2

/**
 * Push settings of the device: push counts as enabled while the app may post notifications.
 */
class FcmSettings {
    fun isPushEnabled(): Boolean =
        NotificationManagerCompat.from(AppInstance2.getInstance()).areNotificationsEnabled()
}
