package com.ebay.app.common.models.ad.raw;

import java.util.List;

import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

@n_2(strict = false)
@j_2(reference = "http://www.belrevex.com/schema/attribute/v1")
public class RawAttributeList {

    /**
     * Starts null with no initializer, so read it with a null check.
     */
    @e_2(inline = true, entry = "attribute", required = false)
    public List<RawCapiAttribute> mAttributes;
}
