package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One way of contacting the poster (ad:contact-method) and whether it is on.
 */
@Root(name = "contact-method", strict = false)
public class RawCapiContactMethod {
    @Attribute(required = false)
    public String name;

    @Attribute(required = false)
    public Boolean enabled;
}
