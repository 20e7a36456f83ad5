/*
 * Unchecked exception with no message, with a fixed serialVersionUID for Java serialization.
 */
package com.drarotor.au.app.refinesearches.exception

class BlankOptionalAttributeException : RuntimeException() {
    companion object {
        private const val serialVersionUID = 1L
    }
}
