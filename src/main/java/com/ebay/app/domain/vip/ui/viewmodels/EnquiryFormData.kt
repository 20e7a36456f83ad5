/*
 * Holds one enquiry about the ad with adId: the sender's contact details, the message and three
 * option flags.
 */
package com.ebay.app.domain.vip.ui.viewmodels

data class EnquiryFormData(
    val adId: Long,
    val name: String,
    val email: String,
    val phone: String,
    val message: String,
    val isAutoRecord: Boolean,
    val shouldSendEmailCopy: Boolean,
    val haveVehicleToTrade: Boolean,
)
