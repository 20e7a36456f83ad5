/*
 * Drives a profile header view: on bind it starts a ratings fetch, fills in image, name and
 * member-since text, decides the complete-profile nudge and subscribes to rating results. Fetch
 * results go into a subject, and a separate subscription to that subject caches the summary and
 * renders the badge, so fetching and rendering are decoupled. Both subscriptions sit in one
 * composite that onStop clears, along with removing the ad listener that onStart registers for the
 * user's own profile; ad changes meanwhile call refresh.
 */
package userprofile2

import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.config4.AppConfig
import app.login.LoginManager
import app.login.ProfileStringFormatter
import app.ratings.RatingsCache
import com.ebay.app.R
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.ContextUtils
import com.ebay.app.common.utils.ResourceRetriever
import com.ebay.app.userAccount.views.AdListUserProfileView
import com.drarotor.au.app.useraccount.profile.ui.view.EditUserProfileActivity
import badgerating.Badge
import badgerating.RatingSummary
import io.reactivex.disposables.Disposable
import myads.AdRepository2

/**
 * Every collaborator except the view has a default shared instance, so only the view must be
 * supplied.
 */
class UserProfilePresenter(view: AdListUserProfileView, userProfileRepository: UserProfileRepository = UserProfileRepository.getInstance(), userManager: LoginManager = LoginManager.getInstance(), resourceRetriever: ResourceRetriever = AppInstance2.getInstance(), userProfileStringFormatter: ProfileStringFormatter = ProfileStringFormatter(), appConfig: AppConfig = AppConfig.INSTANCE_HOLDER.getInstance(), contextUtils: ContextUtils = ContextUtils(), private val myAdsRepository: AdRepository2 = AdRepository2.getInstance(), private val ratingsRepository: RatingsCache = RatingsCache.ProfileServiceHolder.getInstance()) : ProfileHeaderPresenter<AdListUserProfileView>(view, null, resourceRetriever, userProfileStringFormatter, userProfileRepository, appConfig, userManager, contextUtils) {
    /**
     * Last summary received through the subject; stays null until one arrives and feeds the
     * default argument of setBadgeVisible.
     */
    private var userBadgeRating: RatingSummary? = null
    /**
     * Handle of the ratings fetch; while it is live a second fetch is skipped.
     */
    private var ratingDisposable: Disposable? = null
    /**
     * Handle of the subject subscription; while it is live a second subscription is skipped.
     */
    private var badgeDisposable: Disposable? = null
    /**
     * Carries non-null fetch results on to the badge subscription.
     */
    private val ratingSubject: io.reactivex.subjects.a_2<RatingSummary> = io.reactivex.subjects.a_2.e()
    /**
     * Holds both handles; clearing it in onStop disposes them, so the live checks pass on the next
     * bind.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Every ad added, removed or delivered by the ad repository calls refresh.
     */
    private val adListener = object : com.ebay.app.common.repositories.AdRepository.AdRepositoryListener.Adapter() {
        override fun onAdAdded(index: Int, addedAd: Ad) = refresh()
        override fun onAdRemoved(removedAd: Ad) = refresh()
        override fun onDeliverAdsList(ads: List<Ad>, newResults: Boolean) = refresh()
    }

    private fun defaultUserImagePlaceholder() = resourceRetriever.getDrawable(R.drawable.ic_user_profile_image_placeholder_new)

    /**
     * Fetches ratings for the ad's poster, falling back to the profile user id.
     */
    private fun loadUserBadgeRating(ad: Ad?) {
        // With neither an ad nor a user id there is no one to rate, so the badge is hidden.
        if (ad == null && userId == null) {
            view.hideRatingBadge()
            return
        }
        // Skip while an earlier fetch is still live.
        if (ratingDisposable != null && !ratingDisposable!!.isDisposed) return
        // Once a summary has been cached, no new fetch is made.
        if (userBadgeRating == null) {
            ratingDisposable = ratingsRepository
                .getRatingsForUser(ad?.userId ?: userId)
                .subscribe({ it?.let { result -> ratingSubject.onNext(result) } }) { view.hideRatingBadge() }
            // Registering the handle lets onStop dispose the fetch.
            ratingDisposable?.let { disposables.add(it) }
        }
    }

    /**
     * Prefers the profileImage object as a string, then a non-empty profileImageUrl; otherwise
     * null, which also covers a null profile.
     */
    private val profileImageSource: String?
        get() {
            if (userProfile == null) return null
            return if (userProfile?.profileImage != null) {
                userProfile.profileImage.toString()
            } else if (!TextUtils.isEmpty(userProfile.profileImageUrl)) {
                userProfile.profileImageUrl
            } else {
                null
            }
        }

    /**
     * True only for a non-null, valid summary with a non-empty badge list that passes
     * Badge.areValid.
     */
    private fun hasBadgeRating(userBadgeRating: RatingSummary?): Boolean =
        userBadgeRating != null &&
                RatingSummary.isValid(userBadgeRating) &&
                !userBadgeRating.badges.isEmpty() &&
                Badge.areValid(userBadgeRating.badges)

    private fun hasProfileImage(): Boolean = !profileImageSource.isNullOrEmpty()
    private fun hideCompleteProfileNudge() {
        // GONE with a null action removes the nudge together with its click handler.
        view.setCompleteProfileNudge(0, View.GONE, null)
    }

