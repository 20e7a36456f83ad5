/*
 * Declares one stateless UI event object that carries no data of its own.
 */
package com.ebay.app.syi.motors.ppsr

import com.ebay.app.syi.adform.ui.events.UiEvent

object PpsrEvent : UiEvent {}
