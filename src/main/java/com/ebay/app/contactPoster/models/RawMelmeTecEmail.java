/*
 * Simple XML model of a reply-to-ad email request, filled by ContactPosterReplyBuilder. The id and
 * locale are attributes of the root; the other fields are optional child elements in the reply
 * namespace.
 */
package com.ebay.app.contactPoster.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/reply/v1",
        prefix = "reply"
)

@Root(name = "reply-to-ad")
public class RawMelmeTecEmail {

    /**
     * The id and locale attributes are required by default, unlike version.
     */
    @Attribute(name = "id")
    public String id;

    @Attribute(name = "locale")
    public String locale;

    /**
     * Inline list, so each template is written directly under the root through TemplateConverter,
     * as an element named by its key.
     */
    @ElementList(inline = true, required = false, type = Template.class)
    public List<Template<String,String>> template;

    @Element(name ="ad-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String adId;

    @Element(name ="reply-from-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String emailAddress;


    @Element(name="username", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String name;


    @Element(name="phone", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String phone;


    @Element(name ="attachment-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String attachmentId;


    /**
     * data=true writes the message as a CDATA section.
     */
    @Element(name = "reply-message", required = false, data=true)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String message;

    @Element(name="reply-form", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public Form form;

    @Attribute(required = false)
    public String version;

    /**
     * Sent only when a copy is asked for; its copy-me element is required.
     */
    public static class Form {
        @Element(name="copy-me")
        @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
        public boolean copyMe;
    }
}
