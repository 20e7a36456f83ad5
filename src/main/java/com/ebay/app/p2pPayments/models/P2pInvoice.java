/*
 * Holds an invoice for an ad item: an Origin (POSTER unless given), the item id and title, the ad,
 * and a currency code and price taken from the ad at construction. Description and payment type
 * are filled in later through setters, and parsePaymentType splits a combined "code:label" string
 * into both. All of the state is written to a Parcel and read back in one fixed field order.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;

public class P2pInvoice implements P2pPaymentInterface, Parcelable  {
    private Origin origin;
    private String itemId;
    private String itemTitle;
    private AdSimpleViewModel ad;
    private String currencyCode;
    private String priceValue;
    private String description;
    private String paymentTypeCode;
    private String paymentTypeLabel;

    public P2pInvoice(String itemId, String itemTitle, AdSimpleViewModel ad) {
        this(Origin.POSTER, itemId, itemTitle, ad);
    }

    /**
     * The ad must be non-null here because its currency and price are read at once; the price is a
     * snapshot that setPriceValue can later replace.
     */
    public P2pInvoice(Origin origin, String itemId, String itemTitle, AdSimpleViewModel ad) {
        this.origin = origin;
        this.itemId = itemId;
        this.itemTitle = itemTitle;
        this.ad = ad;

        currencyCode = resolveCurrencyCode();
        priceValue = this.ad.getAdPrice().getPriceValue();
    }

    @NonNull
    private String resolveCurrencyCode() {
        String currency = this.ad.getCurrencyCode();
        return TextUtils.isEmpty(currency)
                ? SupportedCurrency.getDefaultCurrencyCode()
                : currency;
    }

    @Override
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public AdSimpleViewModel getAd() {
        return ad;
    }

    /**
     * Returns the price captured at construction or set later, not the ad's current price.
     */
    public String getPriceValue2() {
        return priceValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPaymentTypeLabel() {
        return paymentTypeLabel;
    }

    public String getPaymentTypeCode() {
        return paymentTypeCode;
    }

    public P2pPaymentInterface.Origin getOrigin() {
        return origin;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }

    public void setPaymentTypeLabel(String paymentTypeLabel) {
        this.paymentTypeLabel = paymentTypeLabel;
    }

    public void setPaymentTypeCode(String paymentTypeCode) {
        this.paymentTypeCode = paymentTypeCode;
    }

    public void parsePaymentType(String type) {
        if(type != null) {
            // The code is the first part and the label the last: "A:B" gives code A and label B,
            // and "A:B:C" gives code A and label C; a string with no colon leaves both unchanged.
            String[] parts=type.split(":");
            if(parts.length >= 2) {
                setPaymentTypeCode(parts[0]);
                setPaymentTypeLabel(parts[parts.length-1]);
            }
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null origin is written as -1 and restored as null; other values travel as ordinals, so
        // the order of the Origin constants must be the same at both ends.
        dest.writeInt(this.origin == null ? -1 : this.origin.ordinal());
        dest.writeString(this.itemId);
        dest.writeString(this.itemTitle);
        dest.writeParcelable(this.ad, flags);
        dest.writeString(this.currencyCode);
        dest.writeString(this.priceValue);
        dest.writeString(this.description);
        dest.writeString(this.paymentTypeCode);
        dest.writeString(this.paymentTypeLabel);
    }

    protected P2pInvoice(Parcel in) {
        int tmpOrigin = in.readInt();
        this.origin = tmpOrigin == -1 ? null : Origin.values()[tmpOrigin];
        this.itemId = in.readString();
        this.itemTitle = in.readString();
        this.ad = in.readParcelable(AdSimpleViewModel.class.getClassLoader());
        this.currencyCode = in.readString();
        this.priceValue = in.readString();
        this.description = in.readString();
        this.paymentTypeCode = in.readString();
        this.paymentTypeLabel = in.readString();
    }

    public static final Creator<P2pInvoice> CREATOR = new Creator<P2pInvoice>() {
        @Override
        public P2pInvoice createFromParcel(Parcel source) {
            return new P2pInvoice(source);
        }

        @Override
        public P2pInvoice[] newArray(int size) {
            return new P2pInvoice[size];
        }
    };
}
