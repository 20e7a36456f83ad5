/*
 * Holds a postal billing address as six separate parts plus a combined single-line form, and
 * carries it between Android components through the Parcelable contract. Only the six-part
 * constructor derives the combined line. The parcel constructor, copy constructor and setters just
 * store what they are given, so the combined line stays in step with the parts only if callers
 * keep it so. equals and hashCode cover the same seven fields in the same order, so they agree
 * with each other.
 */
package com.ebay.app.userAccount.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BillingAddress implements Parcelable {
    /**
     * Required by Parcelable: Android calls createFromParcel to rebuild an instance from the
     * stream written by writeToParcel, and newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<BillingAddress> CREATOR = new Parcelable.Creator<BillingAddress>() {
        public BillingAddress createFromParcel(Parcel source) {
            return new BillingAddress(source);
        }

        public BillingAddress[] newArray(int size) {
            return new BillingAddress[size];
        }
    };
    private String mAdditionalDeliveryInfo;
    private String mCity;
    private String mCountry;
    private String mFullAddress;
    private String mState;
    private String mStreet;
    private String mZipCode;

    /**
     * Zero because the object carries only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format. The Parcel constructor reads in exactly this order,
     * so any field added, removed or moved must change in both places, or every later value lands
     * in the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFullAddress);
        dest.writeString(this.mStreet);
        dest.writeString(this.mAdditionalDeliveryInfo);
        dest.writeString(this.mCity);
        dest.writeString(this.mState);
        dest.writeString(this.mZipCode);
        dest.writeString(this.mCountry);
    }

    /**
     * Stores the parts, then builds mFullAddress from each non-empty part in street, delivery
     * info, city, state, zip, country order. Each part is followed by one space, except country.
     * Example: street "1 Main St", empty delivery info, city "Springfield", state "IL", zip
     * "62701" and country "US" give "1 Main St Springfield IL 62701 US". With country null the
     * result keeps a trailing space. All parts empty or null give an empty string, not null.
     */
    public BillingAddress(String street, String additionalDeliveryInfo, String city, String state, String zipCode, String country) {
        this.mStreet = street;
        this.mAdditionalDeliveryInfo = additionalDeliveryInfo;
        this.mCity = city;
        this.mState = state;
        this.mZipCode = zipCode;
        this.mCountry = country;
        StringBuilder fullAddressBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(this.mStreet)) {
            fullAddressBuilder.append(this.mStreet);
            fullAddressBuilder.append(" ");
        }
        if (!TextUtils.isEmpty(this.mAdditionalDeliveryInfo)) {
            fullAddressBuilder.append(this.mAdditionalDeliveryInfo);
            fullAddressBuilder.append(" ");
        }
        if (!TextUtils.isEmpty(this.mCity)) {
            fullAddressBuilder.append(this.mCity);
            fullAddressBuilder.append(" ");
        }
        if (!TextUtils.isEmpty(this.mState)) {
            fullAddressBuilder.append(this.mState);
            fullAddressBuilder.append(" ");
        }
        if (!TextUtils.isEmpty(this.mZipCode)) {
            fullAddressBuilder.append(this.mZipCode);
            fullAddressBuilder.append(" ");
        }
        if (!TextUtils.isEmpty(this.mCountry)) {
            fullAddressBuilder.append(this.mCountry);
        }
        this.mFullAddress = fullAddressBuilder.toString();
    }

    /**
     * Reads in the same order writeToParcel writes; any mismatch silently assigns values to the
     * wrong fields.
     */
    public BillingAddress(Parcel source) {
        this.mFullAddress = source.readString();
        this.mStreet = source.readString();
        this.mAdditionalDeliveryInfo = source.readString();
        this.mCity = source.readString();
        this.mState = source.readString();
        this.mZipCode = source.readString();
        this.mCountry = source.readString();
    }

    /**
     * Copies field by field; a null argument yields an address whose seven fields are all null.
     * Strings are immutable, so sharing the references is enough to detach the copy.
     */
    public BillingAddress(BillingAddress other) {
        if (other != null) {
            this.mFullAddress = other.mFullAddress;
            this.mStreet = other.mStreet;
            this.mAdditionalDeliveryInfo = other.mAdditionalDeliveryInfo;
            this.mCity = other.mCity;
            this.mState = other.mState;
            this.mZipCode = other.mZipCode;
            this.mCountry = other.mCountry;
        }
    }

    /**
     * Every field, including mFullAddress, stays null until a setter fills it.
     */
    public BillingAddress() {
    }

    public String getCountry() {
        return this.mCountry;
    }

    /**
     * Like every part setter here, this leaves mFullAddress untouched; call setFullAddress as well
     * to keep the combined line consistent.
     */
    public void setCountry(String country) {
        this.mCountry = country;
    }

    public String getState() {
        return this.mState;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public String getCity() {
        return this.mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getFullAddress() {
        return this.mFullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.mFullAddress = fullAddress;
    }

    public String getStreet() {
        return this.mStreet;
    }

    public void setStreet(String street) {
        this.mStreet = street;
    }

    /**
     * There is no setter for this part, so it can only come from a constructor.
     */
    public String getAdditionalDeliveryInfo() {
        return this.mAdditionalDeliveryInfo;
    }

    public String getZipCode() {
        return this.mZipCode;
    }

    public void setZipCode(String zipCode) {
        this.mZipCode = zipCode;
    }

    /**
     * Compares all seven fields with TextUtils.equals, which treats two nulls as equal and a null
     * as unequal to any string, even an empty one.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BillingAddress)) {
            return false;
        }
        BillingAddress that = (BillingAddress) o;
        if (!TextUtils.equals(this.mFullAddress, that.mFullAddress) || !TextUtils.equals(this.mStreet, that.mStreet) || !TextUtils.equals(this.mAdditionalDeliveryInfo, that.mAdditionalDeliveryInfo) || !TextUtils.equals(this.mCity, that.mCity) || !TextUtils.equals(this.mState, that.mState) || !TextUtils.equals(this.mZipCode, that.mZipCode)) {
            return false;
        }
        return TextUtils.equals(this.mCountry, that.mCountry) ? true : false;
    }

    /**
     * Standard 31-multiplier chain over the same seven fields as equals, in the same order, with
     * null counting as 0, so equal addresses hash equally; int overflow simply wraps. With only
     * country "US" set and all other fields null, the result is just "US".hashCode().
     */
    public int hashCode() {
        int fieldHash;
        int countryHash = 0;
        int hashCode = ((this.mFullAddress != null ? this.mFullAddress.hashCode() : 0) * 31) + (this.mStreet != null ? this.mStreet.hashCode() : 0);
        int hashBeforeDeliveryInfo = hashCode * 31;
        if (this.mAdditionalDeliveryInfo != null) {
            fieldHash = this.mAdditionalDeliveryInfo.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashBeforeDeliveryInfo + fieldHash) * 31;
        if (this.mCity != null) {
            fieldHash = this.mCity.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 31;
        if (this.mState != null) {
            fieldHash = this.mState.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 31;
        if (this.mZipCode != null) {
            fieldHash = this.mZipCode.hashCode();
        } else {
            fieldHash = 0;
        }
        int hashBeforeCountry = (hashCode + fieldHash) * 31;
        if (this.mCountry != null) {
            countryHash = this.mCountry.hashCode();
        }
        return hashBeforeCountry + countryHash;
    }
}
