package app.orders

/**
 * Empty object declaration, so Kotlin creates one shared instance of it on first access.
 */
object Singleton
