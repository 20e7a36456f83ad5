package com.ebay.app.domain.refine.exception

/**
 * A subclass of [RuntimeException] which represents a blank Optional Attribute.
 */
class BlankOptionalAttributeException : RuntimeException() {
    companion object {
        /**
         * A fixed serial version keeps serialized instances readable by later builds of this
         * class.
         */
        private const val serialVersionUID = 1L
    }
}
