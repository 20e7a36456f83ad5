package app.time

import kotlin.time.Duration

/**
 * Converts this duration to seconds.
 *
 * Example:
 * ```
 * 1200.milliseconds.toSeconds() == 1.2
 * ```
 */
fun Duration.toSeconds(): Double = inWholeMilliseconds / 1000.0
