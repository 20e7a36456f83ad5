package com.ebay.app.common.categories.models;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.List;

import rh0.c_2;
import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

/**
 * Raw dependent supported value data mapped from the incoming XML
 */
@n_2(strict = false)
public class RawDependentSupportedValue {
    /**
     * Starts empty rather than null. The single supportedValue below has no initializer and may be
     * null.
     */
    @e_2(entry = "supported-value", name = "dependent-attribute", required = false, empty = false)
    @j_2(reference = "http://www.belrevex.com/schema/attribute/v1")
    @NonNull
    public List<SupportedValue> supportedValues = new ArrayList<>();

    @c_2(name = "supported-value", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/attribute/v1")
    public SupportedValue supportedValue;
}
