package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

/** One way of contacting the poster (e.g. e-mail, phone) and whether it is on. */
public class RawPapiContactMethod {
    @SerializedName("name") private String name;
    @SerializedName("enabled") private Boolean enabled;

    public static RawPapiContactMethod getInstance(String name, Boolean enabled) {
        RawPapiContactMethod method = new RawPapiContactMethod();
        method.name = name;
        method.enabled = enabled;
        return method;
    }

    public String getName() { return name; }
    public boolean isEnabled() { return Boolean.TRUE.equals(enabled); }
}
