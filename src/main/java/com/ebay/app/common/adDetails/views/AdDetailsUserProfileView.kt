/*
 * Fills in a user profile card on the ad details screen, extending BaseUserProfileView with
 * setters and hide methods that change text and visibility on views from the inflated
 * UserProfileBinding. createPresenter gives the view an AdDetailsUserProfilePresenter, and the
 * badge listener and the related-ads click both call back into it. The setAlpha override shuts out
 * alpha changes, so fadeIn animates through super.setAlpha and uses the isAnimating flag to block
 * outside changes and overlapping fades.
 */
package com.ebay.app.common.adDetails.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RatingBar
import android.widget.TextView
import badges.RatingBadge
import com.ebay.app.R
import com.ebay.app.common.adDetails.views.presenters.AdDetailsUserProfilePresenter
import com.ebay.app.ratings.views.UserProfileRatingBadgeView
import com.ebay.app.search.activities.PostersAdListActivity
import com.ebay.app.userAccount.views.BaseUserProfileView
import com.velderex.analytics.AnalyticsBuilder
import databinding.UserProfileBinding
import extensions.visible
import tracking.AdAnalyticsTracker
import tracking.AdTrackingUtils

open class AdDetailsUserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseUserProfileView(context, attrs, defStyleAttr) {

    /**
     * Property initializers and init blocks run in declaration order, so binding exists before the
     * init block below wires the related-ads listener.
     */
    private val binding: UserProfileBinding = UserProfileBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays true from the start of a fade until onAnimationEnd. While it is set, outside setAlpha
     * calls are dropped and a further fadeIn call only makes the view visible.
     */
    private var isAnimating = false

    init {
        binding.relatedAdsView.setOnClickListener { onRelatedAdsClick() }
    }

    override fun createPresenter() {
        presenter = AdDetailsUserProfilePresenter(this)
    }

    fun fadeIn() {
        visible = true

        if (!isAnimating) {
            isAnimating = true

            // The fade starts from the current alpha: a view at 0.3 goes from 0.3 to 1 after a 500
            // ms delay. A view already at 1 still holds the flag until the animation ends.
            val animation = ValueAnimator.ofFloat(alpha, 1f)
            animation.startDelay = 500

            // This calls super.setAlpha because the override below ignores every change while
            // isAnimating is true.
            animation.addUpdateListener { animator ->
                super.setAlpha(animator.animatedValue as Float)
            }

            animation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }
            })

            animation.start()
        }
    }

    fun setDisplayName(displayName: String) {
        binding.userProfileNameView.text = displayName
        binding.userProfileNameView.visible = true
    }

    fun setUserProfileImage() {
        loadImage(binding.userProfileImageView, R.drawable.ic_user_profile_image_placeholder_new)
    }

    fun setUserBadgeRatingInfo(badge: RatingBadge?) {
        binding.userProfileBadgeView.visible = true
        binding.userProfileBadgeView.setBadgeInfo(
            badge,
            object : UserProfileRatingBadgeView.BadgeListener {
                // The cast holds because createPresenter assigns an AdDetailsUserProfilePresenter.
                // A subclass that overrides createPresenter with another type would fail here when
                // the badge's visibility changes.
                override fun onVisibilityChanged(visibility: Int) {
                    (presenter as AdDetailsUserProfilePresenter).setBadgeVisibility(visibility)
                }
            },
        )
    }

    fun setUserStarRatingInfo(rating: Float, count: Int) {
        val userProfileRatingsNumberView = findViewById<TextView>(R.id.userProfileRatingsNumberView)
        // count is passed twice, once to pick the plural form and once as the format argument, so
        // a count of 1 and a count of 5 can get different wording with the number filled in.
        userProfileRatingsNumberView.text = userProfileRatingsNumberView.resources.getQuantityString(
            R.plurals.user_profile_ratings_count,
            count,
            count,
        )
        userProfileRatingsNumberView.visible = true

        val userProfileRatingBar: RatingBar = findViewById(R.id.userProfileRatingBarView)
        userProfileRatingBar.rating = rating
        userProfileRatingBar.visible = true
    }

    fun setAdCountBadge(adCount: Int) {
        val formattedAdCount = formatAdCount(adCount)
        binding.userAdCountBadgeView.text = formattedAdCount
        binding.userAdCountBadgeView.visible = true
    }

    fun setAdCount(adCount: Int) {
        val formattedAdCount = formatAdCount(adCount)
        binding.userAdCountView.text = formattedAdCount
        binding.userAdCountView.visible = true
    }

    fun setMemberSince(memberSinceText: String) {
        binding.userProfileMemberSinceView.text = memberSinceText
        // Member-since shows only while the badge is GONE at this moment, so call this after the
        // badge's visibility is settled. An INVISIBLE badge also keeps it hidden.
        binding.userProfileMemberSinceView.visible =
            (binding.userProfileBadgeView.visibility == GONE)
    }

    fun hideName() {
        // INVISIBLE hides the name but keeps its layout space.
        binding.userProfileNameView.visibility = INVISIBLE
    }

    fun hideBadge() {
        binding.userProfileBadgeView.visible = false
    }

    fun hideMemberSince() {
        binding.userProfileMemberSinceView.visible = false
    }

    fun hideAdCount() {
        binding.userAdCountView.visible = false
    }

    fun hideAdCountBadge() {
        binding.userAdCountBadgeView.visible = false
    }

    fun hideResponseTime() {
        binding.userResponseTimeLayout.visible = false
        binding.userResponseTimeIconView.visible = false
        binding.userResponseTimeTextView.visible = false
        binding.responseTimeDividerView.visible = false
    }

    private fun onRelatedAdsClick() {
        // With no ad from the presenter, the tap does nothing. Otherwise the analytics event is
        // sent before the ad list activity starts.
        val ad = presenter.getAd() ?: return
        AdAnalyticsTracker.withAd(AnalyticsBuilder(), ad).label(AdTrackingUtils.labelFor(ad)).sendEvent("RelatedAdSearch")
        val intent = PostersAdListActivity.createIntent(ad)
        context.startActivity(intent)
    }

    // Alpha changes are ignored while hidden or while the fade-in animation runs
    override fun setAlpha(alpha: Float) {
        if ((visibility == VISIBLE) && !isAnimating) {
            super.setAlpha(alpha)
        }
    }
}
