/*
 * Binds a region element to its localized name, its only field.
 */
package com.ebay.app.common.location.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A region, holding its localized name.
 */

@Root(strict = false)
@Namespace(reference = "http://www.listings.example/schema/location/v1")
public class RawRegion {
    /**
     * Unlike the other bindings this element is required, so Simple XML rejects a region without a
     * localized-name element.
     */
    @Element(name = "localized-name")
    public String name;
}
