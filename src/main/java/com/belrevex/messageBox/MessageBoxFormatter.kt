/*
 * Holds the function that turns a conversation date into display text; the builder supplies a
 * relative-time formatter.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.utils.TimestampFormatter
import java.util.Date

/**
 * Configures some Message Box formatting aspects
 */
class MessageBoxFormatter(
    val conversationDateTimeFormatter: (Date) -> String
) {
    class Builder {
        /**
         * Creates a new TimestampFormatter on every call.
         */
        private var conversationDateTimeFormatter: (Date) -> String =
            { date -> TimestampFormatter().formatRelativeTime(date) }

        fun build() = MessageBoxFormatter(
            conversationDateTimeFormatter = conversationDateTimeFormatter
        )
    }
}
