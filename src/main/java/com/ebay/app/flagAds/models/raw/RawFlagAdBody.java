package com.ebay.app.flagAds.models.raw;

import rh0.c_2;
import rh0.j_2;
import rh0.n_2;

@n_2(name = "flagAd", strict = false)
@j_2(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
public class RawFlagAdBody {

    @c_2(name = "comment", required = false)
    @j_2(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    public String mComment;

    @c_2(name = "reason", required = false)
    @j_2(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    public String mReason;

    @c_2(name = "email", required = false)
    @j_2(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    public String mEmail;

    /**
     * Leaves all three fields null.
     */
    public RawFlagAdBody() {
    }

    /**
     * Arguments are stored as given, in the order comment, reason, email; a null argument stays
     * null.
     */
    public RawFlagAdBody(String comment, String reason, String email) {
        mComment = comment;
        mReason = reason;
        mEmail = email;
    }
}
