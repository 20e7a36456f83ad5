/*
 * Answers whether rating and review is enabled by reading the boolean key bIsRatingReviewEnabled
 * from RemoteConfigOverrides with the stored Context.
 */
package app.errors

import android.content.Context

import app.remoteconfig.RemoteConfigOverrides

class RatingReviewConfig(
    private val context: Context,
    private val firebaseConfig: RemoteConfigOverrides
) {

    fun isRatingReviewEnabled(): Boolean {
        return firebaseConfig.getBooleanValue(context, "bIsRatingReviewEnabled")
    }
}
