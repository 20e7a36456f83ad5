/*
 * Simple XML maps an address element into five optional parts (street, zip code, city, state and
 * full address), each a MetaDataOption. A part missing from the XML leaves its field null, and
 * unknown elements are skipped because strict is off.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.search.models.MetaDataOption;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Raw address metadata mapped from the incoming XML
 */
@Root(strict = false)
public class RawAddressMetaData extends MetaDataOption{
    @Element(name = "street", required = false)
    public MetaDataOption street;

    @Element(name = "zip-code", required = false)
    public MetaDataOption zipCode;

    @Element(name = "city", required = false)
    public MetaDataOption city;

    @Element(name = "state", required = false)
    public MetaDataOption state;

    @Element(name = "full-address", required = false)
    public MetaDataOption fullAddress;
}
