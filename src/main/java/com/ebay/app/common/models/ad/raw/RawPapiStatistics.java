/*
 * Holds a PAPI ad's counters as the JSON gives them: Gson fills the String fields, nothing here
 * parses them as numbers, and an absent counter reads as null.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

/** Counters of a PAPI ad. */
public class RawPapiStatistics {
    @SerializedName("viewCount") private String viewCount;
    @SerializedName("rank") private String rank;
    @SerializedName("phoneCount") private String phoneCount;
    @SerializedName("mapCount") private String mapCount;

    public String getViewCount() { return viewCount; }
    public String getRank() { return rank; }
    public String getPhoneCount() { return phoneCount; }
    public String getMapCount() { return mapCount; }
}
