/*
 * Maps one user-message element: a required id attribute plus optional content, sender, timestamp,
 * direction, robot flag and navigation links. Everything is kept as a raw string except the flag
 * and the link list.
 */
package com.ebay.app.messageBox.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "user-message", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawMessage
{
    @Attribute
    public String id;

    /**
     * Defaults to the empty string, so a message without msg-content reads as "" rather than null.
     */
    @Element(name = "msg-content", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String message = "";

    @Element(name = "sender-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String senderId;

    @Element(name = "post-time-stamp", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String postTimeStamp;

    @Element(name = "direction", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String direction;

    /**
     * data = false writes the value as plain text rather than CDATA when serialized. When the
     * element is absent, the flag stays false.
     */
    @Element(name = "is-robot", data = false, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public boolean isRobot;

    /**
     * Has no initializer, so links stays null when no link element is present.
     */
    @ElementList(entry = "link", inline = true, empty = false, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public List<RawMessageNavigationLink> links;
}
