/*
 * Tells whether a string is inline HTML by its "data:text/html" prefix.
 */
package com.raltetia.roktsdk.internal.linkscreen

internal fun String.isCustomErrorMessage(): Boolean {
    return this.startsWith("data:text/html")
}
