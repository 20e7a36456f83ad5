package com.ebay.app.syi.adform.ui.events

import com.ebay.app.syi.adform.viewmodel.PhotoPath

/**
 * Fired when a photo on the photo page is tapped, to open it for editing. Equality depends on
 * PhotoPath's equals.
 */
data class EditPhotoEvent(val photoPath: PhotoPath) : UiEvent
