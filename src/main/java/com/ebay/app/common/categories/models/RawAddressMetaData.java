package com.ebay.app.common.categories.models;

import com.ebay.app.search.models.MetaDataOption;

import rh0.c_2;
import rh0.n_2;

/**
 * Raw address metadata mapped from the incoming XML
 */
@n_2(strict = false)
public class RawAddressMetaData extends MetaDataOption{
    /**
     * Each address part is its own option. Fields have no initializer, so any part not set stays
     * null.
     */
    @c_2(name = "street", required = false)
    public MetaDataOption street;

    @c_2(name = "zip-code", required = false)
    public MetaDataOption zipCode;

    @c_2(name = "city", required = false)
    public MetaDataOption city;

    @c_2(name = "state", required = false)
    public MetaDataOption state;

    @c_2(name = "full-address", required = false)
    public MetaDataOption fullAddress;
}
