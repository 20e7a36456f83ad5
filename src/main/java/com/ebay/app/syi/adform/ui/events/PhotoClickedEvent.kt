package com.ebay.app.syi.adform.ui.events

import com.ebay.app.syi.adform.viewmodel.PhotoPath

/**
 * Equality depends on PhotoPath's equals.
 */
data class PhotoClickedEvent(val photoPath: PhotoPath) : UiEvent
