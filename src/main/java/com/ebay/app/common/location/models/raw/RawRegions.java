/*
 * Wraps the single optional region inside a regions element, and RawCapiLocation.getRegionOrNull
 * reads through it.
 */
package com.ebay.app.common.location.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Object wrapper for a {@link RawRegion}.
 */
@Root(strict = false)
@Namespace(reference = "http://www.listings.example/schema/location/v1")
public class RawRegions {
    /**
     * Null when the regions element holds no region.
     */
    @Element(name = "region", required = false)
    @Namespace(reference = "http://www.listings.example/schema/location/v1")
    public RawRegion mRegion;
}
