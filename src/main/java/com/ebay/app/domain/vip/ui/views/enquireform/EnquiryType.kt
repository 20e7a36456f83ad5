/*
 * Names three enquiry kinds: ENQUIRY, AUTO_RECORD and LOAN.
 */
package com.ebay.app.domain.vip.ui.views.enquireform

enum class EnquiryType {
    ENQUIRY,
    AUTO_RECORD,
    LOAN
}
