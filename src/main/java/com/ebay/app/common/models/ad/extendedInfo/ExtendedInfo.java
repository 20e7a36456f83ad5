/*
 * Describes a named section of extended ad info, identified by a name and a path, with its raw
 * property groups and three flags. The flags record whether the properties have been loaded and
 * hold two display and value switches. Callers get the mutable group list directly from
 * getRawAdPropertyGroups and fill it in place, and setPropertiesLoaded marks loading as done. The
 * whole object, list included, round-trips through a Parcel. equals and hashCode cover every
 * field, so adding groups changes both.
 */
package com.ebay.app.common.models.ad.extendedInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdPropertyGroup;

import java.util.ArrayList;
import java.util.List;

public class ExtendedInfo implements Parcelable {
    private String mName;
    private String mPath;
    /**
     * Starts false and only setPropertiesLoaded changes it; nothing in this class sets it back to
     * false.
     */
    private boolean mPropertiesAreLoaded = false;
    /**
     * Initialised here so the list is non-null before any constructor body runs, which the Parcel
     * constructor relies on when it reads groups into it.
     */
    private List<RawAdPropertyGroup> mRawAdPropertyGroups = new ArrayList<>();
    private boolean mPropertyDisplay;
    private boolean mPropertyValue;

    /**
     * Leaves the name and path null, with the flags false and the group list empty.
     */
    protected ExtendedInfo() {
    }

    public ExtendedInfo(String name, String path) {
        mName = name;
        mPath = path;
    }

    public void setPropertiesLoaded() {
        mPropertiesAreLoaded = true;
    }

    public boolean arePropertiesLoaded() {
        return mPropertiesAreLoaded;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public void setPropertyDisplay(final boolean propertyDisplay) {
        mPropertyDisplay = propertyDisplay;
    }

    public boolean isPropertyDisplay() {
        return mPropertyDisplay;
    }

    public void setPropertyValue(final boolean propertyValue) {
        mPropertyValue = propertyValue;
    }

    public boolean isPropertyValue() {
        return mPropertyValue;
    }

    /**
     * Returns the live list, not a copy, so whatever callers add is what writeToParcel, equals and
     * hashCode later see.
     */
    public List<RawAdPropertyGroup> getRawAdPropertyGroups() {
        return mRawAdPropertyGroups;
    }

    public static final Creator<ExtendedInfo> CREATOR = new Creator<ExtendedInfo>() {
        @Override
        public ExtendedInfo createFromParcel(Parcel source) {
            return new ExtendedInfo(source);
        }

        @Override
        public ExtendedInfo[] newArray(final int size) {
            return new ExtendedInfo[size];
        }
    };

    /**
     * The field order must match writeToParcel exactly: name, path, the value flag, the display
     * flag, the loaded flag, then the typed list of groups. Each boolean travels as an int, and
     * only 1 reads back as true.
     */
    protected ExtendedInfo(Parcel in) {
        mName = in.readString();
        mPath = in.readString();
        mPropertyValue = in.readInt() == 1 ? true : false;
        mPropertyDisplay = in.readInt() == 1 ? true : false;
        mPropertiesAreLoaded = in.readInt() == 1 ? true : false;
        // Fills the list made by the field initializer, using RawAdPropertyGroup's Creator to
        // rebuild each element written by writeTypedList.
        in.readTypedList(mRawAdPropertyGroups, RawAdPropertyGroup.CREATOR);
    }

    private boolean equalsWithNulls(Object check, Object other) {
        return check == null ? other == null : check.equals(other);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof  ExtendedInfo)) return false;
        ExtendedInfo extendedInfo = (ExtendedInfo) o;
        // The boolean flags are autoboxed to pass through equalsWithNulls, which gives the same
        // result as comparing them with ==.
        return equalsWithNulls(mName, extendedInfo.mName)
                && equalsWithNulls(mPath, extendedInfo.mPath)
                && equalsWithNulls(mPropertyDisplay, extendedInfo.mPropertyDisplay)
                && equalsWithNulls(mPropertyValue, extendedInfo.mPropertyValue)
                && mPropertiesAreLoaded == extendedInfo.mPropertiesAreLoaded
                && equalsWithNulls(mRawAdPropertyGroups, extendedInfo.mRawAdPropertyGroups);
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = hash * 31 + (mName == null ? 0 : mName.hashCode());
        hash = hash * 31 + (mPath == null ? 0 : mPath.hashCode());
        hash = hash * 31 + (mPropertyDisplay ? 1 : 0);
        hash = hash * 31 + (mPropertyValue ? 1 : 0);
        hash = hash * 31 + (mPropertiesAreLoaded ? 1 : 0);
        // The list's hash depends on every group's hashCode, so changing a group after this object
        // is stored in a hash-based collection can change its hash.
        hash = hash * 31 + mRawAdPropertyGroups.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "ExtendedInfo{" +
                "mName='" + mName + '\'' +
                ", mPath='" + mPath + '\'' +
                ", mPropertiesAreLoaded=" + mPropertiesAreLoaded +
                ", mAdPropertyGroups=" + mRawAdPropertyGroups +
                ", mPropertyDisplay=" + mPropertyDisplay +
                ", mPropertyValue=" + mPropertyValue +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPath);
        // Each flag is written as 1 or 0, and the order here is the contract the Parcel
        // constructor reads against.
        dest.writeInt(mPropertyValue ? 1 : 0);
        dest.writeInt(mPropertyDisplay ? 1 : 0);
        dest.writeInt(mPropertiesAreLoaded ? 1 : 0);
        dest.writeTypedList(mRawAdPropertyGroups);
    }
}
