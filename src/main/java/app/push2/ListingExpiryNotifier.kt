/*
 * Turns an about-to-expire push for a listing into a reminder notification that opens a
 * VelbeMexActivity screen for that listing. handlePush reads the bundle, requires a logged-in
 * user, derives a per-listing notification id, builds the screen intent through
 * buildVelbeMexIntent, tracks a received event and then posts through showAlert. The builder is
 * created once per notifier and reused across pushes, so showAlert clears the actions left from
 * the previous alert before adding its own. Any exception inside handlePush is logged and does not
 * propagate.
 */
package app.push2

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.login.LoginManager
import app.prefs.EnvironmentPrefs
import app.velbemex.VelbeMexFeatureFlags
import com.ebay.app.velbemex.ui.VelbeMexActivity
import com.ebay.app.velbemex.ui.VelbeMexActivityV2
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.config.R

/**
 * Handles incoming "about-to-expire" push notifications.
 */
class ListingExpiryNotifier(
    private val appContext: Context,
    private val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(appContext, "AboutToExpireChannelId"),
    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(appContext),
    private val velbeMexFeatureFlags: Lazy<VelbeMexFeatureFlags?> = lazy {
        /**
         * This runs on first access. A failed lookup is logged and yields null, which selects
         * VelbeMexActivity.
         */
        try {
            org.koin.java.KoinJavaComponent.getOrNull<VelbeMexFeatureFlags>(VelbeMexFeatureFlags::class.java)
        } catch (e: Exception) {
            timber.log.Timber.w(e, "Koin not ready – defaulting VelbeMexFeatureFlags to null")
            null
        }
    }
) {

    // Fills the shared builder and posts it under notificationId, so a second push for the same
    // listing replaces the earlier alert rather than adding one.
    @SuppressLint("MissingPermission")
    private fun showAlert(
        alertTitle: String,
        alertBody: String?,
        notificationId: Int,
        pendingIntent: PendingIntent
    ) {
        // In UI-test environments the alert is posted at PRIORITY_MIN instead of PRIORITY_HIGH.
        val isUiTest = EnvironmentPrefs(appContext).isUiTest

        notificationBuilder.apply {
            setSmallIcon(R.drawable.ic_notify)
            setContentTitle(alertTitle)
            // alertBody may be null here; it is passed unchanged to both the content text and the
            // big-text style.
            setContentText(alertBody)
            setStyle(NotificationCompat.BigTextStyle().bigText(alertBody))
            setContentIntent(pendingIntent)
            setAutoCancel(true)
            setOnlyAlertOnce(true)
            setCategory(NotificationCompat.CATEGORY_REMINDER)
            setColor(appContext.getColor(com.velderex.uicomponents.R.color.notification_accent))
            setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
            // This matches the id the default builder was created with, so an injected builder is
            // still routed to the same channel.
            setChannelId("AboutToExpireChannelId")
            priority = if (isUiTest) NotificationCompat.PRIORITY_MIN else NotificationCompat.PRIORITY_HIGH
            // Because the builder is reused, each push would otherwise add another Repost action
            // to those left over from earlier pushes.
            clearActions()
            // The action reuses the content PendingIntent, so tapping the action and tapping the
            // body open the same screen.
            addAction(
                com.ebay.app.R.drawable.ic_notify,
                "Repost",
                pendingIntent
            )
        }

        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    companion object

    // The first call reads the lazy flags and runs the Koin lookup; later calls reuse that result,
    // even when it is null.
    fun buildVelbeMexIntent(
        appContext: Context,
        adId: String,
        userId: String,
        notificationId: Int
    ): Intent {
        // Comparing with true means both a null flags object and a false flag fall back to
        // VelbeMexActivity.
        val velbeMexIntent = if (velbeMexFeatureFlags.value?.isVelbeMexEnabled == true) {
            VelbeMexActivityV2.createIntent(appContext, userId, adId)
        } else {
            VelbeMexActivity.createIntent(appContext, userId, adId)
        }

        // setPackage keeps resolution inside this app; NEW_TASK allows the start from a context
        // that is not an activity, and CLEAR_TOP finishes the activities above an existing
        // instance in the task.
        return velbeMexIntent.apply {
            setPackage(appContext.packageName)
            putExtra("android.intent.extra.NOTIFICATION_ID", notificationId)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * @param bundle The data bundle from the push message.
     */
    fun handlePush(bundle: Bundle?) {
        val TAG = "AboutToExpireNotificationHandler"
        try {
            // A missing adId becomes an empty string, which is still used for the id and for
            // tracking below.
            val adId = bundle?.getString("adId") ?: ""
            val alertTitle = bundle?.getString("title")
                ?: appContext.getString(com.drarotor.au.app.payment.R.string.notification_title)
            val alertBody = bundle?.getString("body")

            // Without a logged-in user the push is dropped here, before anything is tracked or
            // shown.
            val userId = LoginManager.getInstance()?.userId ?: return
            // Numeric ids are used as they are and others fall back to hashCode. For example, adId
            // "1234" gives notification id 50001234. The addition is plain Int arithmetic, so
            // values above Int.MAX_VALUE - 50_000_000 wrap to negative ids.
            val numericAdId = adId.toIntOrNull() ?: adId.hashCode()
            val notificationId = 50_000_000 + numericAdId
            val velbeMexIntent = buildVelbeMexIntent(appContext, adId, userId, notificationId)
            // The notification id is also the request code, so each listing gets its own
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras when the same listing is
            // pushed again.
            val pendingIntent = PendingIntent.getActivity(
                appContext,
                notificationId,
                velbeMexIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Track notification received
            trackNotificationReceived(adId)

            // Show the alert
            showAlert(alertTitle, alertBody, notificationId, pendingIntent)

        } catch (e: Exception) {
            // The exception is logged and swallowed, so a failed push never reaches the caller.
            timber.log.Timber.e(e, "$TAG: failed to handle push")
        }
    }

    // This is called before showAlert, so the received event is recorded even when posting the
    // alert then fails.
    fun trackNotificationReceived(adId: String) {
        AnalyticsBuilder()
            .setEventName("NotificationReceived")
            .setLabel(adId)
            .setNotificationType("ListingExpiryReminder")
            .setTestGroup("Notifications")
            .trackEvent("NotificationReceived")
    }
}
