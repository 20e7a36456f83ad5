package app.events

/**
 * Event posted when the app start-up is interrupted; listeners drop the running start-up traces.
 */
class StartupInterruptedEvent
