/*
 * Maps a notification about a conversation to and from XML through Simple XML annotations: a
 * required conversation ID, an optional sender name, photo, ad ID and title, and a list of message
 * texts written inline. equals and hashCode take all six fields into account.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets reading skip XML elements that have no matching field.
 */
@Root(strict = false)
public class MBNotification {

    @Element
    public String mConversationId;

    @Element(required = false)
    public String mUsername;

    @Element(required = false)
    public String mPhotoUrl;

    /**
     * inline = true puts each message element directly under the root instead of inside a wrapping
     * list element.
     */
    @ElementList(type = String.class, inline = true)
    public List<String> mMessages;

    @Element(required = false)
    public String mAdId;

    @Element(required = false)
    public String mTitle;

    public MBNotification() {
        mMessages = new ArrayList<>();
    }

    public MBNotification(String conversationId, String photoUrl, String userName, String msg, String adId, String adTitle) {

        mConversationId = conversationId;
        mPhotoUrl = photoUrl;
        mUsername = userName;

        // Trims the text and stores it in an immutable one-element list, so adding to mMessages
        // later throws UnsupportedOperationException.
        mMessages = Collections.singletonList(msg.trim());
        mAdId = adId;
        mTitle = adTitle;
    }

    private boolean equalsWithNulls(Object a, Object b) {
        if (a == null)
            return b == null;
        return a.equals(b);
    }

    private boolean listsEqual(List<String> listA, List<String> listB) {
        // The XOR is true when exactly one list is null: (null, []) gives false, while (null,
        // null) gives true.
        if ((listA == null) ^ (listB == null))
            return false;
        if (listA == null)
            return true;
        if (listA.size() != listB.size())
            return false;

        for (int i = 0; i < listA.size(); i++) {
            if (!listA.get(i).equals(listB.get(i)))
                return false;
        }

        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj instanceof MBNotification) {
            MBNotification other = (MBNotification) obj;
            return equalsWithNulls(this.mConversationId, other.mConversationId)
                    && equalsWithNulls(this.mUsername, other.mUsername)
                    && equalsWithNulls(this.mPhotoUrl, other.mPhotoUrl)
                    && listsEqual(this.mMessages, other.mMessages)
                    && equalsWithNulls(this.mAdId, other.mAdId)
                    && equalsWithNulls(this.mTitle, other.mTitle);
        }

        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int hash = 17;
        hash = hash * prime + mConversationId.hashCode();
        hash = hash * prime + Objects.hashCode(mUsername);
        hash = hash * prime + Objects.hashCode(mPhotoUrl);
        // List.hashCode is built from the elements in order, so it agrees with listsEqual.
        hash = hash * prime + mMessages.hashCode();
        hash = hash * prime + Objects.hashCode(mAdId);
        hash = hash * prime + Objects.hashCode(mTitle);
        return hash;
    }
}
