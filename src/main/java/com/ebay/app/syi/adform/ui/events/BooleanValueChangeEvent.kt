/*
 * Event carrying a new Boolean value from a field in the UI.
 */
package com.ebay.app.syi.adform.ui.events

data class BooleanValueChangeEvent(val fieldValue: Boolean) : UiEvent
