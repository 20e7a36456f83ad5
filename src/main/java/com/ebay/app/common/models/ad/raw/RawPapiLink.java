package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

/** A link of a PAPI ad: its relation and url. */
public class RawPapiLink {
    @SerializedName("rel") private String rel;
    @SerializedName("url") private String url;

    public String getRel() { return rel; }
    public String getUrl() { return url; }
}
