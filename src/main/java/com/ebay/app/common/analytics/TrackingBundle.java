/*
 * Holds four optional tracking strings (ad id, category id, label, location id) in one Android
 * Bundle and passes them between components as a Parcelable. Each setter puts a string under its
 * key, and the matching getter reads it back, returning null when that key was never set.
 * Parcelling writes the whole Bundle, and CREATOR rebuilds an instance by reading that Bundle
 * back.
 */
package com.ebay.app.common.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class TrackingBundle implements Parcelable {
    @NonNull
    private Bundle bundle = new Bundle();

    public TrackingBundle() {
    }

    public String getAdId() {
        // The key includes a trailing "=", and setAdId writes under the same key, so the pair
        // stays consistent.
        return bundle.getString("adId=");
    }

    public String getCategoryId() {
        return bundle.getString("categoryId");
    }

    public String getGaLabel() {
        return bundle.getString("GaLabel");
    }

    public String getLocationId() {
        return bundle.getString("locationId");
    }

    public int describeContents() {
        return 0;
    }

    public void setAdId(String adId) {
        this.bundle.putString("adId=", adId);
    }

    public void setCategoryId(String categoryId) {
        this.bundle.putString("categoryId", categoryId);
    }

    public void setGaLabel(String gaLabel) {
        this.bundle.putString("GaLabel", gaLabel);
    }

    public void setLocationId(String locationId) {
        this.bundle.putString("locationId", locationId);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.bundle);
    }

    protected TrackingBundle(Parcel in) {
        this.bundle = in.readBundle();
    }

    public static final Creator<TrackingBundle> CREATOR = new Creator<TrackingBundle>() {
        public TrackingBundle createFromParcel(Parcel source) {
            return new TrackingBundle(source);
        }

        public TrackingBundle[] newArray(int size) {
            return new TrackingBundle[size];
        }
    };
}
