/*
 * Maps the request body for flagging an ad to XML through the Simple XML framework: a flagAd root
 * in the flag namespace holding optional comment, reason and email elements. The framework uses
 * the no-argument constructor when it reads XML, and the three-argument constructor fills every
 * field before the body is sent.
 */
package com.ebay.app.flagAds.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "flagAd", strict = false)
@Namespace(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
public class RawFlagAdBody {

    @Element(name = "comment", required = false)
    @Namespace(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    public String mComment;

    @Element(name = "reason", required = false)
    @Namespace(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    public String mReason;

    @Element(name = "email", required = false)
    @Namespace(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
    public String mEmail;

    public RawFlagAdBody() {
    }

    public RawFlagAdBody(String comment, String reason, String email) {
        mComment = comment;
        mReason = reason;
        mEmail = email;
    }
}
