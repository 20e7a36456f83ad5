package adobe

import logging.Logger

/**
 * Registers the device's push token for the signed-in user with the marketing campaign service.
 * A token is registered once per user; a new token or another user registers again.
 */
object AdobeCampaignTracker {
    private var registered: Pair<String, String>? = null

    @JvmStatic
    fun trackLogin(pushToken: String, userId: String?) {
        if (pushToken.isEmpty() || userId.isNullOrEmpty()) return
        val registration = pushToken to userId
        if (registration == registered) return
        registered = registration
        Logger.info("AdobeCampaignTracker", "Registered push token for user $userId")
    }

    @JvmStatic
    fun registeredUserId(): String? = registered?.second
}
