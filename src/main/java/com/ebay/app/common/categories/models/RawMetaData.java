/*
 * Simple XML maps an "ad" element into per-field metadata. Title, description, contact name, email
 * and phone each get one MetaDataOption, while price, price frequency, address and ad type get
 * typed entries. Attribute definitions, dependent attributes and required policy text come from
 * the attribute namespace. Every element is optional, so a field stays null when its element is
 * missing, and unknown elements are skipped.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.ad.SupportedValuesContainer;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.models.ad.raw.RawPriceMetaData;
import com.ebay.app.search.models.MetaDataOption;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * Java annotations used to map the incoming XML from CAPI
 */
@Root(name = "ad", strict = false)
@NamespaceList({
        // The ad, type and attr prefixes are declared on the root so that child elements in these
        // three namespaces resolve.
        @Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1"),
        @Namespace(prefix = "type", reference = "http://www.belrevex.com/schema/types/v1"),
        @Namespace(prefix = "attr", reference = "http://www.belrevex.com/schema/attribute/v1")
})
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawMetaData {

    @Element(name = "title", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption title;

    @Element(name = "description", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption description;

    @Element(name = "poster-contact-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption posterContactName;

    @Element(name = "email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption email;

    @Element(name = "phone", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption phone;

    // Price, price frequency, address and ad type use their own richer types rather than a plain
    // MetaDataOption.
    @Element(name = "price", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawPriceMetaData price;

    @Element(name = "price-frequency", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer priceFrequency;

    @Element(name = "ad-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawAddressMetaData address;

    // Unlike the inline category lists, attributes sit inside an "attributes" wrapper, with one
    // "attribute" entry per item.
    @ElementList(name = "attributes", entry = "attribute", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawCapiAttribute> attributesList;

    // These use the same wrapped shape: a "dependent-attributes" element holding
    // "dependent-attribute" entries.
    @ElementList(name = "dependent-attributes", entry = "dependent-attribute", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawDependentAttribute> dependentAttributes;

    @Element(name = "policy-required", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public RawPolicyRequired policyRequired;

    @Element(name = "ad-type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer adTypes;
}
