package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

/**
 * An ad slot of a PAPI ad: a custom tab on the ad page or an inline placement (the JSON form of
 * RawCapiAdSlot).
 */
public class RawPapiAdSlot {
    @SerializedName("vipCustomTab") private RawVipCustomTab vipCustomTab;
    @SerializedName("vipInline") private RawVipInline vipInline;

    public RawVipCustomTab getVipCustomTab() { return vipCustomTab; }
    public RawVipInline getVipInline() { return vipInline; }

    public static class RawVipCustomTab {
        @SerializedName("id") public String id;
        @SerializedName("labelIcon") public String labelIcon;
        @SerializedName("labelText") public String labelText;
    }

    public static class RawVipInline {
        @SerializedName("position") public String position;
    }
}
