/*
 * Simple XML model of a conversation reply, used both for writing a reply to the ad owner and for
 * reading canned replies. Every element is optional, and all of them are in the reply namespace
 * apart from the direction value.
 */
package com.ebay.app.contactPoster.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "reply-to-ad-conversation")
@Namespace(reference = "http://www.belrevex.com/schema/reply/v1", prefix = "reply")
@NamespaceList({
        // Declaring both prefixes on the root lets child elements use the types namespace, as
        // Direction.value does.
        @Namespace(reference = "http://www.belrevex.com/schema/reply/v1", prefix = "reply"),
        @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types")
})
public class RawMelmeTecConversation {

    @Element(name = "ad-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String adId;

    // Read as a canned-replies element that wraps one canned-reply entry per quick reply.
    @ElementList(entry = "canned-reply", name = "canned-replies", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public List<RawQuickReply> quickReplies;

    @Element(name = "reply-username", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String username;

    @Element(name = "reply-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String email;

    @Element(name = "reply-phone", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String phone;

    @Element(name = "reply-message", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String message;

    // Created up front so a builder can set direction.value without a null check.
    @Element(name = "reply-direction", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public Direction direction = new Direction();

    @Element(name = "attachment-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String attachmentId;

    @Element(name = "conversation-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
    public String conversationId;

    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1", prefix = "reply")
    public static class RawQuickReply {
        /**
         * An absent id or order attribute leaves the int at its default of 0.
         */
        @Attribute(name = "id", required = false)
        @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
        public int id;
        @Attribute(name = "order", required = false)
        @Namespace(reference = "http://www.belrevex.com/schema/reply/v1")
        public int order;
        // Value of the Quick Reply, taken from the text of the element body
        @Text(required = false)
        public String value;
    }


    @Namespace(reference = "http://www.belrevex.com/schema/reply/v1", prefix = "reply")
    public static class Direction {
        /**
         * No name is given, so Simple XML names the element after the field, "value", in the types
         * namespace.
         */
        @Element(required = false)
        @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
        public String value;
    }

}
