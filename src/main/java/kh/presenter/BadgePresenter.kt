/*
 * Decides how a user's badge is drawn and hands each decision to a BadgeView, which does the
 * rendering. showBadge first resolves the badge type and label. A missing or empty label hides the
 * badge, and so does any type other than an image badge. Otherwise it shows the container, then
 * sets the image, name, text colour and tooltip icon in turn.
 */
package kh.presenter

import com.ebay.app.R
import com.ebay.app.common.utils.StateUtils
import reputation.Badge
import reputation.BadgeType2

/**
 * A presenter to display a [Badge].
 */
class BadgePresenter(
    private val view: BadgeView,
    private val stateUtils: StateUtils = StateUtils()
) {

    interface BadgeView {
        fun hideBadge()
        fun setBadgeImage(resourceId: Int)
        fun setBadgeName(name: String)

        fun setBadgeTextColor(colorResId: Int)
        fun setInfoIconVisibility(isVisible: Boolean)
        fun setTooltipDisplayClickListener()
        fun showBadgeContainer()
    }

    fun showBadge(
        badge: Badge?,
        isDarkBackground: Boolean,
        allowHighlyRatedTooltip: Boolean
    ) {
        val badgeType = Badge.badgeTypeOf(badge)
        // A null badge gives an empty name, so it falls into the hide branch below.
        val name = badge?.label ?: ""
        if (name.isEmpty()) {
            view.hideBadge()
        } else {
            when (badgeType) {
                is BadgeType2.ImageBadgeType -> {
                    view.showBadgeContainer()
                    view.setBadgeImage(badgeType.drawableRes)
                    view.setBadgeName(name)
                    if (isDarkBackground) {
                        view.setBadgeTextColor(R.color.textPrimaryDarkBackground)
                    } else {
                        view.setBadgeTextColor(R.color.ratings_text)
                    }
                    // When the tooltip is not allowed, the info icon is hidden and no tooltip
                    // click listener is set.
                    if (allowHighlyRatedTooltip) {
                        view.setInfoIconVisibility(true)
                        view.setTooltipDisplayClickListener()
                    } else {
                        view.setInfoIconVisibility(false)
                    }
                }
                else -> {
                    view.hideBadge()
                }
            }
        }
    }
}
