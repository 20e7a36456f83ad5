/*
 * Presents the profile header shown above an ad list: display name, profile image or add-photo
 * prompt, sign-in message and badge rating. updateView runs each step in a fixed order. Badge data
 * arrives asynchronously: fetchBadgeRatingIfNeeded calls onNext on badgeSubject with a fetched
 * rating, and subscribeBadgeUpdates stores each rating it receives in userBadgeRating and redraws
 * the badge. Both subscriptions are held in disposables, which onDetach clears together with
 * removing the ad-updated listener. When no ad is set, adListener makes changes in MyAdsRepository
 * call refresh.
 */
package com.ebay.app.userAccount.views.presenters

import badges.BadgeItem
import badges.BadgeRating
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.ebay.app.R
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.AdRepository
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.common.utils.ContextUtils
import com.ebay.app.common.utils.ResourceRetriever
import com.ebay.app.myAds.repositories.MyAdsRepository
import com.ebay.app.ratings.repositories.RatingsRepository
import com.ebay.app.userAccount.views.AdListUserProfileView
import com.drarotor.au.app.useraccount.profile.ui.view.EditUserProfileActivity
import payment.PaymentConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import users.UserManager
import users.UserProfileStringFormatter

class AdListUserProfilePresenter(
    view: AdListUserProfileView,
    userProfileRepository: UserProfileRepository = UserProfileRepository.getInstance(),
    userManager: UserManager = UserManager.getInstance(),
    resourceRetriever: ResourceRetriever = AppContextHolder.getInstance(),
    userProfileStringFormatter: UserProfileStringFormatter = UserProfileStringFormatter(),
    appConfig: DefaultAppConfig = DefaultAppConfig.getInstance(),
    paymentConfig: PaymentConfig = PaymentConfig.get(),
    contextUtils: ContextUtils = ContextUtils(),
    private val myAdsRepository: MyAdsRepository = MyAdsRepository.getInstance(),
    private val ratingsRepository: RatingsRepository = RatingsRepository.getInstance(),
) : BaseUserProfilePresenter<AdListUserProfileView>(
    view,
    null,
    resourceRetriever,
    userProfileStringFormatter,
    userProfileRepository,
    appConfig,
    paymentConfig,
    userManager,
    contextUtils
)
 {

     /**
      * Resolved again on every read; nothing is cached.
      */
     private val defaultUserImagePlaceholder: Drawable
         get() = resourceRetriever.getDrawable(R.drawable.ic_user_profile_image_placeholder_new)

    /**
     * The fetch comes first on every call but sends a request only when none is pending and no
     * rating is stored yet.
     */
    override fun updateView() {
        fetchBadgeRatingIfNeeded(ad)
        bindUserInfo()
        updateDisplayName()
        setBadgeVisible()
        updateProfileImageState()
        subscribeBadgeUpdates()
    }

    /**
     * Registered here only for the logged-in user's own profile with no ad; refreshProfileState
     * registers it for any logged-in user when ad is null, and onDetach always removes it.
     */
    override fun onAttach() {
        if (ad == null && isCurrentUserProfile()) {
            myAdsRepository.addAdUpdatedListener(adListener)
        }
    }

    override fun onDetach() {
        myAdsRepository.removeAdUpdatedListener(adListener)
        disposables.clear()
    }

    /**
     * The default is read from userBadgeRating at call time, so it is false while no rating has
     * arrived. Text is set only when badgeVisible is false and badgeText is non-null; every other
     * case sets empty text with the other visibility value.
     */
    fun setBadgeVisible(badgeVisible: Boolean = userBadgeRating.hasBadgeRating()) {
        val badgeText = this.badgeText
        if (!badgeVisible && badgeText != null) {
            view.setBadgeText(badgeText, 0)
        } else {
            view.setBadgeText("", 8)
        }
    }

    fun refreshProfileState() {
        // Signed out: the profile is cleared and a message built around the app name is shown.
        // Signed in with no ad: the listener is registered and ads are loaded for adsUserId.
        if (!userManager.isUserLoggedIn()) {
            setUserProfile(null)
            view.setSignInMessage(
                resourceRetriever.getString(R.string.SignInToGetTheMost, resourceRetriever.getString(R.string.app_name)),
                0
            )
            view.setUserImagePlus(false)
            view.showSignedOutState()
        } else {
            view.setSignInMessage("", 8)
            if (ad == null) {
                myAdsRepository.addAdUpdatedListener(adListener)
                loadAds(adsUserId)
            }
        }
    }

    private var badgeFetchDisposable: Disposable? = null

    /**
     * Set only by the badgeSubject subscription; once it is non-null, fetchBadgeRatingIfNeeded
     * sends no more requests.
     */
    private var userBadgeRating: BadgeRating? = null

    private val badgeSubject = io.reactivex.subjects.a_2.e<BadgeRating>()

    /**
     * Subscription to the updates of [badgeSubject]
     */
    private var badgeUpdateDisposable: Disposable? = null

    private fun fetchBadgeRatingIfNeeded(ad: Ad?) {
        // Without an ad or a userId there is no id to ask for, so the badge is hidden instead.
        if (ad == null && userId == null) {
            view.hideUserBadgeRating()
            return
        }

        // The isDisposed check is true when the disposable is null or disposed. Example: the first
        // call with nothing fetched starts a request; a second call while that request is pending
        // sees false and skips it.
        if (badgeFetchDisposable?.isDisposed != false && userBadgeRating == null) {
            // The ad's userId takes precedence over userId.
            badgeFetchDisposable = ratingsRepository.getUserBadgeRating(ad?.userId ?: userId).subscribe(
                {
                    // Null results are dropped; an error hides the badge instead.
                    if (it != null) {
                        badgeSubject.onNext(it)
                    }
                },
                {
                    view.hideUserBadgeRating()
                }
            )
            badgeFetchDisposable?.let { disposables.add(it) }
        }
    }

    private fun bindUserInfo() {
        val hasImageUrl = hasProfileImageUrl()
        // The placeholder is set first, and updateUserImage may then replace it with the URL
        // image.
        val userImagePlaceholder = defaultUserImagePlaceholder

        view.setUserIcon(userImagePlaceholder)
        view.setHasPlus(!hasImageUrl)
        updateUserImage()
    }

    private fun updateProfileImageState() {
        // The first matching branch wins. A prompt appears only when the user is logged in, the
        // profile is their own, there is no image URL and MyAdsRepository holds at least one ad.
        when {
            isOwnProfileWithImage() -> updateImageVisibility()
            openEditProfile() -> updateImageVisibility()
            shouldShowAddPhoto() -> showAddPhotoPrompt()
            else -> updateImageVisibility()
        }
    }

    /**
     * profileImage takes precedence over profileImageUrl; an empty profileImageUrl gives null.
     */
    private fun getUserImageUrl(): String? = userProfile?.takeIf { it != null }?.let {
        when {
            userProfile.profileImage != null -> userProfile.profileImage.toString()
            !TextUtils.isEmpty(userProfile.profileImageUrl) -> userProfile.profileImageUrl
            else -> null
        }
    }

    private fun hasProfileImageUrl(): Boolean {
        return !getUserImageUrl().isNullOrEmpty()
    }

    private fun updateImageVisibility() {
        view.setPrompt(0, 8, null)
    }

    private fun isOwnProfileWithImage(): Boolean {
        return !userManager.isUserLoggedIn()
    }

    private fun shouldShowAddPhoto(): Boolean {
        return isCurrentUserProfile() &&
                getUserImageUrl() == null &&
                myAdsRepository.getCurrentSize() >= 1
    }

    private fun openEditProfile(): Boolean {
        return isCurrentUserProfile() && getUserImageUrl() != null
    }

    private fun isCurrentUserProfile(): Boolean {
        // Returns false when profileUserId is null, even if no user is logged in.
        return profileUserId != null && profileUserId == userManager.getLoggedInUserId()
    }

    private fun showAddPhotoPrompt() {
        view.setPrompt(2, 0) { openEditProfileScreen() }
    }

    private fun openEditProfileScreen() {
        val intent = Intent(view.getContext(), EditUserProfileActivity::class.java)
        view.getContext().startActivity(intent)
    }

    private fun updateUserImage() {
        val imageUrl = getUserImageUrl()
        // The user's own profile always gets a click listener that opens the edit screen; other
        // profiles get no listener here.
        when {
            isCurrentUserProfile() && imageUrl != null -> {
                view.setProfileClickListener { openEditProfileScreen() }
                view.setUserImagePlus(false)
                view.setUserImageUrl(imageUrl)
            }

            isCurrentUserProfile() && imageUrl == null -> {
                view.setUserImagePlus(true)
                view.setProfileClickListener { openEditProfileScreen() }
            }

            imageUrl != null -> {
                view.setUserImagePlus(false)
                view.setUserImageUrl(imageUrl)
            }

            else -> view.setUserImagePlus(false)
        }
    }

    private fun subscribeBadgeUpdates() {
        // Uses the same null-or-disposed check as the fetch, so repeated updateView calls do not
        // stack subscriptions.
        if (badgeUpdateDisposable?.isDisposed != false) {
            badgeUpdateDisposable = badgeSubject.subscribe(
                {
                    userBadgeRating = it
                    updateBadgeRating(it)
                },

                {
                // Errors are ignored.
            })
            badgeUpdateDisposable?.let { disposables.add(it) }
        }
    }

    private fun updateBadgeRating(ratingCounts: BadgeRating?) {
        when {
            // A badge is shown only when the rating is valid and the config enables it.
            // hasBadgeRating guarantees a non-empty badges list, so index 0 exists and only the
            // first badge is shown.
            ratingCounts.hasBadgeRating() && appConfig.getBadgeRatingConfig().isEnabled() -> {
                val badgeRating = ratingCounts!!.badges[0] as BadgeItem
                view.setUserBadgeRatingInfo(badgeRating)
            }
            else -> view.hideUserBadgeRating()
        }

        setBadgeVisible(ratingCounts.hasBadgeRating() && appConfig.getBadgeRatingConfig().isEnabled())
    }

    /**
     * Returns false for null, for a rating that fails BadgeRating.isValid, for empty badges, or
     * for items that fail BadgeItem.areValid.
     */
    private fun BadgeRating?.hasBadgeRating(): Boolean {
        return this?.takeIf { it != null && BadgeRating.isValid(it) }?.let {
            !it.badges.isEmpty() && BadgeItem.areValid(it.badges)
        } ?: false
    }

    private fun updateDisplayName() {
        view.setDisplayName(displayName, 0)
    }

    /**
     * Every add, remove or list delivery triggers a full refresh.
     */
    private val adListener = object : AdRepository.AdUpdatedListener.Adapter() {
        override fun onAdAdded(index: Int, addedAd: Ad) {
            refresh()
        }

        override fun onAdRemoved(removedAd: Ad) {
            refresh()
        }

        override fun onDeliverAdsList(ads: List<Ad>, newResults: Boolean) {
            refresh()
        }
    }

    /**
     * Sets both the badge text and the separate rating visibility from one flag.
     */
    fun updateBadgeVisibility(badgeVisible: Boolean) {
        setBadgeVisible(badgeVisible)
        view.setBadgeRatingVisible(badgeVisible)
    }

    /**
     * clear in onDetach disposes both subscriptions, so the next updateView subscribes again and
     * refetches only if no rating was stored.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
}
