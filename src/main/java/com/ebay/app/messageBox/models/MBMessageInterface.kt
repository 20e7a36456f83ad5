/*
 * Shared contract for message-box entries: each extends Message2, reports one of seven kinds and
 * has a non-null sort date.
 */
package com.ebay.app.messageBox.models

import com.belrevex.messageBox.models.Message2
import java.util.Date

interface MBMessageInterface : Message2 {
    val messageType: MBMessageType

    override val sortByDate: Date

    enum class MBMessageType {
        CHAT_MESSAGE,
        CHAT_IMAGE,
        PROFILE_NUDGE,
        PAYMENT_REQUEST,
        INVITE_REQUEST,
        RATING_REQUEST,
        ROBOT_MESSAGE
    }
}
