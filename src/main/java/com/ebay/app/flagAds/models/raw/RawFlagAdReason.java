/*
 * Holds one flag reason as read from XML by Simple XML: an id name, a localized display name and
 * two yes/no flags. Each element is required by default, so a reason missing any of the four fails
 * to deserialize, while strict = false lets unknown extra elements through. The getters and
 * setters only read and write the matching fields.
 */
package com.ebay.app.flagAds.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "reason", strict = false)
@Namespace(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
public class RawFlagAdReason {

    @Element(name = "id-name")
    @Namespace(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    String mIdName;
    @Element(name = "localized-name")
    @Namespace(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    String mLocalizedName;
    /**
     * This is a single yes/no value, so unlike FlagAdReason's comment mode it has no separate
     * state for a comment that is allowed but optional.
     */
    @Element(name = "requires-additional-comment")
    @Namespace(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    boolean mRequiresAdditionalComment;
    @Element(name = "requires-email")
    @Namespace(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    boolean mRequiresEmail;

    public String getIdName() {
        return mIdName;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public boolean requiresAdditionalComment() {
        return mRequiresAdditionalComment;
    }

    public boolean requiresEmail() {
        return mRequiresEmail;
    }

    public void setIdName(String idName) {
        mIdName = idName;
    }

    public void setLocalizedName(String localizedName) {
        mLocalizedName = localizedName;
    }

    public void setRequiresAdditionalComment(boolean requiresAdditionalComment) {
        mRequiresAdditionalComment = requiresAdditionalComment;
    }

    public void setRequiresEmail(boolean requiresEmail) {
        mRequiresEmail = requiresEmail;
    }
}
