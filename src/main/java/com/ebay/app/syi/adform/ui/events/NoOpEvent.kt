/*
 * Singleton event with no data; FlowObserver passes it on, unlike EmptyEvent.
 */
package com.ebay.app.syi.adform.ui.events

object NoOpEvent : UiEvent
