/*
 * Base for nudge entries; conversation must be set before it is read.
 */
package com.ebay.app.messageBox.models

import com.ebay.app.common.models.MBNudge

abstract class MBNudgeMessage : MBNudge(), MBMessageInterface {
    lateinit var conversation: Conversation

    open fun onNudgeDisplayed(adId: String) {}
}
