/*
 * Data class, so two focus events with the same isFocus are equal.
 */
package com.ebay.app.syi.adform.ui.events

data class FocusChangeEvent(val isFocus: Boolean) : UiEvent
