package app.notification

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.media.AudioAttributes
import app.config4.AppConfig
import com.ebay.app.R
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.UiUtils

/**
 * Android fixes a channel's sound, vibration and lights once it exists, so changes below only
 * reach fresh installs or recreated channels.
 */
class NotificationChannelSetup {

    /**
     * Field that is never cleared, so each call to createChannelGroups appends both groups again.
     */
    private val channelGroups = ArrayList<NotificationChannelGroup>()
    /**
     * Shared by every channel that gets a custom sound.
     */
    private val soundAttributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
        .build()
    private val settings = AppInstance2.getInstance()
    private val appConfig = AppConfig.getInstance()
    private val channelManager = NotificationChannelManager()

    /**
     * Creates the expired ads notification channel and assigns it to the "ads" group.
     */
    private val expiredAdsChannel: NotificationChannel
        get() {
            // Builds a new channel object on each access; nothing is cached.
            val notificationChannel = NotificationChannel(
                "AboutToExpireChannelId",
                "Expired Ads",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Must match the group ID created in createChannelGroups.
            notificationChannel.group = "ads_notification_group_id"
            applyAlertSettings(notificationChannel)
            enableBadge(notificationChannel)
            return notificationChannel
        }

    /**
     * Creates the ad posting notification channel and assigns it to the "ads" group.
     */
    private fun registerAsyncPostChannel() {
        // Only the wrapped channel reaches the system, so its own ID is the one that counts; keep
        // the first argument equal to it.
        channelManager.createChannel(NotificationChannelManager.createWrapper("asyncPostChannelId", postingChannel))
    }

    /**
     * Creates the expired ads notification channel and assigns it to the "ads" group.
     */
    private fun registerExpiredAdsChannel() {
        channelManager.createChannel(NotificationChannelManager.createWrapper("AboutToExpireChannelId", expiredAdsChannel))
    }

    /**
     * Creates the bumpup notification channel and assigns it to the "ads" group.
     */
    private fun registerBumpUpChannel() {
        channelManager.createChannel(NotificationChannelManager.createWrapper("bumpUpChannelId", bumpUpChannel))
    }

    /**
     * Creates the marketing notification channel
     */
    private fun registerMarketingChannel() {
        channelManager.createChannel(NotificationChannelManager.createWrapper("marketingChannelId", marketingChannel))
    }

    /**
     * Creates the save search notification channel
     */
    private fun registerSavedSearchChannel() {
        channelManager.createChannel(NotificationChannelManager.createWrapper("savedSearchChannelId", savedSearchChannel))
    }

    /**
     * Creates the watchlist notification channel
     */
    private fun registerWatchlistChannel() {
        channelManager.createChannel(NotificationChannelManager.createWrapper("watchlistChannelId", watchlistChannel))
    }

    /**
     * Creates the posting notification channel and assigns it to the "ads" group.
     * This channel gets no sound, vibration or light settings.
     */
    private val postingChannel: NotificationChannel
        get() {
            // Low importance makes no sound, so no alert settings are applied here.
            val notificationChannel = NotificationChannel(
                "asyncPostChannelId",
                settings.getString(R.string.channels_post),
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.group = "ads_notification_group_id"
            enableBadge(notificationChannel)
            return notificationChannel
        }

    /**
     * Creates the bump up notification channel and assigns it to the "ads" group.
     */
    private val bumpUpChannel: NotificationChannel
        get() {
            val notificationChannel = NotificationChannel(
                "bumpUpChannelId",
                settings.getString(R.string.channels_bump_up),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.group = "ads_notification_group_id"
            applyAlertSettings(notificationChannel)
            enableBadge(notificationChannel)
            return notificationChannel
        }

    /**
     * Creates the marketing notification channel
     */
    private val marketingChannel: NotificationChannel
        get() {
            val notificationChannel = NotificationChannel(
                "marketingChannelId",
                settings.getString(R.string.channels_marketing),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            applyAlertSettings(notificationChannel)
            enableBadge(notificationChannel)
            return notificationChannel
        }

    /**
     * Creates the saved search notification channel
     */
    private val savedSearchChannel: NotificationChannel
        get() {
            val notificationChannel = NotificationChannel(
                "savedSearchChannelId",
                settings.getString(R.string.channels_saved_search),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            applyAlertSettings(notificationChannel)
            enableBadge(notificationChannel)
            return notificationChannel
        }

    /**
     * Creates the watchlist notification channel
     */
    private val watchlistChannel: NotificationChannel
        get() {
            // Highest importance of these channels, and no custom sound is set, so the system
            // default sound applies.
            val notificationChannel = NotificationChannel(
                "watchlistChannelId",
                settings.getString(R.string.Favorites),
                NotificationManager.IMPORTANCE_HIGH
            )
            enableBadge(notificationChannel)
            return notificationChannel
        }

    /**
     * Enables lights and vibration and sets the default notification sound
     */
    private fun applyAlertSettings(notificationChannel: NotificationChannel) {
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = 4
        notificationChannel.enableVibration(true)
        // The sound URI comes from AppConfig.defaultIndex when the channel is built.
        notificationChannel.setSound(UiUtils.getResourceUri(AppConfig.getInstance().defaultIndex), soundAttributes)
    }

    /**
     * Shows the notification badge for the app
     */
    private fun enableBadge(notificationChannel: NotificationChannel) {
        notificationChannel.setShowBadge(true)
    }

    /**
     * Creates "groups" for related notification channels so they will be organized together in the Notification Channel settings
     */
    private fun createChannelGroups() {
        // Group names are read from resources on each call, so re-running this updates them for
        // the current locale.
        channelGroups.add(
            NotificationChannelGroup(
                "messagesGroup",
                settings.getString(R.string.channels_messages_group)
            )
        )
        channelGroups.add(
            NotificationChannelGroup(
                "ads_notification_group_id",
                "Ads"
            )
        )
        channelManager.createChannelGroups(channelGroups)
    }

    /**
     * Deletes any legacy notification channels that were once used, but no longer needed
     */
    private fun deleteLegacyChannels() {
        val channels = channelManager.getChannelIds()
        // Read from the chat library's own resources so the deleted ID always matches the one that
        // library uses.
        val stream = settings.getString(io.getstream.chat.android.client.R.string.stream_chat_notification_channel_id)
        // Only IDs that currently exist on the device are deleted.
        if (channels.contains(stream)) {
            channelManager.deleteChannel(stream)
        }
        if (channels.contains("p2pNotificationChannelID")) {
            channelManager.deleteChannel("p2pNotificationChannelID")
        }
    }

    /**
     * Create all the notification channels and groups in the system tray, and
     * cleanups any old ones that are no longer needed
     */
    fun setupChannels() {
        // Groups go first so the ads group exists before channels that reference it are created.
        createChannelGroups()
        registerAsyncPostChannel()
        registerSavedSearchChannel()
        registerBumpUpChannel()
        registerMarketingChannel()
        registerWatchlistChannel()
        registerExpiredAdsChannel()
        // Runs last; none of the IDs deleted here are among those registered above.
        deleteLegacyChannels()
    }

    /**
     * Re-registers the watchlist notification channel
     */
    fun refreshWatchlistChannel() {
        // Re-creating an existing ID updates its name, such as a changed Favorites string, but not
        // its alert behavior.
        registerWatchlistChannel()
    }

}
