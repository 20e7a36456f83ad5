/*
 * Decides whether the My Ads PayPal nudge is shown, based on the cached user profile, a feature
 * flag and the login state. If no profile is cached, shouldBeDisplayed asks the repository to load
 * one and returns false. The callback then posts a ProfileLoadedEvent so listeners can ask again.
 * The lifecycle overrides do nothing.
 */
package com.ebay.app.common.models

import usersession.UserManager

import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.UserProfileCallback
import com.ebay.app.userAccount.models.UserProfile

import java.lang.ref.WeakReference

import eventdispatch.EventDispatcher
import profileevents.ProfileLoadedEvent

class MyAdsPaypalNudge @JvmOverloads constructor(
    val instance: AppConfig = AppConfig.getInstance(),
    val userProfileRepository: UserProfileRepository = UserProfileRepository.getInstance(),
    val appSettings: AppSettings = AppSettings.getInstance(),
    val userManager: UserManager = UserManager.getInstance()
) : AdInterface {

    var dismissed = false

    /**
     * The callback is reachable only through this weak reference, and once the reference is
     * cleared, requestMyProfile returns without making a request.
     */
    private val mWeakUserProfileCallback: WeakReference<UserProfileCallback<UserProfile>>

    init {
        mWeakUserProfileCallback = WeakReference(UserProfileCallback<UserProfile> { p ->
            p?.let {
                // A null profile result posts no event.
                EventDispatcher.getDefault().post(ProfileLoadedEvent())
            }
        })
    }

    private fun requestMyProfile() {
        val profileCallback = mWeakUserProfileCallback.get() ?: return

        userProfileRepository.requestUserProfile(profileCallback)
    }

    fun shouldBeDisplayed(): Boolean {

        val userProfile = userProfileRepository.getCachedUserProfile()
        if (userProfile == null) {
            requestMyProfile()
            return false
        }

        // All three must hold, so an account that already has PayPal linked never sees the nudge.
        return instance.getFeatureConfig().isPaypalNudgeEnabled() &&
                userManager.isUserLoggedIn() &&
                !userProfile.isP2pPaypalLinked
    }

    override fun destroy() {

    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun getAdProvider(): AdInterface.AdProvider {
        return AdInterface.AdProvider.MY_ADS_PAYPAL_NUDGE
    }
}
