/*
 * Carries one picture entry of a PAPI ad as Gson maps it; the chained with setters build the same
 * object in code, and fields left unset stay null.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

/** One size of a PAPI ad picture. */
public class RawPapiPicture {
    @SerializedName("size") private String size;
    @SerializedName("pictureUrl") private String pictureUrl;

    public RawPapiPicture withSize(String size) { this.size = size; return this; }
    public RawPapiPicture withPictureUrl(String pictureUrl) { this.pictureUrl = pictureUrl; return this; }

    public String getSize() { return size; }
    public String getPictureUrl() { return pictureUrl; }
}
