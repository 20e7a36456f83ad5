/*
 * Builds the rating-nudge messages for one conversation as a Single list. The config gate is
 * checked first; if it passes, the rating permission is fetched on the io scheduler. An eligible
 * permission yields one MBRatingMessage whose date is pinned by a per-user, per-conversation
 * timestamp in StateUtils, so repeated calls show the same date. Any error ends as an empty list.
 */
package com.ebay.app.messageBoxSdk.sdkimplementation

import com.ebay.app.common.config.RatingsAndReviewsConfig
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.messageBox.models.MBMessageInterface
import com.ebay.app.messageBox.models.MBRatingMessage
import com.ebay.app.ratings.repositories.RatingPermissionRetriever
import com.belrevex.messageBox.models.ConversationDescriptor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import users.UserManager
import java.util.Date

class AuRatingsNudgeMessagesProvider @JvmOverloads constructor(
    private val ratingsAndReviewsConfig: RatingsAndReviewsConfig = RatingsAndReviewsConfig(),
    private val userManager: UserManager = UserManager.getInstance(),
    private val stateUtils: StateUtils = StateUtils(),
    private val ratingsPermissionRetriever: RatingPermissionRetriever = RatingPermissionRetriever.getInstance()
) {

    fun getRatingNudgeMessages(conversationDescriptor: ConversationDescriptor): Single<List<MBMessageInterface>> =
        makeRatingNudgeMessages(conversationDescriptor)


    private fun makeRatingNudgeMessages(conversationDescriptor: ConversationDescriptor): Single<List<MBMessageInterface>> {
        // Disabled or excluded conversations skip the permission request entirely.
        if (!ratingsAndReviewsConfig.isEnabled() || ratingsAndReviewsConfig.isExcluded(conversationDescriptor.conversationId)) {
            return Single.just(emptyList())
        }
        // Read once when this method is called, not when the Single is subscribed, so a store made
        // in between is not seen by this Single.
        val storedTimestamp: Long? =
            stateUtils.getStoredTimestamp(userManager.userId, conversationDescriptor.conversationId)

        return ratingsPermissionRetriever.getRatingPermission(conversationDescriptor.conversationId)
            .subscribeOn(Schedulers.io())
            .map<List<MBMessageInterface>> { ratingPermission ->
                if (ratingPermission.isEligible()) {
                    val currentTime = Date()
                    // Zero counts as never stored, the same as null.
                    if (storedTimestamp != null && storedTimestamp != 0L) {
                        val messageDate = Date(storedTimestamp)
                        return@map listOf(MBRatingMessage(messageDate, conversationDescriptor))
                    } else {
                        // The first eligible result saves now, and later calls reuse it for the
                        // date.
                        stateUtils.storeTimestamp(
                            userManager.userId,
                            conversationDescriptor.conversationId,
                            currentTime.time
                        )
                        return@map listOf(
                            MBRatingMessage(currentTime, conversationDescriptor)
                        )
                    }
                }
                // Ineligible permissions give no message.
                return@map emptyList<MBRatingMessage>()
            }.onErrorReturnItem(emptyList())
    }

}
