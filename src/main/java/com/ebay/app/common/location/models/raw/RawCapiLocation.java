package com.ebay.app.common.location.models.raw;

import java.util.List;

import xml.XmlAttribute;
import xml.XmlElement;
import xml.XmlElementList;
import xml.XmlNamespace;
import xml.XmlRootElement;

/**
 * An XML model of a location, holding its child {@link RawCapiLocation}s.
 */
@XmlRootElement(strict = false)
@XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
public class RawCapiLocation {

    /**
     * The id is an attribute; every other field is a namespaced child element. All are optional,
     * so absent ones stay null.
     */
    @XmlAttribute(name = "id", required = false)
    public String mId;

    // The localized name of this location.
    @XmlElement(name = "localized-name", required = false)
    @XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
    public String mName;

    @XmlElement(name = "id-name", required = false)
    @XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
    public String mIdName;

    /**
     * Latitude and longitude are kept as text here; turning them into numbers is up to the caller.
     */
    @XmlElement(name = "latitude", required = false)
    @XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
    public String mLatitude;

    @XmlElement(name = "longitude", required = false)
    @XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
    public String mLongitude;

    /**
     * A single string here, unlike the list of breadcrumbs in Location.
     */
    @XmlElement(name = "location-breadcrumb", required = false)
    @XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
    public String breadCrumbs;

    @XmlElement(name = "parent-id", required = false)
    @XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
    public String mParentId;

    /**
     * Inline, so child location elements sit directly inside this element with no wrapper. Null
     * when there are none.
     */
    @XmlElementList(entry = "location", inline = true, required = false)
    @XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
    public List<RawCapiLocation> mChildLocations;

    @XmlElement(name = "regions", required = false)
    @XmlNamespace(reference = "http://www.listings.example/schema/location/v1")
    public RawRegions mRegions;

    public RawCapiLocation() {
    }

    public RawCapiLocation(final String id) {
        mId = id;
    }

    /**
     * Null when the regions element is absent.
     */
    public RawRegion getRegionOrNull() {
        if (mRegions != null) {
            return mRegions.mRegion;
        }
        return null;
    }
}
