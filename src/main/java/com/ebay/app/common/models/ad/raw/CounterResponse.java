package com.ebay.app.common.models.ad.raw;

import rh0.c_2;
import rh0.j_2;
import rh0.n_2;

@j_2(reference = "http://www.belrevex.com/schema/counter/v1", prefix = "counter")
@n_2(strict = false, name = "counter")
public class CounterResponse {
    /**
     * Each member defaults to an empty string, so a member that is never set reads as "" rather
     * than null.
     */
    @c_2(required = false, name = "adId")
    @j_2(reference = "http://www.belrevex.com/schema/counter/v1")
    public String adId = "";

    @c_2(required = false, name = "type")
    @j_2(reference = "http://www.belrevex.com/schema/counter/v1")
    public String type = "";

    @c_2(required = false, name = "value")
    @j_2(reference = "http://www.belrevex.com/schema/counter/v1")
    public String value = "";
}
