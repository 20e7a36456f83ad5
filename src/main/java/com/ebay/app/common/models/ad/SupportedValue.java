/*
 * Maps one allowed value of an ad attribute from XML, where the element text is the value and the
 * "localized-label" attribute is its display label, and lets it travel in a Parcel. Equality and
 * hashing both use the label and the value. Two entries match only when both fields agree, and a
 * null field equals only another null.
 */
package com.ebay.app.common.models.ad;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * strict = false lets Simple XML skip extra attributes or child elements instead of failing.
 */
@Root(strict = false)
public class SupportedValue implements Parcelable {
    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    @Text(required = false)
    public String value;

    public SupportedValue() {
    }

    /**
     * The arguments take the value first and the label second, the reverse of the field
     * declarations.
     */
    public SupportedValue(String value, String label) {
        this.localizedLabel = label;
        this.value = value;
    }

    /**
     * Reads the value, then the label, mirroring writeToParcel; swapping either side would swap
     * the two strings after a round trip.
     */
    protected SupportedValue(Parcel in) {
        value = in.readString();
        localizedLabel = in.readString();
    }

    public static final Creator<SupportedValue> CREATOR = new Creator<SupportedValue>() {
        @Override
        public SupportedValue createFromParcel(Parcel in) {
            return new SupportedValue(in);
        }

        @Override
        public SupportedValue[] newArray(int size) {
            return new SupportedValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(localizedLabel);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SupportedValue that = (SupportedValue) o;

        if (localizedLabel != null ? !localizedLabel.equals(that.localizedLabel) : that.localizedLabel != null) {
            return false;
        }

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        // A null field adds 0, so an entry with both fields null hashes to 31 * 0 + 0 = 0.
        int result = localizedLabel != null ? localizedLabel.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SupportedValue{" +
                "localizedLabel='" + localizedLabel + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
