/*
 * Holds the poster's e-mail, phone and name for a PAPI ad, filled through chaining with* setters.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

/** The poster's contact details on a PAPI ad. */
public class RawPapiContactInfo {
    @SerializedName("email") private String email;
    @SerializedName("phone") private String phone;
    @SerializedName("posterName") private String posterName;

    /**
     * Each setter returns this, so the three can be set in one chained expression.
     */
    public RawPapiContactInfo withEmail(String email) { this.email = email; return this; }
    public RawPapiContactInfo withPhone(String phone) { this.phone = phone; return this; }
    public RawPapiContactInfo withPosterName(String posterName) { this.posterName = posterName; return this; }

    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getPosterName() { return posterName; }
}
