/*
 * Holds a small snapshot of an ad for display: its id, location id, title, first picture URL,
 * price and currency code. It passes that snapshot between Android components as a Parcelable. One
 * constructor copies the values straight from an Ad, one takes them ready-made, and one builds the
 * AdPrice from a raw price string and a price type. The Parcel constructor and writeToParcel must
 * keep the same field order for the round trip to work.
 */
package com.ebay.app.common.models.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.utils.AppFormatUtils;

/**
 * This ViewModel contains AdModel's metadata to display in UIs.
 */
public class AdSimpleViewModel implements Parcelable {

    private String mAdId;
    private String mLocationId;
    private String mAdTitle;
    private String mAdImageUrl;
    private AdPrice mAdPrice;
    private String mCurrencyCode;

    /**
     * Extract metadata, including pictures and price, from Ad Model
     *
     */
    public AdSimpleViewModel(Ad ad) {
        // Delegates to the six-argument constructor: the image is the first list URL of the ad's
        // pictures, and the price is whatever getVipPrice returns.
        this(ad.getId(),
                ad.getLocationId(),
                ad.getUnicodeTitle(),
                ad.getPictures().getFirstListUrl(),
                ad.getVipPrice(),
                ad.getCurrencyCode());
    }

    /**
     * Passes the raw price through AppFormatUtils.formatNumberString. It then always builds an
     * AdPrice with a "$" symbol on the left, whatever currencyCode the model holds.
     */
    private AdPrice buildAdPrice(String price, String priceType) {
        String formattedPrice = AppFormatUtils.formatNumberString(price, true);
        return new AdPrice.Builder()
                .price(formattedPrice)
                .currencySymbol("$")
                .symbolOnLeft(true)
                .priceType(priceType)
                .build();
    }

    public AdSimpleViewModel(String adId, String locationId, String adTitle, String adImageUrl, AdPrice adPrice, String currencyCode) {
        mAdId = adId;
        mLocationId = locationId;
        mAdTitle = adTitle;
        mAdImageUrl = adImageUrl;
        mAdPrice = adPrice;
        mCurrencyCode = currencyCode;
    }


    public AdSimpleViewModel(String adId, String locationId, String adTitle, String adImageUrl, String price, String priceType, String currencyCode) {
        mAdId = adId;
        mLocationId = locationId;
        mAdTitle = adTitle;
        mAdImageUrl = adImageUrl;
        // Only this constructor builds the price from strings, so its AdPrice always carries the
        // "$" symbol set in buildAdPrice.
        mAdPrice = buildAdPrice(price,priceType);
        mCurrencyCode = currencyCode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The price is read with
     * AdPrice's class loader so its own Creator can rebuild it.
     */
    protected AdSimpleViewModel(Parcel in) {
        mAdId = in.readString();
        mLocationId = in.readString();
        mAdTitle = in.readString();
        mAdImageUrl = in.readString();
        mAdPrice = in.readParcelable(AdPrice.class.getClassLoader());
        mCurrencyCode = in.readString();
    }

    public String getAdId() {
        return mAdId;
    }

    public String getLocationId() {
        return mLocationId;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    public String getAdImageUrl() {
        return mAdImageUrl;
    }

    public AdPrice getAdPrice() {
        return mAdPrice;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public static final Creator<AdSimpleViewModel> CREATOR = new Creator<AdSimpleViewModel>() {
        @Override
        public AdSimpleViewModel createFromParcel(Parcel in) {
            return new AdSimpleViewModel(in);
        }

        @Override
        public AdSimpleViewModel[] newArray(int size) {
            return new AdSimpleViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAdId);
        dest.writeString(mLocationId);
        dest.writeString(mAdTitle);
        dest.writeString(mAdImageUrl);
        // The price is written as a nested Parcelable between the image URL and the currency code,
        // matching the read order in the Parcel constructor.
        dest.writeParcelable(mAdPrice, flags);
        dest.writeString(mCurrencyCode);
    }
}
