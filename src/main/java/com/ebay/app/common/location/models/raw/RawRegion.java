package com.ebay.app.common.location.models.raw;

import xml.XmlElement;
import xml.XmlNamespace;
import xml.XmlRootElement;

/**
 * A region, holding its localized name.
 */

@XmlRootElement(strict = false)
@XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
public class RawRegion {
    /**
     * Unlike the other elements in these models, this one is not marked optional.
     */
    @XmlElement(name = "localized-name")
    public String name;
}
