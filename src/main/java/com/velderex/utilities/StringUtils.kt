/*
 * Appends a separator only to non-empty strings, or drops the last segment, so "a/b/c" becomes
 * "a/b".
 */
package com.velderex.utilities

fun String.appendSeparator(separator: String): String = if (this.isEmpty()) "" else "${this}$separator"

fun String.removeLastSegment(separator: String): String = this.split(separator).dropLast(1).joinToString(separator)
