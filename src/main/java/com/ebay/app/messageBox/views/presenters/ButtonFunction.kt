/*
 * Lists the button actions MBPayPalHeaderView maps to presenter calls when tapped.
 */
package com.ebay.app.messageBox.views.presenters

enum class ButtonFunction {
    REQUEST_PAYMENT, LINK_YOUR_PAY_PAL, PAY_WITH_PAY_PAL, REVIEW_REQUEST
}
