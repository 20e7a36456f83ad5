package com.ebay.app.syi.adform.ui.events

/**
 * The screen reached ON_RESUME.
 */
class UiResumeEvent : UiEvent
