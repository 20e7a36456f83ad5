/*
 * Turns a watchlist push bundle into a notification that opens the ad view when tapped. handlePush
 * checks the feature flag, the bundle and its ad id, builds a back stack ending in the mediator
 * intent with the ad id and tracking extras, and wraps it in a PendingIntent. showNotification
 * then builds the notification and posts it on the channel named by channelType. A request code
 * derived from the ad id serves as both the PendingIntent code and the notification id, so a
 * repeat push for the same ad replaces the earlier notification.
 */
package app.watchlist.push

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import app.config4.AppConfig
import app.push2.BaseNotificationHandler
import logging.Logger
import com.ebay.app.R
import com.ebay.app.common.activities.NotificationMediatorActivity
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.domain.vip.ui.views.VipSwitchHandlerActivity
import notification.NotificationFactory
import notification.NotificationPreferences

class WatchlistPushHandler(
    private val notificationFactory:NotificationFactory = NotificationFactory(),
    private val fcmSettings: NotificationPreferences = NotificationPreferences()) : BaseNotificationHandler() {

    /**
     * The same id is used to ensure the channel and to tag the builder.
     */
    override fun channelType(): String {
        return "watchlistChannelId"
    }

    private fun showNotification(alertTitle: String?, body: String?, contentIntent: PendingIntent, notificationId: Int) {
        val context = AppInstance2.getInstance()!!
        // The channel is ensured only when isChannelAllowed reports true, but setChannelId below
        // applies in every case.
        if (isChannelAllowed(context)) ensureChannel(channelType())
        val builder = notificationFactory.createBuilder(context)
        builder
            .setSmallIcon(AppConfig.getInstance().notifyIconResId)
            .setContentTitle(alertTitle)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
            .setSound(UiUtils.getResourceUri(AppConfig.getInstance().defaultIndex))
            .setContentText(body)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_PROMO)
            .setOnlyAlertOnce(true)
            .setColor(ContextCompat.getColor(context, R.color.notification_accent))
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(contentIntent)
        // Devices reported as below O get minimum priority and all others get high priority.
        if(AppSettings.getInstance().isAndroidOLower())
            builder.setPriority(NotificationCompat.PRIORITY_MIN)
        else
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        builder.setChannelId(channelType())
        notificationFactory.getNotificationManager(context).notify(notificationId, builder.build())
    }

    fun handlePush(message: Bundle?) {
        // The flag is checked before the bundle, so a disabled feature returns at debug level even
        // when the message is null.
        if (!fcmSettings.isFavoritesFomoEnabled()) {
            Logger.debug(TAG, "handlePush called, but favorites fomo push is not enabled")
            return
        }
        if (message == null) {
            Logger.error(TAG, "handlePush called, but pushMessage bundle was null")
            return
        }
        // The push uses the key "AdId", while the args bundle below uses "adId".
        val adId = message.getString("AdId")
        if (TextUtils.isEmpty(adId)) {
            Logger.error(TAG, "Could not get ad id from favorites fomo notification, aborting")
            return
        }
        // For example, adId "1234" gives 30001234. The id must parse as an Int, because toInt
        // throws NumberFormatException otherwise.
        val requestCode = 30000000 + (adId ?: "0").toInt()
        val bundle = Bundle()
        bundle.putString("adId", adId)
        val mediatorIntent = NotificationMediatorActivity.createIntentForActivity(AppInstance2.getInstance(), VipSwitchHandlerActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(AppInstance2.getInstance()).addParentStack(VipSwitchHandlerActivity::class.java).addNextIntent(mediatorIntent)
        // The last intent is the mediator intent from addNextIntent, so the extras reach the
        // screen the tap opens, not its parents.
        val intent = stackBuilder.editIntentAt(stackBuilder.intentCount - 1)!!
        intent.action = Intent.ACTION_VIEW
        intent.putExtra("args", bundle)
        intent.putExtra("PushTypeForTracking", "WatchlistFOMO")
        intent.putExtra("NotificationIdValue", fcmSettings.getNotificationId(Notification.Type.WATCHLIST_FOMO))
        // FLAG_UPDATE_CURRENT lets a later push with the same request code refresh the extras.
        // Android 12 and later requires FLAG_IMMUTABLE or FLAG_MUTABLE to be set.
        val contentIntent = stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
        var title = message.getString("title")
        if (title == null) {
            // When the push has no title, the app name is formatted into the PushNotificationTitle
            // string.
            title = String.format(AppInstance2.getInstance().getString(R.string.PushNotificationTitle), AppInstance2.getInstance().getString(R.string.app_name))
        }
        showNotification(title, message.getString("alert"), contentIntent, requestCode)
    }

    companion object {
        private val TAG = Logger.makeTag(WatchlistPushHandler::class.java)
    }
}
