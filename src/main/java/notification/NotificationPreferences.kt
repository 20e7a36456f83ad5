/*
 * Stores a notification ID for each notification type in a private SharedPreferences file and
 * reports which types are enabled. Only four types (chat message, bump up, watchlist FOMO and
 * marketing) have keys. Other types read as empty and are skipped on write and clear after the
 * push helper call. Writes and clears go to the push helper first and then to one shared editor,
 * committed with apply. Enabled flags default to true when never stored.
 */
package notification

import android.content.Context

import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.PlayServicesHelper
import com.velderex.notifications.PushNotificationHelper

import app.config4.AppConfig

/**
 * Mechanism to query/manage the mapping from notification types to
 * notification IDs.
 *
 * This is currently represented by SharedPreferences.
 */
class NotificationPreferences @JvmOverloads constructor(
    private val appConfig: AppConfig = AppConfig.INSTANCE_HOLDER.instance,
    private val notificationDataPersister: PushNotificationHelper = PushNotificationHelper()
) : NotificationPreferenceStore {

    /**
     * The preferences file is opened when this object is constructed, so
     * AppInstance2.getInstance() must already return a usable instance at that point.
     */
    private var preferences = AppInstance2.getInstance()
        .getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE)
    /**
     * One editor is created up front and reused for every put and remove. Each change is committed
     * separately by the apply call in the setter or in the clear method.
     */
    private var editor = preferences.edit()

    override fun getNotificationId(type: Notification.Type): String {
        val key = when (type) {
            Notification.Type.CHAT_MESSAGE -> "MessageBoxNotificationId"
            Notification.Type.BUMP_UP -> "BumpUpNotificationId"
            Notification.Type.WATCHLIST_FOMO -> "WatchlistFomoNotificationId"
            Notification.Type.MARKETING -> "MarketingNotificationId"
            else -> ""
        }
        // A missing value and a null string both come back as empty, so callers never receive
        // null.
        return preferences.getString(key, "") ?: ""
    }

    override fun setNotificationId(type: Notification.Type, notificationId: String) {
        // The helper is updated even for types that have no preference key, because the early
        // return in the when below runs only after this call.
        notificationDataPersister.save(AppInstance2.getInstance(), type.toString(), notificationId)
        // The when expression yields the editor returned by putString, so the trailing apply
        // commits exactly one key. The else branch returns before apply is reached.
        when (type) {
            Notification.Type.CHAT_MESSAGE -> editor.putString(
                "MessageBoxNotificationId",
                notificationId
            )
            Notification.Type.BUMP_UP -> editor.putString(
                "BumpUpNotificationId",
                notificationId
            )
            Notification.Type.WATCHLIST_FOMO -> editor.putString(
                "WatchlistFomoNotificationId",
                notificationId
            )
            Notification.Type.MARKETING -> editor.putString(
                "MarketingNotificationId",
                notificationId
            )
            else -> return
        }.apply()
    }

    override fun clearNotificationId(type: Notification.Type) {
        notificationDataPersister.clear(AppInstance2.getInstance(), type.toString())
        when (type) {
            Notification.Type.CHAT_MESSAGE -> editor.remove("MessageBoxNotificationId")
            Notification.Type.BUMP_UP -> editor.remove("BumpUpNotificationId")
            Notification.Type.WATCHLIST_FOMO -> editor.remove("WatchlistFomoNotificationId")
            Notification.Type.MARKETING -> editor.remove("MarketingNotificationId")
            else -> return
        }.apply()
    }

    /**
     * The checks run in a fixed order, but the result is an unordered HashSet. An empty set means
     * no type is enabled.
     */
    override fun getEnabledTypes(): Set<Notification.Type> =
        HashSet<Notification.Type>().apply {
            if (isBumpUpEnabled()) add(Notification.Type.BUMP_UP)
            if (isMessageBoxEnabled()) add(Notification.Type.CHAT_MESSAGE)
            if (isFavoritesFomoEnabled()) add(Notification.Type.WATCHLIST_FOMO)
            if (isMarketingEnabled()) add(Notification.Type.MARKETING)
        }

    /**
     * Types with no stored ID are dropped by the empty-string filter, and duplicate IDs collapse
     * in the set. For example, chat ID "a", bump up ID "a" and the rest unset gives {"a"}.
     */
    override fun getActiveNotificationIds(): Set<String> =
        Notification.Type.All
            .map { getNotificationId(it) }
            .filter { it.isNotEmpty() }
            .toSet<String>()

    /**
     * The Play Services check comes first, so the preference reads in getEnabledTypes happen only
     * when that check passes.
     */
    override fun canShowNotifications(): Boolean = PlayServicesHelper.getInstance().isUsable() && getEnabledTypes().isNotEmpty()

    /**
     * This needs both the app config switch and the stored flag. The stored flag alone still
     * counts marketing as enabled in getEnabledTypes.
     */
    fun isMarketingAllowed() = appConfig.isAdobeCmEnabled() && isMarketingEnabled()

    /**
     * Each enabled flag reads as true when its key has never been written.
     */
    fun isBumpUpEnabled(): Boolean = preferences.getBoolean("EnablePushNotificationForBumpUp", true)
    fun isMessageBoxEnabled(): Boolean {
        // The messaging switch is checked first; when it is off, the stored preference is not read.
        return appConfig.isNewMessagingEnabled()
                && preferences.getBoolean("EnablePushForMessageBox", true)
    }
    fun isFavoritesFomoEnabled(): Boolean {
        return preferences.getBoolean("EnablePushNotificationForFavoritesFomo", true)
    }
    fun isMarketingEnabled(): Boolean = preferences.getBoolean("EnablePushNotificationForMarketing", true)
}
