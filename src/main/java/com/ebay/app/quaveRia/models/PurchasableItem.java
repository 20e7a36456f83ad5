/*
 * Holds the price, duration, option and display data for one purchasable item as a mutable bean
 * that can be passed between Android components in a Parcel. Identity in equals and hashCode rests
 * only on name, duration, duration unit and option id, so two items that differ only in price,
 * description or color compare equal. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order, and PurchasableListingType extends that stream by calling the
 * superclass first and appending its own fields.
 */
package com.ebay.app.quaveRia.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Represents a single purchasable item, such as a feature or a listing type.
 */
public class PurchasableItem implements Parcelable {
    protected String mName;                    // The Internal Name of this item
    protected String mDescription;
    protected String mDuration;
    protected String mDurationUnit;
    protected String mCurrencyLabel;
    protected String mCurrencyCode;
    /**
     * May be null; it is parceled with writeSerializable, which carries null through unchanged.
     */
    protected BigDecimal mAmount;
    protected boolean mIsAvailable;
    protected boolean mIsFee;
    protected BigDecimal mDiscount;
    protected BigDecimal mDiscountPercentage;
    protected String mPromotionCode;
    protected BigDecimal mDiscountedAmount;
    protected String mOptionId;
    protected String mOptionDescription;
    protected String mOptionCaption;
    /**
     * Defaults to 0 and is parceled as a plain int, the last value in the stream.
     */
    protected int mColor;

    /**
     * Only written through setTargetId and the Parcel constructor in this class; it travels in the
     * parcel but plays no part in equals or hashCode.
     */
    protected String mTargetId;

    protected String mFeatureGroup;

    public PurchasableItem() {
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public int getColor() {
        return mColor;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public String getCurrencyLabel() {
        return mCurrencyLabel;
    }

    public String getDescription() {
        return mDescription;
    }

    public BigDecimal getDiscount() {
        return mDiscount;
    }

    public BigDecimal getDiscountPercentage() {
        return mDiscountPercentage;
    }

    public BigDecimal getDiscountedAmount() {
        return mDiscountedAmount;
    }

    public String getDuration() {
        return mDuration;
    }

    public String getDurationUnit() {
        return mDurationUnit;
    }

    public String getFeatureGroup() {
        return mFeatureGroup;
    }

    public String getName() {
        return mName;
    }

    public String getOptionCaption() {
        return mOptionCaption;
    }

    public String getOptionDescription() {
        return mOptionDescription;
    }

    public String getOptionId() {
        return mOptionId;
    }

    public String getPromotionCode() {
        return mPromotionCode;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    public boolean isFee() {
        return mIsFee;
    }

    /**
     * Base items report false; PurchasableListingType overrides this to return true, so callers
     * can tell the two apart without a type check.
     */
    public boolean isListingType() {
        return false;
    }

    public void setAmount(BigDecimal amount) {
        mAmount = amount;
    }

    public void setAvailable(boolean available) {
        mIsAvailable = available;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public void setCurrencyLabel(String currencyLabel) {
        mCurrencyLabel = currencyLabel;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDiscount(BigDecimal discount) {
        mDiscount = discount;
    }

    public void setDiscountPercentage(BigDecimal discountPercentage) {
        mDiscountPercentage = discountPercentage;
    }

    public void setDiscountedAmount(BigDecimal discountedAmount) {
        mDiscountedAmount = discountedAmount;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public void setDurationUnit(String durationUnit) {
        mDurationUnit = durationUnit;
    }

    public void setFeatureGroup(String value) {
        mFeatureGroup = value;
    }

    public void setIsFee(boolean isFee) {
        mIsFee = isFee;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOptionCaption(String optionCaption) {
        mOptionCaption = optionCaption;
    }

    public void setOptionDescription(String optionDescription) {
        mOptionDescription = optionDescription;
    }

    public void setOptionId(String optionId) {
        mOptionId = optionId;
    }

    public void setPromotionCode(String promotionCode) {
        mPromotionCode = promotionCode;
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparing exact classes means a PurchasableItem never equals a subclass instance with
        // the same key fields, which keeps equals symmetric with the subclass's longer comparison.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }

        PurchasableItem i = (PurchasableItem) obj;
        // TextUtils.equals treats two nulls as equal, so two items whose key fields are all unset
        // still match.
        return TextUtils.equals(mName, i.mName) &&
                TextUtils.equals(mDuration, i.mDuration) &&
                TextUtils.equals(mDurationUnit, i.mDurationUnit) &&
                TextUtils.equals(mOptionId, i.mOptionId);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, each null adding 0; with all four null the result
        // is 1, 31, 961, 29791, then 923521.
        int hashCode = 1;
        hashCode = (hashCode * 31) + (mName == null ? 0 : mName.hashCode());
        hashCode = (hashCode * 31) + (mDuration == null ? 0 : mDuration.hashCode());
        hashCode = (hashCode * 31) + (mDurationUnit == null ? 0 : mDurationUnit.hashCode());
        hashCode = (hashCode * 31) + (mOptionId == null ? 0 : mOptionId.hashCode());
        return hashCode;
    }

    /////////////////////////////////////////////////////////////
    //                  Parcelable Interface
    /////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with the Parcel constructor below; adding or moving a field
        // here without the same change there shifts every later read.
        dest.writeString(mName);
        dest.writeString(mTargetId);
        dest.writeString(mFeatureGroup);
        dest.writeString(mDescription);
        dest.writeString(mDuration);
        dest.writeString(mDurationUnit);
        dest.writeString(mCurrencyLabel);
        dest.writeString(mCurrencyCode);
        // BigDecimal has no direct Parcel writer, so it goes in as a Serializable and must be read
        // back with readSerializable and cast.
        dest.writeSerializable(mAmount);
        // Booleans are stored as a byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(mIsAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsFee ? (byte) 1 : (byte) 0);
        dest.writeSerializable(mDiscount);
        dest.writeSerializable(mDiscountPercentage);
        dest.writeString(mPromotionCode);
        dest.writeSerializable(mDiscountedAmount);
        dest.writeString(mOptionId);
        dest.writeString(mOptionDescription);
        dest.writeString(mOptionCaption);
        dest.writeInt(mColor);
    }

    /**
     * Protected so a subclass constructor can call super(in) to consume the base fields before
     * reading its own.
     */
    protected PurchasableItem(Parcel in) {
        mName = in.readString();
        mTargetId = in.readString();
        mFeatureGroup = in.readString();
        mDescription = in.readString();
        mDuration = in.readString();
        mDurationUnit = in.readString();
        mCurrencyLabel = in.readString();
        mCurrencyCode = in.readString();
        mAmount = (BigDecimal) in.readSerializable();
        mIsAvailable = in.readByte() != 0;
        mIsFee = in.readByte() != 0;
        mDiscount = (BigDecimal) in.readSerializable();
        mDiscountPercentage = (BigDecimal) in.readSerializable();
        mPromotionCode = in.readString();
        mDiscountedAmount = (BigDecimal) in.readSerializable();
        mOptionId = in.readString();
        mOptionDescription = in.readString();
        mOptionCaption = in.readString();
        mColor = in.readInt();
    }

    /**
     * Always creates a base PurchasableItem; a subclass needs its own CREATOR to be rebuilt as
     * that subclass.
     */
    public static final Creator<PurchasableItem> CREATOR = new Creator<PurchasableItem>() {
        @Override
        public PurchasableItem createFromParcel(Parcel source) {
            return new PurchasableItem(source);
        }

        @Override
        public PurchasableItem[] newArray(int size) {
            return new PurchasableItem[size];
        }
    };
}
