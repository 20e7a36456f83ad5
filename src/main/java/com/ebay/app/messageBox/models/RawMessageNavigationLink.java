/*
 * Maps a link element inside a message: optional url, start and end strings, and a nested type
 * element whose own value child carries the type text.
 */
package com.ebay.app.messageBox.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "link", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawMessageNavigationLink
{
    /**
     * Holds the text of the url element, despite the field's name.
     */
    @Element(name = "url", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String parameters;

    @Element(name = "start", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String start;

    @Element(name = "end", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String end;

    @Element(name = "type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public MessageBotLinkType type;

    /**
     * Nested mapping for the type element. value is null when its child element is absent.
     */
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public static class MessageBotLinkType
    {
        @Element(name = "value", required = false)
        @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
        public String value;
    }
}
