/*
 * Base logger: subclasses implement output, and the level helpers route through log, which
 * forwards only messages at or above the configured level.
 */
package app.logging3

import org.koin.core.logger.Level

/**
 * Logging interface that drops messages below the configured level
 */
abstract class Logger(val level: Level) {

    fun log(lvl: Level, msg: String) {
        if (level <= lvl) output(lvl, msg)
    }

    abstract fun output(level: Level, msg: String)

    fun debug(msg: String) = log(Level.DEBUG, msg)

    fun info(msg: String) = log(Level.INFO, msg)

    fun warning(msg: String) = log(Level.WARNING, msg)

    fun error(msg: String) = log(Level.ERROR, msg)
}
