/*
 * Simple XML model for a reply-file response, of which only the attachment-id child is read.
 */
package com.ebay.app.contactPoster.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/reply/v1",
        prefix = "reply"
)

@Root(name = "reply-file")
public class RawMelmeTecAttachmentResponse {

    @Element(name="attachment-id")
    public String attachmentId;

    /**
     * No-argument constructor needed by Simple XML to create the object when reading.
     */
    public RawMelmeTecAttachmentResponse() {

    }
    public String getAttachmentId() {
        return attachmentId;
    }

}
