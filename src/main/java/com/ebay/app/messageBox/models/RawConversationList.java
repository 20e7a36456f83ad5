/*
 * Maps the top-level conversations element to an inline list of RawConversation, plus optional
 * locale and version attributes, and ignores anything else. The root name must match the incoming
 * element exactly as spelled here.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "user-converstions", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawConversationList
{
    /**
     * required = false lets a document with no user-conversation entries still parse.
     */
    @ElementList(entry = "user-conversation", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public List<RawConversation> mRawConversations = new ArrayList<>();

    @Attribute(required=false)
    public String locale;

    @Attribute(required=false)
    public String version;

    public RawConversationList(@ElementList(entry = "user-conversation", inline = true) List<RawConversation> rawConversations)
    {
        mRawConversations = rawConversations;
    }

    public RawConversationList()
    {
    }
}
