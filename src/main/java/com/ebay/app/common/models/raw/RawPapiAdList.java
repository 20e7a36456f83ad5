/*
 * Gson model of a PAPI ad list. pagingInfo and ads are read from the JSON keys of the same names,
 * and either stays null when its key is missing.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawPapiAd;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiAdList {
    @Expose
    @SerializedName("pagingInfo")
    private RawPapiPaging pagingInfo;

    @Expose
    @SerializedName("ads")
    private ArrayList<RawPapiAd> ads;

    public ArrayList<RawPapiAd> getAds() {
        return ads;
    }

    public RawPapiPaging getPagingInfo() {
        return pagingInfo;
    }

}
