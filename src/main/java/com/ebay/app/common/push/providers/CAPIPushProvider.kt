/*
 * Implements PushProvider2 on top of the CAPI notification endpoints, routing incoming push
 * bundles to a handler for each type and keeping server subscriptions in step with locally stored
 * notification ids. Subscribing sends Notification objects and stores the id returned in the extra
 * of each push entry. Unsubscribing sends only the types that still hold such an id and clears the
 * ids the server echoes back. The preference store is the state shared by these calls, and both
 * public unsubscribe paths are gated on it. register hooks login changes: a login fetches a token,
 * and any other state change unsubscribes all types when notifications may be shown.
 */
package com.ebay.app.common.push.providers

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import app.ads.api.ApiError
import app.api.proxy.ApiProxyImpl
import app.config4.AppConfig
import app.config5.BaseConfig
import app.login.LoginManager
import logging.Logger
import notifications.NotificationsBody
import app.notifications.NotificationHelper
import app.push.FcmRegistrar
import app.push2.DeeplinkPushHandler
import app.push2.ListingExpiryNotifier
import app.push3.BumpUpPushHandler
import app.watchlist.push.WatchlistPushHandler
import app.torrenor.WatchlistNotifier
import savedsearch.notify.SavedSearchPushHandler
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.push.PushProviderFactory
import com.ebay.app.common.push.PushProviderFactory.MessageType
import com.ebay.app.common.push.fcm.EcgFcmMessagingService
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.domain.watchlist.WatchlistActionsHandler
import notification.NotificationPreferenceStore

/**
 * Handles push message parsing and dispatch and provides notification
 * registration with CAPI.
 */
