/*
 * Lifecycle states of a meet-me message, from pending to failed.
 */
package com.belrevex.messageBox.adapters.viewHolders

enum class MeetMeMessageStatus {
    PENDING,
    PROPOSED,
    ACCEPTED,
    DECLINED,
    FAILED
}
