package com.ebay.app.flagAds.models.raw;

import rh0.c_2;
import rh0.j_2;
import rh0.n_2;

/**
 * Holder for one reason as received. Strings start null and booleans start false until set. It has
 * only a yes/no comment requirement, unlike the three-way CommentMode of FlagAdReason.
 */
@n_2(name = "reason", strict = false)
@j_2(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
public class RawFlagAdReason {

    @c_2(name = "id-name")
    @j_2(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    String mIdName;
    @c_2(name = "localized-name")
    @j_2(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    String mLocalizedName;
    @c_2(name = "requires-additional-comment")
    @j_2(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    boolean mRequiresAdditionalComment;
    @c_2(name = "requires-email")
    @j_2(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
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