class CAPIPushProvider(
    private val mSettings: NotificationPreferenceStore,
    private val mApiProxyInterface: ApiProxyInterface = ApiProxyImpl.InstanceProvider.getInstance()
) : PushProviderFactory.PushProvider2 {
    /**
     * Set on the first register call so that later calls do not add another login listener.
     */
    private var initialized: Boolean = false

    companion object {
        private val TAG: String = Logger.tagFor(CAPIPushProvider::class.java)
    }

    override fun subscribeAll() {
        // Builds Notification objects without ids, one for each type enabled in the store; a store
        // with no enabled types sends an empty set.
        val notifications: HashSet<Notification> = HashSet()
        val enabledNotifications = mSettings.getEnabledTypes()
        for (type in enabledNotifications) {
            notifications.add(Notification(type))
        }
        subscribe(notifications)
    }


    override fun getFcmRegistrationId(): String {
        return FcmRegistrar.getInstance().regId
    }

    override fun getOldGcmRegistrationId(): String {
        return FcmRegistrar.getInstance().fallbackRegId
    }


    /**
     * @return whether the message was sent to a handler for parsing -
     * unexpected messages are rejected
     */
    override fun dispatchMessage(bundle: Bundle): Boolean {
        // Unmatched push types fall to the else branch; each listed type reaches exactly one
        // handler and yields true.
        val messageType = PushProviderFactory.MessageType.fromBundle(bundle)
        when (messageType) {
            MessageType.BUMP_UP -> BumpUpPushHandler.getInstance().handlePush(bundle)
            MessageType.SAVED_SEARCH -> SavedSearchPushHandler().handle(bundle)
            MessageType.WATCHLIST_FOMO -> {
                val context = AppInstance2.getInstance()
                // When the configured provider is enabled, the bundle is wrapped as the
                // NotificationBundle extra of an Intent aimed at WatchlistActionsHandler and
                // handled by WatchlistNotifier. Otherwise WatchlistPushHandler reads the bundle
                // directly.
                if (BaseConfig.getDefault().createProvider().isEnabled()) {
                    val intent = Intent()
                    intent.setClass(
                        context,
                        WatchlistActionsHandler::class.java
                    )
                    intent.putExtra("NotificationBundle", bundle)
                    WatchlistNotifier(context).handleIntent(intent)
                } else {
                    WatchlistPushHandler().handlePush(bundle)
                }
            }

            MessageType.PAYMENTS -> NotificationHelper(AppInstance2.getInstance()).handleNotificationData(bundle)
            MessageType.ABOUT_TO_EXPIRE -> ListingExpiryNotifier(AppInstance2.getInstance()).handlePush(bundle)
            MessageType.MARKETING -> AppConfig.getInstance().marketingNotificationHandler.handleMessage(bundle)
            MessageType.ADOBE -> DeeplinkPushHandler().onMessageReceived(bundle)
            else -> {
                Logger.logWarning(TAG, "Bad notification type: $messageType")
                return false
            }
        }
        return true
    }

    /**
     * Unsubscribes the notification types specified, if any types have stored ids.
     */
    override fun updateSubscriptions(types: Set<Notification.Type>) {
        // Skipped when the store reports no active notification ids. The second argument is true
        // only when types has as many entries as Notification.Type.All, which lets a success clear
        // the FCM registration if the server returns the current token. A one-type call from
        // disablePushForType therefore passes false whenever All holds more than one type.
        if (hasEnabledTypes()) {
            unsubscribe(toNotifications(types), types.size == Notification.Type.All.size)
        }
    }

    override fun unsubscribeOldGcm() {
        if (hasEnabledTypes()) {
            // Sends every type that still has a stored id; a success then clears the stored FCM
            // registration id without comparing tokens.
            unsubscribeOldGcm(toNotifications(Notification.Type.All))
        }
    }

    override fun getTrackingId(): String {
        return AppSettings.getInstance().getUdid()
    }

    @SuppressLint("HardwareIds")
    override fun getAndroidId(): String {
        return Settings.Secure.getString(AppInstance2.getInstance().contentResolver, Settings.Secure.ANDROID_ID)
    }

    override fun getProviderName(isGcm: Boolean): String {
        // GCM only
        return "gcm"
    }

    //-------------------------------------------------------------------------------------------
    // Public Methods
    //-------------------------------------------------------------------------------------------


    fun register() {
        if (!initialized) {
            initialized = true
            LoginManager.getInstance().registerLoginStateListener(object : LoginManager.LoginStateListener {
                override fun onLoginProgressChanged(isLoggedIn: Boolean) {
                    // Each transition to logged in starts a fresh token fetch and registration.
                    if (isLoggedIn) {
                        EcgFcmMessagingService.registerForPush()
                    }
                }

                override fun onLoginStateChanging(isLoggingIn: Boolean) {
                    // Runs only when the change is not a login and the store allows notifications.
                    // All types with stored ids are then unsubscribed, and every notification this
                    // app has shown is cancelled.
                    if (mSettings.canShowNotifications() && !isLoggingIn) {
                        // Update subscriptions on ECG and delete pending notifications.
                        updateSubscriptions(Notification.Type.All)
                        val systemService: Any = AppInstance2.getInstance()
                            .getSystemService(Context.NOTIFICATION_SERVICE)
                        val notificationManager = systemService as NotificationManager
                        notificationManager.cancelAll()
                    }
                }
            })
        }
    }

    fun disablePushForType(type: Notification.Type) {
        // Routes through updateSubscriptions, so the type is unsubscribed only if it has a stored
        // id.
        updateSubscriptions(object : HashSet<Notification.Type>() {
            init {
                add(type)
            }
        })
    }

    fun enablePushForType(type: Notification.Type) {
        // Subscribes just this type; on success its returned id is stored for later unsubscribing.
        subscribe(object : HashSet<Notification>() {
            init {
                add(Notification(type))
            }
        })
    }

    /**
     * Clears the stored ids of the push notifications in the server response.
     */
    private fun saveEnabledTypes(response: NotificationsBody?) {
        // Only PUSH entries are cleared, so other notification kinds in the response keep their
        // ids, and a null body changes nothing.
        if (response != null) {
            for (notification in response.notifications) {
                if (notification.notificationType == Notification.NotificationType.PUSH) {
                    mSettings.clearNotificationId(notification.type)
                }
            }
        }
    }

    /**
     * Saves the server-provided ids of push notifications for later unsubscribing.
     * This is the reverse of saveEnabledTypes
     */
    private fun saveDisabledIds(response: NotificationsBody?) {
        if (response != null) {
            for (notification in response.notifications) {
                // Entries without an extra are skipped, so a type for which the server returned no
                // id keeps whatever id it had.
                if ( notification.extra != null
                     && notification.notificationType == Notification.NotificationType.PUSH) {
                    mSettings.setNotificationId(notification.type, notification.extra)
                }
            }
        }
    }

    private fun toNotifications(types: Set<Notification.Type>): Set<Notification> {
        val notifications = HashSet<Notification>()
        for (type in types) {
            // Types with an empty stored id are dropped; for example, All with ids stored for two
            // types yields a two-element set.
            val id = mSettings.getNotificationId(type)
            if (id.isNotEmpty()) {
                notifications.add(Notification(type, id))
            }
        }
        return notifications
    }

    private fun hasEnabledTypes(): Boolean {
        return mSettings.getActiveNotificationIds().isNotEmpty()
    }

    /**
     * Subscribe the user to push notification for the types specified.
     */
    @SuppressLint("HardwareIds")
    private fun subscribe(notificationTypes: Set<Notification>) {
        // The request runs asynchronously; a failure only writes a log line and leaves the store
        // unchanged.
        mApiProxyInterface.updateNotificationSettings(notificationTypes).enqueue(object : ApiCallback<NotificationsBody?>() {
            override fun onSuccess(data: NotificationsBody?) {
                Logger.logDebug(
                    TAG,
                    "Successfully subscribed for notifications on CAPI, with token: " + (data?.token ?: "")
                )
                saveDisabledIds(data)
            }

            override fun onFail(apiError: ApiError) {
                Logger.logDebug(TAG, "Notifications - Subscribe error: " + apiError.message)
            }
        })
    }


    @SuppressLint("HardwareIds")
    private fun unsubscribe(notificationTypes: Set<Notification>, clearFcmIfCurrent: Boolean) {
        val stateUtils = StateUtils()
        // The unsubscribe-in-progress flag is set before the request and cleared on both success
        // and failure, using the same StateUtils instance that the callback captures.
        stateUtils.setInitNotificationUnsubscribe()

        mApiProxyInterface.unsubscribeNotifications(notificationTypes).enqueue(object : ApiCallback<NotificationsBody?>() {
            override fun onSuccess(data: NotificationsBody?) {
                Logger.logDebug(
                    TAG,
                    "Successfully un-subscribed notifications on CAPI, with token: " + (data?.token ?: "")
                )
                saveEnabledTypes(data)
                // Only full-set unsubscribes may clear the FCM registration, and only when the
                // body is present; clearIfCurrent receives the token the server echoes back.
                if (data != null && clearFcmIfCurrent) {
                    FcmRegistrar.getInstance().clearIfCurrent(data.token)
                }
                stateUtils.clearInitNotificationUnsubscribe()
            }

            override fun onFail(apiError: ApiError) {
                Logger.logDebug(TAG, "Notifications - Un-subscribe error: " + apiError.message)
                stateUtils.clearInitNotificationUnsubscribe()
            }
        })
    }


    private fun unsubscribeOldGcm(notificationTypes: Set<Notification>) {
        val stateUtils = StateUtils()
        stateUtils.setInitNotificationUnsubscribe()

        // TODO - should we match against a specific token, to prevent deleting a new one?
        mApiProxyInterface.unsubscribeNotifications(notificationTypes).enqueue(object : ApiCallback<NotificationsBody?>() {
            override fun onSuccess(data: NotificationsBody?) {
                Logger.logDebug(
                    TAG,
                    "Successfully un-subscribed from old gcm notifications on CAPI, with token: " + (data?.token ?: "")
                )
                saveEnabledTypes(data)
                // Unlike unsubscribe, this clears the stored registration id on any success,
                // whatever token the server returns.
                FcmRegistrar.getInstance().clearStoredRegId()
                stateUtils.clearInitNotificationUnsubscribe()
            }

            override fun onFail(apiError: ApiError) {
                Logger.logDebug(TAG, "Notifications for old gcm - Un-subscribe error: " + apiError.message)
                stateUtils.clearInitNotificationUnsubscribe()
            }
        })
    }
}
