package com.ebay.app.common.location.models.raw;

import java.util.List;

import xml.XmlAttribute;
import xml.XmlElementList;
import xml.XmlNamespace;
import xml.XmlRootElement;

/**
 * Wrapper for the list of top-level {@link RawCapiLocation}s.
 */
@XmlRootElement(strict = false)
@XmlNamespace(reference = "http://www.listings.example/schema/location/v1", prefix = "loc")
public class RawLocations {

    // The top level locations.
    @XmlElementList(entry = "location", inline = true, required = false)
    @XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
    public List<RawCapiLocation> topLocations;


    /**
     * Taken from an attribute on the root element, and null when that attribute is missing.
     * topLocations is likewise null when there are no location elements.
     */
    @XmlAttribute(required = false)
    public String locale;
}
