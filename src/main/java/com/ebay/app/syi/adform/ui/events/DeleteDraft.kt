package com.ebay.app.syi.adform.ui.events

/**
 * Fired when the user confirms deleting the saved draft ad.
 */
class DeleteDraft : UiEvent