    private val isNotLoggedInAd: Boolean get() = !userManager.isLoggedIn
    /**
     * A null profile user id never counts as the own profile, even when the logged-in id is also
     * null.
     */
    private val isOwnProfile: Boolean get() = profileUserId != null && profileUserId == userManager.userId
    /**
     * The nudge needs all three: own profile, no image source, and at least one ad in the user's
     * ad repository.
     */
    private fun showCompleteProfileNudge(): Boolean = isOwnProfile && profileImageSource == null && myAdsRepository.currentSize > 0
    private fun hasProfileImageOwn(): Boolean = isOwnProfile && profileImageSource != null

    private fun openEditProfile() {
        val intent = Intent(view.context, EditUserProfileActivity::class.java)
        view.context.startActivity(intent)
    }

    /**
     * Four cases: own with image sets the image and an edit click; own without image shows the
     * plus and the edit click; another user's image is set without a click; otherwise only the
     * plus is cleared.
     */
    private fun updateProfileImage() {
        val imageUrl = profileImageSource
        if (isOwnProfile && imageUrl != null) {
            view.setProfileClickListener { openEditProfile() }
            view.setUserImagePlus(false)
            view.userImageUrl = imageUrl
        } else if (isOwnProfile && imageUrl == null) {
            view.setUserImagePlus(true)
            view.setProfileClickListener { openEditProfile() }
        } else if (imageUrl != null) {
            view.setUserImagePlus(false)
            view.userImageUrl = imageUrl
        } else {
            view.setUserImagePlus(false)
        }
    }

    private fun showCompleteProfileNudgeAction() {
        view.setCompleteProfileNudge(2, View.VISIBLE) { openEditProfile() }
    }

    /**
     * The empty error handler keeps RxJava from raising an unhandled-error exception when the
     * subject fails.
     */
    private fun loadMyBadgeRating() {
        if (badgeDisposable != null && !badgeDisposable!!.isDisposed) return
        badgeDisposable = ratingSubject.subscribe(
            { userBadgeRating = it; applyBadgeRating(it) }
        ) { }
        badgeDisposable?.let { disposables.add(it) }
    }

    /**
     * Shows the first badge only when the summary qualifies and the badge-pill toggle is on;
     * member-since text then takes the opposite visibility.
     */
    private fun applyBadgeRating(userBadgeRating: RatingSummary?) {
        val hasBadgeRating = hasBadgeRating(userBadgeRating)
        val badgePillDisplayFN = appConfig.badgePillDisplayToggle().isEnabled()
        if (hasBadgeRating && badgePillDisplayFN) {
            view.setUserBadgeRatingInfo(userBadgeRating!!.badges[0])
        } else {
            view.hideRatingBadge()
        }
        setBadgeVisible(hasBadgeRating && badgePillDisplayFN)
    }

    /**
     * Logged-out users and owners who already have an image are ruled out before the ad-count
     * check can show the nudge.
     */
    private fun updateNudgeVisibility() {
        if (isNotLoggedInAd) {
            hideCompleteProfileNudge()
        } else if (hasProfileImageOwn()) {
            hideCompleteProfileNudge()
        } else if (showCompleteProfileNudge()) {
            showCompleteProfileNudgeAction()
        } else {
            hideCompleteProfileNudge()
        }
    }

    /**
     * E.g. badgeVisible false with a member-since value gives VISIBLE text, while any other
     * combination gives empty text and GONE.
     */
    fun setBadgeVisible(badgeVisible: Boolean = hasBadgeRating(userBadgeRating)) {
        // A local copy lets the null check smart-cast the base-class property.
        val memberSince = memberSince
        if (!badgeVisible && memberSince != null) {
            view.setMemberSince(memberSince, View.VISIBLE)
        } else {
            view.setMemberSince("", View.GONE)
        }
    }

    private fun setDisplayName() {
        view.setName(displayName, View.VISIBLE)
    }

    /**
     * The placeholder icon goes in first, and updateProfileImage then sets the URL when one
     * exists.
     */
    private fun setupProfileViews() {
        view.setUserIcon(defaultUserImagePlaceholder())
        view.setHasPlus(!hasProfileImage())
        updateProfileImage()
    }

    /**
     * Lets callers drive the member-since text and the rating badge together from one flag.
     */
    fun refreshBadgeVisibility(badgeVisible: Boolean) {
        setBadgeVisible(badgeVisible)
        view.setRatingBadgeVisible(badgeVisible)
    }

    /**
     * The ad listener is registered only when showing the own profile without an ad.
     */
    override fun onStart() {
        if (ad == null && isOwnProfile) {
            myAdsRepository.addAdUpdatedListener(adListener)
        }
    }

    override fun onStop() {
        // Removal runs every time, whether or not onStart registered the listener.
        myAdsRepository.removeAdUpdatedListener(adListener)
        disposables.clear()
    }

    /**
     * The fetch starts first, static fields render next, and the subject subscription comes last;
     * setBadgeVisible here falls back to the cached summary, which is null on a first bind.
     */
    override fun onBind() {
        loadUserBadgeRating(ad)
        setupProfileViews()
        setDisplayName()
        setBadgeVisible()
        updateNudgeVisibility()
        loadMyBadgeRating()
    }
}
