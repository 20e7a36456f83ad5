/*
 * Holds one named ad property that the Simple XML framework reads from XML: a localized label, an
 * optional sub-type and a list of AdPropertyValue entries. The same object can pass between
 * Android components as a Parcelable. For that, writeToParcel and the Parcel constructor must
 * handle the four fields in the same order. equals and hashCode compare all four fields, and treat
 * null as a value of its own.
 */
package com.ebay.app.common.models.ad.extendedInfo.raw;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.extendedInfo.AdPropertyValue;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class RawAdProperty implements Parcelable {
    @Attribute(name = "localized-label")
    private String mLocalizedLabel;

    @Attribute(name="sub-type", required = false)
    private String mSubType;

    @Attribute(name = "name")
    private String mName;

    /**
     * Inline, so value entries sit directly inside the property element with no wrapping list
     * element. The Parcel constructor fills the empty list created here.
     */
    @ElementList(empty=false, entry="value", inline = true, name = "value", required = false)
    private List<AdPropertyValue> mValues = new ArrayList<>();

    /**
     * The parameter annotations mirror the field annotations so the XML reader can build the
     * object through this constructor.
     */
    public RawAdProperty(@Attribute(name = "localized-label") String localizedLabel,
                         @Attribute(name="sub-type", required = false) String subType,
                         @Attribute(name = "name") String name,
                         @ElementList(empty=false, entry="value", inline = true, required = false) List<AdPropertyValue> values) {
        super();

        this.mLocalizedLabel = localizedLabel;
        // A missing sub-type is stored as an empty string, so objects built here never return null
        // from getSubType.
        this.mSubType = (subType != null) ? subType :  "";
        this.mName = name;
        this.mValues = values;
    }

    public RawAdProperty() {
    }

    @Override
    public int hashCode() {
        // Uses seed 17 and multiplier 31 over each field in turn. With every field null the result
        // is 17*31^4 = 15699857.
        int result = 17;

        result = 31 * result + (mLocalizedLabel == null ? 0 : mLocalizedLabel.hashCode());
        result = 31 * result + (mSubType == null ? 0 : mSubType.hashCode());
        result = 31 * result + (mName == null ? 0 : mName.hashCode());
        result = 31 * result + (mValues == null ? 0 : mValues.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof RawAdProperty) {
            RawAdProperty adProperty = (RawAdProperty) obj;

            return  equalsWithNulls(mLocalizedLabel, adProperty.mLocalizedLabel) &&
                    equalsWithNulls(mSubType, adProperty.mSubType) &&
                    equalsWithNulls(mName, adProperty.mName) &&
                    equalsWithNulls(mValues, adProperty.mValues);
        }

        return false;
    }

    /**
     * Two nulls count as equal, and a null never equals a non-null. Lists are compared element by
     * element through List.equals.
     */
    private boolean equalsWithNulls(Object o1, Object o2) {
        if (o1 == null)
            return (o2 == null);

        return o1.equals(o2);
    }

    /*
     ** Parcelable specific implementation
     */
    public static final Creator<RawAdProperty> CREATOR = new Creator<RawAdProperty>() {
        @Override
        public RawAdProperty createFromParcel(Parcel in) {
            return new RawAdProperty(in);
        }

        @Override
        public RawAdProperty[] newArray(int size) {
            return new RawAdProperty[size];
        }
    };

    /**
     * Reads the fields in the exact order writeToParcel wrote them; a different order would shift
     * every later value.
     */
    public RawAdProperty(Parcel in) {
        mLocalizedLabel = in.readString();
        mSubType = in.readString();
        mName = in.readString();
        // Fills the list from the field initializer, which has already run before this constructor
        // body executes.
        in.readTypedList(mValues, AdPropertyValue.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalizedLabel);
        dest.writeString(mSubType);
        dest.writeString(mName);
        dest.writeTypedList(mValues);
    }

    /*
    ** Getters
     */
    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }
    public String getSubType() {
        return mSubType;
    }
    public String getName() {
        return mName;
    }
    public List<AdPropertyValue> getValues() {
        return mValues;
    }
}
