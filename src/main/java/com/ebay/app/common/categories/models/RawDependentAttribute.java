package com.ebay.app.common.categories.models;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

/**
 * Raw dependent attribute data mapped from the incoming XML
 */
@n_2(strict = false)
public class RawDependentAttribute {
    // Name of the dependent attribute
    @rh0.a_2(name = "dependent-name",required = false)
    public String dependentName;

    /**
     * Unlike most raw fields, the supported-value list starts empty, so it can be iterated without
     * a null check.
     */
    @rh0.a_2(required = false)
    // Name of attribute referencing to dependent one
    public String name;

    // Supported values of dependent attribute with the key and value
    @e_2(entry = "dependent-supported-value", inline = true, required = false, empty = false)
    @j_2(reference = "http://www.belrevex.com/schema/attribute/v1")
    @NonNull
    public List<RawDependentSupportedValue> mRawDependentSupportedValues = new ArrayList<>();
}
