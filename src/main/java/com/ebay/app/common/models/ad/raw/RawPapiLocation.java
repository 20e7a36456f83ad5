/*
 * Holds the location part of a PAPI ad as Gson fills it from JSON. Each with setter assigns one
 * field and returns the same object, so a location can also be built by chaining. Boxed types let
 * a missing field stay null.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

/** Where a PAPI ad is: location id, address and coordinates. */
public class RawPapiLocation {
    @SerializedName("address") private String address;
    @SerializedName("locationId") private Long locationId;
    /**
     * A missing coordinate stays null rather than becoming 0.0.
     */
    @SerializedName("latitude") private Double latitude;
    @SerializedName("longitude") private Double longitude;

    public RawPapiLocation withAddress(String address) { this.address = address; return this; }
    public RawPapiLocation withLocationId(Long locationId) { this.locationId = locationId; return this; }
    public RawPapiLocation withLatitude(Double latitude) { this.latitude = latitude; return this; }
    public RawPapiLocation withLongitude(Double longitude) { this.longitude = longitude; return this; }

    public String getAddress() { return address; }
    public Long getLocationId() { return locationId; }
    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }
}
