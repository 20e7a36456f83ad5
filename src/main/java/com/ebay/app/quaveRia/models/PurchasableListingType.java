/*
 * Extends PurchasableItem with a localized label, an optional purchase-order flag and a list of
 * long description lines, and presents itself as a PurchasableItemInterface made of just itself.
 * It reports isListingType as true, adds its three extra fields to the base equality key and hash,
 * and appends them to the base Parcel stream in a fixed order.
 */
package com.ebay.app.quaveRia.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PurchasableListingType extends PurchasableItem implements PurchasableItemInterface {

    private String mLocalizedLabel;
    /**
     * A Boolean object rather than a primitive, so null means the flag was never set; writeValue
     * and readValue keep that null across a parcel.
     */
    private Boolean mNeedsPurchaseOrder;
    @NonNull
    private List<String> mLongDescriptionList = new ArrayList<>();

    public PurchasableListingType() {
    }

    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    public Boolean getNeedsPurchaseOrder() {
        return mNeedsPurchaseOrder;
    }

    @NonNull
    public List<String> getLongDescriptionList() {
        // Returns the live list, so a caller that edits it also changes this object's equals and
        // hashCode.
        return mLongDescriptionList;
    }

    @Override
    public PurchasableItemType getItemType() {
        return PurchasableItemType.AD_LISTING_TYPE;
    }

    /**
     * A listing type orders as a single item, itself, in a new list built on each call.
     */
    @Override
    public List<PurchasableItem> getOrderedItems() {
        List<PurchasableItem> response = new ArrayList<>();
        response.add(this);
        return response;
    }

    @Override
    public List<PurchasableFeature> getOrderedFeatures() {
        // Contributes no features; a fresh empty list each call, so callers can add to it without
        // touching this object.
        return new ArrayList<>();
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean isListingType() {
        return true;
    }

    public void setLocalizedLabel(String localizedLabel) {
        mLocalizedLabel = localizedLabel;
    }

    public void setLongDescriptionList(List<String> longDescriptionList) {
        if (longDescriptionList != null) {
            // Copies the argument so later edits to the caller's list do not change this object;
            // null becomes an empty list.
            mLongDescriptionList = new ArrayList<>(longDescriptionList);
        } else {
            mLongDescriptionList = new ArrayList<>();
        }
    }

    public void setNeedsPurchaseOrder(Boolean needsPurchaseOrder) {
        mNeedsPurchaseOrder = needsPurchaseOrder;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        // After the exact-class check above, this compares the base key fields; only then are the
        // subclass fields compared.
        if (!super.equals(obj)) {
            return false;
        }

        PurchasableListingType listingType = (PurchasableListingType) obj;
        if (mLocalizedLabel != null ? !mLocalizedLabel.equals(listingType.mLocalizedLabel) : listingType.mLocalizedLabel != null) {
            return false;
        }
        if (mNeedsPurchaseOrder != null ?
                !mNeedsPurchaseOrder.equals(listingType.mNeedsPurchaseOrder) :
                listingType.mNeedsPurchaseOrder != null) {
            return false;
        }
        // List equality checks elements in order, so the same lines in a different order make the
        // objects unequal.
        return mLongDescriptionList.equals(listingType.mLongDescriptionList);
    }

    @Override
    public int hashCode() {
        // Starting from the base hash keeps objects equal here, which are also equal in the base
        // class, hashing consistently.
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (mLocalizedLabel != null ? mLocalizedLabel.hashCode() : 0);
        hashCode = 31 * hashCode + (mNeedsPurchaseOrder != null ? mNeedsPurchaseOrder.hashCode() : 0);
        hashCode = 31 * hashCode + mLongDescriptionList.hashCode();
        return hashCode;
    }

    /////////////////////////////////////////////////////////////
    //                  Parcelable Interface
    /////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before reading the
        // three fields written after it.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mLocalizedLabel);
        dest.writeValue(this.mNeedsPurchaseOrder);
        dest.writeStringList(this.mLongDescriptionList);
    }

    protected PurchasableListingType(Parcel in) {
        super(in);
        this.mLocalizedLabel = in.readString();
        this.mNeedsPurchaseOrder = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The list written above is never null, so the list created here is non-null too.
        this.mLongDescriptionList = in.createStringArrayList();
    }

    public static final Creator<PurchasableListingType> CREATOR = new Creator<PurchasableListingType>() {
        @Override
        public PurchasableListingType createFromParcel(Parcel source) {
            return new PurchasableListingType(source);
        }

        @Override
        public PurchasableListingType[] newArray(int size) {
            return new PurchasableListingType[size];
        }
    };
}
