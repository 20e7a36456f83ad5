package app.events

/**
 * Event posted by AppBaseActivity.onLowMemory.
 */
class LowMemoryEvent
