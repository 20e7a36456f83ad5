/*
 * Extends PurchasableItem with a long description and two flags, grouped and checked, and parcels
 * them after the superclass data. A feature created with the no-argument constructor starts out
 * checked. isListingFee recognises two fixed names returned by getName.
 */
package com.ebay.app.quaveRia.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchasableFeature extends PurchasableItem {
    private String mLongDescription;
    private boolean mIsFeatureGrouped;
    private boolean mIsChecked;

    public static final Parcelable.Creator<PurchasableFeature> CREATOR = new Parcelable.Creator<PurchasableFeature>() {
        @Override
        public PurchasableFeature createFromParcel(Parcel in) {
            return new PurchasableFeature(in);
        }

        @Override
        public PurchasableFeature[] newArray(int size) {
            return new PurchasableFeature[size];
        }
    };

    /**
     * New features default to checked; the Parcel constructor instead restores the stored value.
     */
    public PurchasableFeature() {
        mIsChecked = true;
    }

    protected PurchasableFeature(Parcel in) {
        super(in);
        mLongDescription = in.readString();
        // Each boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true. This
        // order must match writeToParcel.
        mIsFeatureGrouped = in.readByte() != 0;
        mIsChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public boolean isFeatureGrouped() {
        return mIsFeatureGrouped;
    }

    public boolean isListingFee() {
        // Calling equals on the constants means a null name returns false instead of throwing.
        return "AD_LISTING_FEE".equals(getName()) || "AD_LIST_FEE_REPOST".equals(getName());
    }

    public void setChecked(boolean value) {
        mIsChecked = value;
    }

    public void setIsFeatureGrouped(boolean value) {
        mIsFeatureGrouped = value;
    }

    public void setLongDescription(String value) {
        mLongDescription = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first because the Parcel constructor calls super(in) before reading
        // these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(mLongDescription);
        dest.writeByte((byte) (mIsFeatureGrouped ? 1 : 0));
        dest.writeByte((byte) (mIsChecked ? 1 : 0));
    }
}
