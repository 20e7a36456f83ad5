package com.ebay.app.domain.vip.ui.viewmodels

/** The signed-in user's contact details the enquiry form is prefilled with. */
data class UserInfo(
    val name: String,
    val email: String,
    val phone: String,
)
