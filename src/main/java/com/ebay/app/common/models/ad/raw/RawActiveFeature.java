package com.ebay.app.common.models.ad.raw;

import rh0.a_2;
import rh0.c_2;
import rh0.j_2;
import rh0.n_2;

@n_2(strict = false)
@j_2(reference = "http://www.belrevex.com/schema/feature/v1", prefix = "feat")
public class RawActiveFeature {

    @a_2(name = "display", required = false)
    public String display;

    @a_2(name = "name", required = false)
    public String name;

    /**
     * Start and end times stay raw strings; this class does no parsing or checking of them.
     */
    @c_2(name = "end-date-time", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/feature/v1")
    public String endDateTime;

    @c_2(name = "start-date-time", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/feature/v1")
    public String startDateTime;
}
