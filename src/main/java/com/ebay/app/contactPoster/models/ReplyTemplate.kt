/*
 * Groups six nullable MetaDataOption fields that make up a reply; any of them may be absent.
 */
package com.ebay.app.contactPoster.models

import com.ebay.app.search.models.MetaDataOption

data class ReplyTemplate(
    val adId: MetaDataOption?,
    val username: MetaDataOption?,
    val replyFromEmail: MetaDataOption?,
    val replyMessage: MetaDataOption?,
    val phone: MetaDataOption?,
    val attachmentId: MetaDataOption?
)
