/*
 * Carries a nullable VIN with a selected flag; plain class, compared by identity.
 */
package com.ebay.app.syi.adform.ui.events

class VinSelectionEvent(
    val vin: String?,
    val selected: Boolean
) : UiEvent
