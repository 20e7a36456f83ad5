package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.ad.SupportedValuesContainer;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.models.ad.raw.RawPriceMetaData;
import com.ebay.app.search.models.MetaDataOption;

import java.util.List;

import rh0.c_2;
import rh0.e_2;
import rh0.j_2;
import rh0.k_2;
import rh0.n_2;

/**
 * Java annotations used to map the incoming XML from CAPI
 */
@n_2(name = "ad", strict = false)
@k_2({
        @j_2(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1"),
        @j_2(prefix = "type", reference = "http://www.belrevex.com/schema/types/v1"),
        @j_2(prefix = "attr", reference = "http://www.belrevex.com/schema/attribute/v1")
})
@j_2(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawMetaData {

    // No field here has an initializer, so any section not set stays null. Callers must null-check
    // each one.
    @c_2(name = "title", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption title;

    @c_2(name = "description", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption description;

    @c_2(name = "poster-contact-name", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption posterContactName;

    @c_2(name = "email", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption email;

    @c_2(name = "phone", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption phone;

    // Price has its own raw type rather than a plain MetaDataOption.
    @c_2(name = "price", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawPriceMetaData price;

    // Shares the SupportedValuesContainer type with adTypes, so both are read the same way.
    @c_2(name = "price-frequency", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer priceFrequency;

    // The address is itself a MetaDataOption that also holds separate options for each address
    // part.
    @c_2(name = "ad-address", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawAddressMetaData address;

    // Attributes and dependent attributes are separate lists. A dependent attribute's name refers
    // back to an entry in this list.
    @e_2(name = "attributes", entry = "attribute", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawCapiAttribute> attributesList;

    @e_2(name = "dependent-attributes", entry = "dependent-attribute", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawDependentAttribute> dependentAttributes;

    // Uses the attribute schema reference rather than the ad one, like the two attribute lists
    // above it.
    @c_2(name = "policy-required", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/attribute/v1")
    public RawPolicyRequired policyRequired;

    @c_2(name = "ad-type", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer adTypes;
}
