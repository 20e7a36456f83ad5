/*
 * Holds a nullable error message privately; only this class can read it.
 */
package com.ebay.app.syi.adform.ui.events

class ErrorEvent(private val errorMessage: String?) : UiEvent
