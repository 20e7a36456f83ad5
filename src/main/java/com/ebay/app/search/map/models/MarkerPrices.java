/*
 * Each of the three prices may be null. Equality and hashing compare them pairwise, and parcelling
 * writes and reads them in the order min, max, average. Like MarkerPrice, it is built only from a
 * Parcel.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represent a class to hold prices for one marker
 */
public class MarkerPrices implements Parcelable{
    public MarkerPrice min;
    public MarkerPrice max;
    public MarkerPrice average;

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            MarkerPrices that = (MarkerPrices)o;
            // Each pair matches when both are null or MarkerPrice.equals holds, and all three
            // pairs must match.
            return (this.min != null?this.min.equals(that.min):that.min == null)
                    && (this.max != null?this.max.equals(that.max):that.max == null)
                    && (this.average != null?this.average.equals(that.average):that.average == null);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Worked example: with only min set, whose hash is h, the steps give h, then 31h, then
        // 961h.
        int result = this.min != null?this.min.hashCode():0;
        result = 31 * result + (this.max != null?this.max.hashCode():0);
        result = 31 * result + (this.average != null?this.average.hashCode():0);
        return result;
    }

    /**
     * Reads min, max and average in the order writeToParcel wrote them. A null entry written by
     * writeParcelable reads back as null.
     */
    protected MarkerPrices(Parcel in)
    {
        this.min = in.readParcelable(MarkerPrice.class.getClassLoader());
        this.max = in.readParcelable(MarkerPrice.class.getClassLoader());
        this.average = in.readParcelable(MarkerPrice.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Changing this order would require the same change in the Parcel constructor above.
        dest.writeParcelable(this.min, flags);
        dest.writeParcelable(this.max, flags);
        dest.writeParcelable(this.average, flags);
    }

    public static final Creator<MarkerPrices> CREATOR = new Creator<MarkerPrices>()
    {
        public MarkerPrices createFromParcel(Parcel source)
        {
            return new MarkerPrices(source);
        }

        public MarkerPrices[] newArray(int size)
        {
            return new MarkerPrices[size];
        }
    };
}
