/*
 * Enumerates form input kinds, each with a message string; errorMessage is a var, so reassigning
 * it affects every use of that constant.
 */
package com.ebay.app.domain.vip.ui.views.enquireform

enum class InputType(var errorMessage: String) {
    MESSAGE("Please enter a message"),
    NAME("Please enter your name"),
    EMAIL("Please enter a valid email address"),
    CONTACT_NUMBER("Please enter a valid Australian phone number"),
    LOCATION("e.g. Sydney2000"),

    CHECKBOX_TRADE_IN(""),
    CHECKBOX_EMAIL_COPY("")
}
