package app.ext

import android.os.Bundle

/**
 * Returns the contents of [Bundle] as a [Map] of key/value-pairs.
 *
 * @return [Map] of [String] keys and [Any?] values.
 */
fun Bundle.toMap(): Map<String, Any?> = keySet().map { it to get(it) }.toMap()
