package navigation

/**
 * The ad page's navigation service as the older seller-side code calls it (written from its callers; only the members
 * they call).
 */
interface AdNavigator {
    /**
     * Whether the ad [adId] of the user [userId] has potential buyers (people who contacted its seller).
     */
    suspend fun hasPotentialBuyers(adId: String, userId: String): Boolean
}
