/*
 * Binds the root of an XML location list, collecting its top-level location elements and an
 * optional locale attribute, with loc as the namespace prefix.
 */
package com.ebay.app.common.location.models.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Wrapper for the list of top-level {@link RawCapiLocation}s.
 */
@Root(strict = false)
@Namespace(reference = "http://www.listings.example/schema/location/v1", prefix = "loc")
public class RawLocations {

    // The top level locations.
    @ElementList(entry = "location", inline = true, required = false)
    @Namespace(reference = "http://www.listings.example/schema/location/v1")
    public List<RawCapiLocation> topLocations;


    /**
     * Stays null when the root carries no locale attribute.
     */
    @Attribute(required = false)
    public String locale;
}
