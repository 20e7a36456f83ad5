package com.ebay.app.common.models.ad.raw;

import rh0.c_2;
import rh0.j_2;
import rh0.n_2;

@n_2(strict = false, name = "stat")
@j_2(reference = "http://www.belrevex.com/schema/stat/v1")
public class RawAdStat {

    /**
     * Unlike message and value, adId and type are not marked required = false.
     */
    @c_2()
    public String adId;

    @c_2()
    public String type;

    @c_2(required = false)
    public String message;

    @c_2(required = false)
    public String value;
}
