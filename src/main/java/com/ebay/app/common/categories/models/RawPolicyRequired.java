/*
 * Maps a "policy-required" element. Its title and description come from attributes in the ad
 * namespace, and its policy texts come from a wrapped "policy-texts" list of RawPolicyText
 * entries. All three are optional and stay null when absent.
 */
package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 *
 * Java annotations used to map the incoming XML from CAPI
 */
@Root(name = "policy-required", strict = false)
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawPolicyRequired {
    @Attribute(name = "title", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String title;

    @Attribute(name = "description", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String description;

    @ElementList(name = "policy-texts", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawPolicyText> policyTexts;
}
