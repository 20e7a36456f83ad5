/*
 * Maps one location element of an XML response through Simple XML annotations: an id attribute,
 * text child elements, nested location elements collected recursively into this same type, and an
 * optional regions wrapper. Because the root is not strict, elements without a binding are
 * skipped; every binding is optional, so any field may stay null after parsing. getRegionOrNull
 * unwraps the regions wrapper to reach its region.
 */
package com.ebay.app.common.location.models.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * An XML model of a location, holding its child {@link RawCapiLocation}s.
 */
@Root(strict = false)
@Namespace(reference = "http://www.listings.example/schema/location/v1")
public class RawCapiLocation {

    /**
     * Read from the element's id attribute; the one-argument constructor sets only this field.
     */
    @Attribute(name = "id", required = false)
    public String mId;

    // The localized name of this location.
    @Element(name = "localized-name", required = false)
    @Namespace(reference = "http://www.listings.example/schema/location/v1")
    public String mName;

    @Element(name = "id-name", required = false)
    @Namespace(reference = "http://www.listings.example/schema/location/v1")
    public String mIdName;

    /**
     * Kept as text, like the longitude; nothing here parses or validates the number.
     */
    @Element(name = "latitude", required = false)
    @Namespace(reference = "http://www.listings.example/schema/location/v1")
    public String mLatitude;

    @Element(name = "longitude", required = false)
    @Namespace(reference = "http://www.listings.example/schema/location/v1")
    public String mLongitude;

    @Element(name = "location-breadcrumb", required = false)
    @Namespace(reference = "http://www.listings.example/schema/location/v1")
    public String breadCrumbs;

    @Element(name = "parent-id", required = false)
    @Namespace(reference = "http://www.listings.example/schema/location/v1")
    public String mParentId;

    /**
     * Inline means child location elements sit directly inside this element with no wrapping list
     * element; the list stays null when there are none.
     */
    @ElementList(entry = "location", inline = true, required = false)
    @Namespace(reference = "http://www.listings.example/schema/location/v1")
    public List<RawCapiLocation> mChildLocations;

    @Element(name = "regions", required = false)
    @Namespace(reference = "http://www.listings.example/schema/location/v1")
    public RawRegions mRegions;

    public RawCapiLocation() {
    }

    public RawCapiLocation(final String id) {
        mId = id;
    }

    /**
     * Returns null when the regions element is absent, and also when it is present but holds no
     * region.
     */
    public RawRegion getRegionOrNull() {
        if (mRegions != null) {
            return mRegions.mRegion;
        }
        return null;
    }
}
