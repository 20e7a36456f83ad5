/*
 * Turns a nullable raw reply template into a ReplyTemplate field by field, and can copy a template
 * with its attachment dropped.
 */
package com.ebay.app.contactPoster.models.mappers

import app.api.proxy.Mapper
import com.ebay.app.contactPoster.models.RawReplyTemplate
import com.ebay.app.contactPoster.models.ReplyTemplate

class CapiReplyTemplateMapper : Mapper<ReplyTemplate?, RawReplyTemplate?> {

    fun copyTemplateAndRemoveAttachmentTag(template: ReplyTemplate): ReplyTemplate {
        // Returns a new instance and leaves the given template unchanged.
        return template.copy(attachmentId = null)
    }

    /**
     * A null raw value still yields a template, with every field null.
     */
    public override fun mapFromRaw(rawValue: RawReplyTemplate?): ReplyTemplate {
        return ReplyTemplate(
            adId = rawValue?.adId,
            username = rawValue?.username,
            replyFromEmail = rawValue?.replyFromEmail,
            replyMessage = rawValue?.replyMessage,
            phone = rawValue?.phone,
            attachmentId = rawValue?.attachmentId
        )
    }
}
