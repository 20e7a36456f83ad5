/*
 * Maps one conversation element of the messaging XML onto public fields, using the Simple XML
 * library. The fields hold the inline list of messages, ad and participant details, two flag
 * booleans, and optional uid, locale and version attributes. strict = false lets unknown elements
 * and attributes be skipped.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "user-conversation", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawConversation
{
    /**
     * inline = true means user-message entries sit directly under the conversation element with no
     * wrapper. The list is required, and the field starts as an empty ArrayList.
     */
    @ElementList(entry = "user-message", inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public List<RawMessage> mRawMessages = new ArrayList<>();

    /**
     * ad-id, ad-owner-id and num-unread-msg lack required = false, so a conversation missing any
     * of them fails to deserialize.
     */
    @Element(name = "ad-id")
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adId;

    /**
     * When a flag element is absent, its boolean stays false.
     */
    @Element(name = "flagged-seller", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public boolean sellerFlagged;

    @Element(name = "flagged-buyer", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public boolean buyerFlagged;

    @Element(name = "ad-owner-id")
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adOwnerId;

    @Element(name = "ad-replier-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adReplierId;

    /**
     * Kept as raw text, so any numeric use must parse it first.
     */
    @Element(name = "num-unread-msg")
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String unreadCount;

    @Element(name = "ad-subject", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adSubject;

    @Element(name = "ad-owner-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adOwnerEmail;

    @Element(name = "ad-replier-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adReplierEmail;

    @Element(name = "ad-owner-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adOwnerName;

    @Element(name = "ad-replier-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adReplierName;

    @Element(name = "ad-first-img-url", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adImgUrl;

    @Attribute(name = "uid", required = false)
    public String id;

    @Attribute(required=false)
    public String locale;

    @Attribute(required=false)
    public String version;

    public RawConversation(){}

    /**
     * The parameter annotation matches the field's, which lets Simple build the object through
     * this constructor with the parsed list.
     */
    public RawConversation(@ElementList(entry = "user-message", inline = true) List<RawMessage> rawMessages)
    {
        mRawMessages = rawMessages;
    }
}
