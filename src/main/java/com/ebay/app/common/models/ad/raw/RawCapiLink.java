package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A CAPI link element: its relation and target (attributes rel and href).
 */
@Root(strict = false)
public class RawCapiLink {
    @Attribute(required = false)
    public String rel;

    @Attribute(required = false)
    public String href;
}
