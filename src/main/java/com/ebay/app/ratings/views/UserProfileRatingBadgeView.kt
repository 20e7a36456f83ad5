/*
 * A custom FrameLayout that shows a user's rating badge, with BadgePresenter deciding what
 * appears. bindBadge passes the badge and two display flags to the presenter, which then calls the
 * setter overrides below to fill the inflated layout. Both flags come from XML attributes that are
 * read once at construction. The tooltip flag is also turned off when the hosting activity is
 * MyAdsActivity. The callback from the last bindBadge call hears each visibility change. Once the
 * presenter enables it, a click posts a step that shows a cancellable tooltip dialog anchored to
 * the info icon.
 */
package com.ebay.app.ratings.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import ext.setVisible
import app.layoutbinding.RatingBadgeBinding
import app.tooltip.ToolTipDialog
import com.ebay.app.R
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.myAds.activities.MyAdsActivity
import ratingmodels.Badge
import kh.presenter.BadgePresenter
import tooltip.Tooltip

/**
 * Slot to display information about users ratings/badges.
 */
class UserProfileRatingBadgeView @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle), BadgePresenter.BadgeView {

    interface VisibilityCallback {
        /**
         * Call when this view becomes hidden or visible
         */
        fun onVisibilityChanged(visibility: Int)
    }

    /**
     * Every setter override below is driven by this presenter, which is created with this view as
     * its target.
     */
    private val presenter = BadgePresenter(this)

    /**
     * Each bindBadge call replaces this. While it is null, visibility changes are not reported.
     */
    private var callback: VisibilityCallback? = null

    /**
     * Reads the hasDarkBackground attribute and falls back to false when it is not set. The typed
     * array is recycled once the value is copied out.
     */
    private fun readHasDarkBackground(): Boolean {
        var hasDarkBackground = false
        context.obtainStyledAttributes(attrs, R.styleable.UserProfileRatingBadgeView).apply {
            hasDarkBackground = getBoolean(R.styleable.UserProfileRatingBadgeView_hasDarkBackground, false)
            recycle()
        }
        return hasDarkBackground
    }

    private fun readAllowHighlyRatedTooltip(): Boolean {
        var allowHighlyRatedTooltip = false
        context.obtainStyledAttributes(attrs, R.styleable.UserProfileRatingBadgeView).apply {
            allowHighlyRatedTooltip = getBoolean(R.styleable.UserProfileRatingBadgeView_allowHighlyRatedTooltip, false)
            recycle()
        }
        return allowHighlyRatedTooltip
    }

    /**
     * Returns true only when AppFormatUtils.getActivity resolves the view's context to a
     * MyAdsActivity.
     */
    private fun isInMyAdsActivity(): Boolean {
        val activity = AppFormatUtils.getActivity(context)
        return activity is MyAdsActivity
    }

    /**
     * This and the next two values are computed once during construction, so later changes to the
     * host activity are not picked up.
     */
    private val hasDarkBackground: Boolean = readHasDarkBackground()

    private val allowHighlyRatedTooltip: Boolean = readAllowHighlyRatedTooltip()

    private val isInMyAds: Boolean = isInMyAdsActivity()

    /**
     * The layout is inflated and attached to this FrameLayout as its child.
     */
    private val binding = RatingBadgeBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setBadgeName(name: String) {
        binding.badgeName.text = name
    }

    override fun setBadgeTextColor(colorRes: Int) {
        binding.badgeName.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    override fun setBadgeImage(drawableRes: Int) {
        binding.badgeImage.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
    }

    override fun setInfoIconVisibility(visible: Boolean) {
        binding.infoIcon.setVisible(visible)
    }

    /**
     * Each click builds a default TooltipConfig. It then posts the show step to a Handler, so the
     * step runs on a later pass of the looper rather than inside the click callback.
     */
    override fun setTooltipDisplayClickListener() {
        setOnClickListener {
            val tooltipConfig = Tooltip.TooltipConfig()

            Handler().post {
                showTooltip(this, tooltipConfig)
            }
        }
    }

    /**
     * The context parameter is this badge view, and its Android context hosts the dialog. The
     * dialog is shown first and then anchored to the info icon.
     */
    private fun showTooltip(context: UserProfileRatingBadgeView, tooltipConfig: Tooltip.TooltipConfig) {
        val tooltip = ToolTipDialog(context = context.context, tooltipConfig, minimumShowTime = 0f, hasTitle = false).apply {
            identifier = "tooltip_highly_rated_user"
            setCanCancel(true)
            show()
        }

        tooltip.showAnchoredTo(binding.infoIcon, 2)
    }

    /**
     * GONE removes the view from layout, and the callback receives the same value.
     */
    override fun hideBadge() {
        visibility = View.GONE
        callback?.onVisibilityChanged(View.GONE)
    }

    override fun showBadgeContainer() {
        visibility = View.VISIBLE
        callback?.onVisibilityChanged(View.VISIBLE)
    }

    /**
     * Show the given [Badge] information in this View
     */
    fun bindBadge(badge: Badge?, callback: VisibilityCallback?) {
        this.callback = callback
        // The tooltip is allowed only when the attribute is true and the view is outside My Ads.
        // For example, a true attribute inside MyAdsActivity sends false.
        presenter.showBadge(badge, hasDarkBackground, allowHighlyRatedTooltip && !isInMyAds)
    }

}
