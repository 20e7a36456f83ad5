package com.ebay.app.common.categories.models;

import rh0.j_2;
import rh0.n_2;
import rh0.p_2;

/**
 * Java annotations used to map the incoming XML from CAPI
 */
@n_2(name = "policy-text", strict = false)
@j_2(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawPolicyText {
    /**
     * Holds the string of a single policy text.
     */
    @p_2
    public String mPolicyText;
}
