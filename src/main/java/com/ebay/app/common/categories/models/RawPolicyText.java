package com.ebay.app.common.categories.models;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Java annotations used to map the incoming XML from CAPI
 */
@Root(name = "policy-text", strict = false)
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawPolicyText {
    /**
     * Holds the string of a single policy text.
     */
    @Text
    public String mPolicyText;
}
