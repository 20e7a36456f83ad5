/*
 * Renders the seller profile header over an ad list and animates it as the surrounding layout
 * collapses. A presenter created in initPresenter receives the ad or user id and calls back into
 * the setters here. The profile stats block loads separately from the same user id. The view
 * subscribes to sticky OffsetChangedEvent only while its window is visible. Each event turns the
 * scroll offset into a fraction from 0 to 1, which ParallaxInterpolator instances map to the alpha
 * of the name, member-since line and image, and to the scale of the image.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import ext.setVisible
import app.events.OffsetChangedEvent
import app.layoutbinding.AdListUserProfileViewBinding
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.ParallaxInterpolator
import com.ebay.app.ratings.views.UserProfileRatingBadgeView
import badges.Badge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import presenters.AdListUserProfilePresenter

class AdListUserProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AdProfileBaseView(context, attrs, defStyleAttr) {

    /**
     * Shared by the name and member-since fades; each use sets its own firstControl and
     * secondControl values just before interpolating.
     */
    private val fastInterpolator = ParallaxInterpolator(0.0f, 0.2f, 1.0f, 0.0f)
    private val slowInterpolator = ParallaxInterpolator(0.3f, 1.0f, 1.0f, 0.0f)
    private val scaleInterpolator = ParallaxInterpolator(0.35f, 0.65f, 1.0f, 0.0f)

    /**
     * Inflated with attachToParent true, so the layout becomes this view's children during
     * construction.
     */
    private val binding: AdListUserProfileViewBinding = AdListUserProfileViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun initPresenter() {
        // Creates the presenter that setUserBadgeRatingInfo later casts back to
        // AdListUserProfilePresenter.
        presenter = AdListUserProfilePresenter(this)
    }

    fun hideRatingBadge() {
        // Hides the standalone badge view, which is separate from the badge inside the profile
        // stats that setRatingBadgeVisible controls.
        binding.userProfileBadgeView.setVisible(false)
    }

    fun setRatingBadgeVisible(visible: Boolean) {
        binding.profileStats.profileStatsView.setBadgeVisible(visible)
    }

    fun getBinding(): AdListUserProfileViewBinding {
        return binding
    }

    /**
     * Sticky, so the latest offset is delivered as soon as the view registers and the header
     * matches the current scroll position.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: OffsetChangedEvent) {

        // A zero scroll range would mean dividing by zero. An offset of zero is applied only while
        // the window has focus.
        if (event.totalScrollRange > 0 && (event.verticalOffset != 0 || hasWindowFocus())) {
            // Offsets are negative while collapsing, so the absolute value is used; for example,
            // an offset of -150 over a range of 300 gives 0.5.
            val offsetPercent = kotlin.math.abs(event.verticalOffset.toFloat()) / event.totalScrollRange.toFloat()

            binding.userName.alpha = fastInterpolator.firstControl(0.4f).secondControl(0.7f).getInterpolation(offsetPercent)
            binding.memberSince.alpha = fastInterpolator.firstControl(0.3f).secondControl(0.6f).getInterpolation(offsetPercent)
            binding.userProfileImage.alpha = slowInterpolator.getInterpolation(offsetPercent)
            val userImageScale = scaleInterpolator.getInterpolation(offsetPercent)
            // The same value goes to both axes, so the image scales evenly.
            binding.userProfileImage.scaleX = userImageScale
            binding.userProfileImage.scaleY = userImageScale
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        if (visibility == View.VISIBLE) {
            // Skips re-registering when the window becomes visible again while still subscribed,
            // because EventBus throws on a duplicate registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun setAd(ad: Ad) {
        // The presenter binds the ad, while the stats block displays and loads the ad's userId
        // directly.
        presenter.bindAd(ad)
        binding.profileStats.profileStatsView.display(ad.userId)
        binding.profileStats.profileStatsPresenter.loadProfile(ad.userId)
    }

    /**
     * Set the progress, visibility and click listener of the complete profile nudge
     */
    fun setCompleteProfileNudge(progress: Int, visibility: Int, clickListener: OnClickListener?) {
        // The container and the nudge always receive the same visibility.
        binding.completeProfileNudgeContainer.setVisibility(visibility)
        binding.completeProfileNudgeView.progress = progress
        binding.completeProfileNudgeView.setVisibility(visibility)
        binding.completeProfileNudgeView.setOnClickListener(clickListener)
    }

    fun setHasPlus(visible: Boolean) {
        // Writes the same property as setUserImagePlus.
        binding.userProfileImage.hasPlus = visible
    }

    /**
     * Set the text and visibility of the member since information.
     *
     * @param text User member since date
     * @param visibility Member since visibility
     */
    fun setMemberSince(text: String, visibility: Int) {
        binding.memberSince.setText(text)
        binding.memberSince.setVisibility(visibility)
    }

    /**
     * Set the text and visibility of the user's name.
     *
     * @param text User name
     * @param visibility User name visibility
     */
    fun setName(text: String, visibility: Int) {
        binding.userName.setText(text)
        binding.userName.setVisibility(visibility)
    }

    /**
     * Set the click listener to open the user profile
     *
     * @param clickListener The listener to be called from the user image / view profile button
     */
    fun setProfileClickListener(clickListener: OnClickListener) {
        binding.userProfileImage.setOnClickListener(clickListener)
        binding.viewProfileButton.setOnClickListener(clickListener)
    }

    fun setUserBadgeRatingInfo(badge: Badge) {
        binding.userProfileBadgeView.bindBadge(badge,
                object : UserProfileRatingBadgeView.VisibilityCallback {
                    override fun onVisibilityChanged(visibility: Int) {
                        (presenter as AdListUserProfilePresenter).refreshBadgeVisibility(visibility == View.VISIBLE)
                    }
                }
        )
    }

    fun setUserIcon(image: Drawable) {
        binding.userProfileImage.image = image
    }

    override fun setUserId(userId: String) {
        // Same sequence as setAd, for callers that have only a user id.
        presenter.bindUserId(userId)
        binding.profileStats.profileStatsView.display(userId)
        binding.profileStats.profileStatsPresenter.loadProfile(userId)
    }

    fun setUserImagePlus(visible: Boolean) {
        binding.userProfileImage.hasPlus = visible
    }

    fun setUserImageUrl(imageUrl: String) {
        binding.userProfileImage.userImageUrl = imageUrl
    }
}
