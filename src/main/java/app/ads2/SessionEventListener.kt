package app.ads2

/**
 * Listener for session events of the selling flow. The app calls no member of it; the selling flow
 * registers its listener under this type.
 */
interface SessionEventListener
