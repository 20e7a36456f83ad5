package com.ebay.app.common.repositories

import android.text.TextUtils
import app.api.proxy.ApiProxyImpl
import com.ebay.app.common.data.ApiProxyInterface

class AdReactionTracker(private val apiProxy: ApiProxyInterface = ApiProxyImpl.InstanceProvider.getInstance()) {

    /**
     * Sends a tracking event for the user's reaction to an ad. Does nothing when [adId] is empty.
     *
     * @param adId the ad ID
     * @param reactionType the reaction to track
     */
    fun trackReaction(adId: String, reactionType: ReactionType) {
        if(!TextUtils.isEmpty(adId)) {
            apiProxy.sendOdinTrackingEvent(adId, reactionType.value).subscribe()
        }
    }

    companion object {
        /**
         * Default [AdReactionTracker] instance.
         */
        private val DEFAULT_INSTANCE = AdReactionTracker()

        @JvmStatic
        fun getInstance(): AdReactionTracker {
            return DEFAULT_INSTANCE
        }
    }

    sealed class ReactionType {
        abstract val value: String
        /**
         * VALUE is the string passed to sendOdinTrackingEvent for this reaction.
         */
        object Share: ReactionType() {
            private const val VALUE = "share"

            override val value: String
                get() = VALUE
        }
    }
}
