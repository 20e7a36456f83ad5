/*
 * Keeps the FCM token stored through FcmRegistrar in step with the push provider. onTokenRefresh
 * takes a newly issued token and first calls updateSubscriptions for all types when a different
 * token was stored. ensureRegistered checks push settings and registers again only when the stored
 * id differs. Both paths save the token before the logged-in subscribe step.
 */
package app.push

import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.push.PushProviderFactory
import com.ebay.app.common.utils.AppSettings
import notification.FcmSettings
import logging.Logger
import user.UserManager

/**
 * Registration Token refresher and FCM registrar.
 */
class FcmTokenRegistrar @JvmOverloads constructor(
    private val userManager: UserManager = UserManager.getInstance(),
    private val pushProvider: PushProviderFactory.PushProvider2 = PushProviderFactory.getInstance().getCapiPushProvider(),
    private val fcmRegistration: FcmRegistrar = FcmRegistrar.getInstance(),
    private val appSettings: AppSettings = AppSettings.getInstance(),
    private val fcmSettings: FcmSettings = FcmSettings()
) {
    private val logTag: String = Logger.tag(FcmTokenRegistrar::class.java)

    private fun disablePushProvider() {
        // Only logged-in users get subscribeAll, while a logged-out user still has the token
        // saved.
        if (userManager.isUserLoggedIn()) {
            pushProvider.subscribeAll()
        }
    }

    private fun registerToken(token: String?) {
        try {
            // Null or empty tokens stop here, so nothing is saved or subscribed and the stored id
            // is left as it was.
            if (token.isNullOrEmpty()) {
                Logger.warn(logTag, "Cannot register w/out a valid instance ID token")
                return
            }
            Logger.debug(logTag, "FCM Registration Token received")
            fcmRegistration.saveRegId(token)
            disablePushProvider()
        } catch (ex: Exception) {
            // Any exception from saving or subscribing is logged and clearRegistration is called.
            // The error is not passed on to the caller.
            Logger.error(logTag, "Failed to complete token refresh", ex)
            fcmRegistration.clearRegistration()
        }
    }

    /**
     * Registers the given token, disabling push for the previously stored token if it differs.
     */
    fun onTokenRefresh(token: String?) {
        // For example, a stored A with an incoming B, or with an incoming null, triggers
        // updateSubscriptions(All). A first token with nothing stored skips it.
        if (!fcmRegistration.regId.isNullOrEmpty() && fcmRegistration.regId != token) {
            Logger.debug(logTag, "Notifications - disablePushForOldTokenAndRegisterNewToken")
            pushProvider.updateSubscriptions(Notification.Type.All)
        }
        registerToken(token)
    }

    /**
     * Ensure that the provided token is registered.
     */
    fun ensureRegistered(token: String?) {
        if (!fcmSettings.isPushEnabled() || appSettings.isPushSuppressed()) {
            // Do nothing
        } else {
            if (pushProvider.getFcmRegistrationId().isNullOrEmpty()) {
                // This is thrown outside registerToken's catch, so it reaches the caller of
                // ensureRegistered.
                throw IllegalStateException("Push notification enabled, but no Google Project Id specified.")
            } else {
                if (!fcmRegistration.fallbackRegId.isNullOrEmpty()) {
                    pushProvider.unsubscribeOldGcm()
                }
                // A matching stored id only repeats the subscribe step, with no second save.
                if (fcmRegistration.hasRegId() && fcmRegistration.regId == token) {
                    disablePushProvider()
                } else {
                    registerToken(token)
                }
            }
        }
    }
}
