package com.ebay.app.common.models.ad.raw;

import java.util.List;

import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

@n_2(strict = false, name = "stats")
@j_2(reference = "http://www.belrevex.com/schema/stat/v1")
public class RawAdStatList {

    /**
     * No initializer, so this list stays null until it is set.
     */
    @e_2(inline = true, required = false)
    public List<RawAdStat> stats;
}
