/*
 * Marker interface with no members; event types implement it to travel as UiEvent.
 */
package com.ebay.app.syi.adform.ui.events

interface UiEvent
