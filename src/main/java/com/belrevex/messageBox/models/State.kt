package com.belrevex.messageBox.models

/**
 * The state of the message
 */
internal enum class State {
    PENDING, DELIVERED, READ, READ_LAST, FAILED, SENT;

    /**
     * Empty companion so extension functions can be declared on State.Companion.
     */
    companion object
}
