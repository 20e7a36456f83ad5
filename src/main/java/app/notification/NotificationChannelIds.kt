package app.notification

import app.config4.AppConfig

/**
 * Provides the notification channel IDs used by the app.
 */
class NotificationChannelIds(
    private val appconfig: AppConfig = AppConfig.getInstance(),
) {
    /**
     * Read from AppConfig on every access rather than cached, so it follows the current city name.
     */
    val configuredChannelId: String
        get() = appconfig.cityName
    val savedSearchChannelId: String
        get() = "savedSearchChannelId"
    val bumpUpChannelId: String
        get() = "bumpUpChannelId"
    val marketingChannelId: String
        get() = "marketingChannelId"

    /**
     * getRegisteredChannelIds only checks IDs listed in channelIds, so a new channel must be added
     * there too.
     */
    companion object {
        /**
         * All notification channel IDs known to the app.
         */
        val channelIds = listOf(
            "savedSearchChannelId",
            "messagesChannelId",
            "AboutToExpireChannelId",
            "asyncPostChannelId",
            "bumpUpChannelId",
            "marketingChannelId",
            "watchlistChannelId",
            "attachmentUploadChannelId",
        )
    }
}
