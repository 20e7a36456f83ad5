/*
 * Holds one process-wide factory that lazily creates and caches a single CAPIPushProvider,
 * declares the PushProvider2 contract that provider fulfils, and maps the push type string of an
 * incoming bundle to a MessageType. Callers reach the factory through getInstance, whose lazy
 * delegate returns the instance built by the nested holder object.
 */
package com.ebay.app.common.push

import android.os.Bundle
import app.config4.AppConfig
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.push.providers.CAPIPushProvider
import notification.NotificationPreferences

class PushProviderFactory private constructor() {
    private val lock = Any()
    private var capiPushProvider: CAPIPushProvider? = null

    fun getCapiPushProvider(): CAPIPushProvider {
        // Creation and caching happen under one lock, so concurrent first calls still share one
        // provider built with fresh NotificationPreferences.
        return synchronized(lock) {
            capiPushProvider ?: CAPIPushProvider(NotificationPreferences()).also {
                capiPushProvider = it
            }
        }
    }

    interface PushProvider2 {
        fun subscribeAll()
        fun getFcmRegistrationId(): String
        fun getOldGcmRegistrationId(): String
        fun dispatchMessage(bundle: Bundle): Boolean
        fun unsubscribeOldGcm()
        fun updateSubscriptions(types: Set<Notification.Type>)
        fun getTrackingId(): String
        fun getAndroidId(): String
        fun getProviderName(isGcm: Boolean): String
    }

    enum class MessageType {
        BUMP_UP,
        SAVED_SEARCH,
        WATCHLIST_FOMO,
        MARKETING,
        PAYMENTS,
        ABOUT_TO_EXPIRE,
        ADOBE,
        UNKNOWN;

        companion object {
            /**
             * The push type string comes from the configured extractor, and only these exact
             * strings match. For example, "2" gives SAVED_SEARCH, and any other value, including a
             * difference in case, falls to UNKNOWN.
             */
            fun fromBundle(bundle: Bundle) = when (AppConfig.getInstance().pushMessageExtractor.getPushType(bundle)) {
                "1" -> BUMP_UP
                "2" -> SAVED_SEARCH
                "WATCHLISTFOMO" -> WATCHLIST_FOMO
                "MARKETING" -> MARKETING
                "PAYMENTS" -> PAYMENTS
                "AD_LIFECYCLE" -> ABOUT_TO_EXPIRE
                "ADOBE" -> ADOBE
                else -> UNKNOWN
            }
        }
    }

    companion object {
        fun getInstance(): PushProviderFactory = instanceLazy.value

        private val instanceLazy: Lazy<PushProviderFactory> = lazy { createInstance() }

        private fun createInstance(): PushProviderFactory = SingletonHolder.INSTANCE

        private object SingletonHolder {
            val INSTANCE: PushProviderFactory = PushProviderFactory()
        }
    }

}
