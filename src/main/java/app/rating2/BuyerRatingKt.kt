/*
 * Converts a BuyerRating into a SubmitRating, copying fields across by name.
 */
package app.rating2

import app.rating.SubmitRating

/**
 * buyerId becomes receivingUserId and sellerId becomes userId.
 */
fun BuyerRating.toDomainRating(
) = SubmitRating(adId = adId,
                 conversationId = conversationId,
                 ratingSource = ratingSource,
                 ratingType = ratingType,
                 receivingUserId = buyerId,
                 tags = tags,
                 tmSessionId = tmSessionId,
                 userId = sellerId)
