package com.ebay.app.domain.vip.ui.views.utilities

/**
 * Enum representing the different navigation actions for Make Offer flow.
 */
enum class MakeOfferNavigationAction {
    /** No pending navigation action */
    IDLE,
    /** Redirect after login */
    REDIRECT_AFTER_LOGIN,
    /** Redirect to chat */
    REDIRECT_TO_CHAT
}
