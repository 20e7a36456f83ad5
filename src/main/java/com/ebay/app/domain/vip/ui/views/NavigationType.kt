/*
 * Enumerates eight navigation kinds: IDLE plus seven login, contact, review and request actions.
 */
package com.ebay.app.domain.vip.ui.views

enum class NavigationType {
    IDLE,
    LOGIN,
    MAKE_PHONE_CALL,
    SEND_MESSAGE,
    SEND_ENQUIRY,
    REQUEST_AUTORECORD,
    ENQUIRE_ABOUT_LOAN,
    LEAVE_SERVICE_REVIEW,
}
