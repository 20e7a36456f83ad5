/*
 * Maps one property value of an ad from XML, where the element text is the raw value and the
 * required "localized-label" attribute is its display label. It is passed between components as a
 * Parcelable. Simple XML can build it through the annotated two-argument constructor, and the
 * Parcel constructor rebuilds it from the label, then the value. equals and hashCode compare both
 * fields with null-safe checks.
 */
package com.ebay.app.common.models.ad.extendedInfo;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
@Namespace
public class AdPropertyValue implements Parcelable {

    /**
     * Marked as not required, so an element without text still parses; the label attribute has no
     * such flag and must be present.
     */
    @Text(required = false, empty = "")
    private String mValue;
    @Attribute(name = "localized-label")
    private String mLocalizedLabel;

    private AdPropertyValue() {
    }

    /**
     * The parameter annotations let Simple XML fill the fields through this constructor, matching
     * each parameter to the attribute or the text.
     */
    public AdPropertyValue(
            @Attribute(name = "localized-label") final String localizedLabel,
            @Text final String value) {
        mLocalizedLabel = localizedLabel;
        mValue = value;
    }

    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Two nulls count as equal, while a null and a non-null do not.
     */
    private boolean equalsWithNulls(Object check, Object other) {
        return check == null ? other == null : check.equals(other);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than an exact class check, so an instance of a subclass can
        // compare equal to a plain AdPropertyValue.
        if (o instanceof AdPropertyValue) {
            AdPropertyValue adExtendedCustomFieldOption = (AdPropertyValue) o;
            return equalsWithNulls(mLocalizedLabel, adExtendedCustomFieldOption.mLocalizedLabel)
                    && equalsWithNulls(mValue, adExtendedCustomFieldOption.mValue);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // A null field just multiplies the running hash by 31, so with both fields null the result
        // is 17 * 31 * 31 = 16337.
        hash = mLocalizedLabel == null ? hash * 31 : hash * 31 + mLocalizedLabel.hashCode();
        hash = mValue == null ? hash * 31 : hash * 31 + mValue.hashCode();
        return hash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The label is written before the value, the same order the Parcel constructor reads them.
        dest.writeString(mLocalizedLabel);
        dest.writeString(mValue);
    }

    public AdPropertyValue(Parcel in) {
        mLocalizedLabel = in.readString();
        mValue = in.readString();
    }

    public static final Creator<AdPropertyValue> CREATOR = new Creator<AdPropertyValue>() {
        @Override
        public AdPropertyValue createFromParcel(Parcel in) {
            return new AdPropertyValue(in);
        }

        @Override
        public AdPropertyValue[] newArray(final int size) {
            return new AdPropertyValue[size];
        }
    };

}
