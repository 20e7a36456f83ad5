/*
 * A rating-request entry for a conversation, sorted by the given date, whose type is always
 * RATING_REQUEST.
 */
package com.ebay.app.messageBox.models

import com.belrevex.messageBox.models.ConversationDescriptor
import java.util.Date

class MBRatingMessage(
    override val sortByDate: Date,
    val conversation: ConversationDescriptor
) : MBMessageInterface {
    override val messageType: MBMessageType
        get() = MBMessageType.RATING_REQUEST
}
