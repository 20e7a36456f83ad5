package com.ebay.app.common.categories.models;

import java.util.List;

import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

/**
 *
 * Java annotations used to map the incoming XML from CAPI
 */
@n_2(name = "policy-required", strict = false)
@j_2(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawPolicyRequired {
    /**
     * Title and description are plain strings. The policy text list stays null until set.
     */
    @rh0.a_2(name = "title", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public String title;

    @rh0.a_2(name = "description", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public String description;

    @e_2(name = "policy-texts", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawPolicyText> policyTexts;
}
