/*
 * Turns notification settings into the CAPI request object, and turns the server's object back
 * into settings. Both request builders share one private conversion. It stamps the device's
 * Android ID and copies each setting's feature type and optional delivery type. Only the
 * unsubscribe body carries the ids.
 */
package fd

import android.provider.Settings
import app.api.proxy.Mapper
import app.notification2.Notification2
import app.notification2.Notifications2
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.utils.AppInstance2
import notifications.NotificationsBody

/**
 * Builds the CAPI notifications body for a set of settings and maps the server's answer back.
 * Subscribing names the types; unsubscribing names the ids the server gave earlier (extra).
 */
class NotificationSettingsMapper : Mapper<NotificationsBody, Notifications2> {

    fun toSubscribeBody(body: NotificationsBody): Notifications2 = toRaw(body, false)

    fun toUnsubscribeBody(body: NotificationsBody): Notifications2 = toRaw(body, true)

    private fun toRaw(body: NotificationsBody, withIds: Boolean): Notifications2 {
        val raw = Notifications2()
        // The Android ID serves as both deviceId and uuid. It can be null, because
        // Settings.Secure.getString returns null when no value is stored.
        val deviceId = Settings.Secure.getString(AppInstance2.getInstance().contentResolver, Settings.Secure.ANDROID_ID)
        raw.deviceId = deviceId
        raw.uuid = deviceId
        for (notification in body.notifications) {
            val item = Notification2()
            // A subscribe body sets no id, so the server learns only the type.
            if (withIds) item.id = notification.extra
            item.notificationFeatureType = Notification2.TypeValue(notification.type.toString())
            // The delivery type is sent as its enum name; a setting without one leaves the item's
            // notificationType unset.
            notification.notificationType?.let { item.notificationType = Notification2.TypeValue(it.name) }
            raw.notificationData.add(item)
        }
        return raw
    }

    override fun mapFromRaw(rawValue: Notifications2?): NotificationsBody {
        val result = HashSet<Notification>()
        // A null answer or a null list yields an empty set rather than failing.
        for (item in rawValue?.notificationData.orEmpty()) {
            val notification = Notification(Notification.Type.fromString(item.notificationFeatureType?.value), item.id)
            notification.notificationType = Notification.NotificationType.fromString(item.notificationType?.value)
            // Collecting into a HashSet keeps no server order, and items that Notification's
            // equals treats as equal collapse to one.
            result.add(notification)
        }
        // The device id comes from the answer and is null when the answer is null.
        return NotificationsBody(result, rawValue?.deviceId)
    }
}
