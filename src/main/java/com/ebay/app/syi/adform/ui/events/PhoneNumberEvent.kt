package com.ebay.app.syi.adform.ui.events

/**
 * Fired when a phone number field is verified; carries the field name.
 */
data class PhoneNumberEvent(val name: String) : UiEvent
