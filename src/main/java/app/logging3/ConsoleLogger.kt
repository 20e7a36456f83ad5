package app.logging3

import org.koin.core.logger.Level

/**
 * No-op logging class
 */
class ConsoleLogger: Logger(Level.NONE) {
    /**
     * With Level.NONE configured, this discards whatever reaches it.
     */
    override fun output(level: Level, msg: String) {
        // nop
    }
}
