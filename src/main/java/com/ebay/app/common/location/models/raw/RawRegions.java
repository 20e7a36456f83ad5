package com.ebay.app.common.location.models.raw;

import xml.XmlElement;
import xml.XmlNamespace;
import xml.XmlRootElement;

/**
 * Object wrapper for a {@link RawRegion}.
 */
@XmlRootElement(strict = false)
@XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
public class RawRegions {
    /**
     * Optional. When it is missing, getRegionOrNull on the owning location returns null.
     */
    @XmlElement(name = "region", required = false)
    @XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
    public RawRegion mRegion;
}
