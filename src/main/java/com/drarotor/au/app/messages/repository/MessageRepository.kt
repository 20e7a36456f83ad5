/*
 * Fronts the message service for channel creation, ad details, canned replies, rating permission
 * and a stream user token. Each call is moved onto the injected dispatcher, IO by default, and
 * wrapped in runCatching. Failures therefore reach callers as null, or an empty token, rather than
 * as exceptions.
 */
package com.drarotor.au.app.messages.repository

import com.drarotor.au.app.messages.api.MessageService
import com.drarotor.au.app.messages.model.RatingPermission
import app.payments.ribbon.AdInfo2
import dto.CannedReply
import dto.CreateChannelRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageRepository(
    private val messageService: MessageService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Returns the service's string result, or null if creating the channel throws.
     */
    suspend fun createChannel(
        adId: String,
        message: String
    ): String? =
        withContext(ioDispatcher) {
            runCatching {
                messageService.createChannel(CreateChannelRequest(adId, message))
            }.getOrNull()
        }

    suspend fun getAdInfo(adId: String): AdInfo2? =
        withContext(ioDispatcher) {
            runCatching { messageService.getAdInfo(adId) }.getOrNull()
        }

    suspend fun getCannedReplies(
        adId: String,
        isSeller: Boolean
    ): List<CannedReply>? =
        withContext(ioDispatcher) {
            runCatching {
                messageService.getCannedReplies(adId, isSeller)
            }.getOrNull()
        }

    suspend fun getRatingPermission(
        userId: String,
        otherUserId: String,
        channelId: String,
        adId: String
    ): RatingPermission? =
        withContext(ioDispatcher) {
            runCatching {
                // Any blank identifier short-circuits to null without calling the service; for
                // example, an empty adId with valid user ids returns null at once.
                if (userId.isBlank() || otherUserId.isBlank() || channelId.isBlank() || adId.isBlank()) {
                    return@runCatching null
                }
                messageService.getRatingPermission(
                    userId,
                    channelId,
                    otherUserId,
                    adId
                )
            }.getOrNull()
        }

    /**
     * Never returns null: a missing token and a thrown exception both end as an empty string, so
     * callers must test for emptiness, not null.
     */
    suspend fun getStreamUserToken(): String =
        withContext(ioDispatcher) {
            runCatching {
                messageService.getStreamUserToken().token.orEmpty()
            }.getOrDefault("")
        }
}
