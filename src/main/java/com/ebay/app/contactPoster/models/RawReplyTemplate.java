/*
 * Simple XML model of a reply-to-ad template read from a server response, which
 * ContactPosterReplyBuilder copies into an email request.
 */
package com.ebay.app.contactPoster.models;

import com.ebay.app.search.models.MetaDataOption;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/reply/v1",
           prefix = "reply"
)
@Root(name = "reply-to-ad", strict = false)
public class RawReplyTemplate {

    /**
     * Each value is a MetaDataOption, whose stringValue the builder copies into the email.
     */
    @Element(name="ad-id"    , required = false)
    public MetaDataOption adId;
    @Element(name="attachment-id", required = false)
    public MetaDataOption attachmentId;
    @Element(name="phone", required = false)
    public MetaDataOption phone;
    @Element(name="reply-from-email", required = false)
    public MetaDataOption replyFromEmail;
    @Element(name="reply-message", required = false)
    public MetaDataOption replyMessage;
    @Element(name="username", required = false)
    public MetaDataOption username;
}
