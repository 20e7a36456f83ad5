/*
 * Parcelable price made of a currency code and an amount, with value equality. Its only
 * constructor reads from a Parcel in the order writeToParcel writes.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MarkerPrice implements Parcelable {
    public String currency;
    public double amount;

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            MarkerPrice that = (MarkerPrice)o;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This
            // matches the doubleToLongBits hash, so equal prices hash alike.
            return Double.compare(that.amount, this.amount) != 0?false:(this.currency != null?this.currency.equals(that.currency):that.currency == null);
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = this.currency != null?this.currency.hashCode():0;
        long temp = Double.doubleToLongBits(this.amount);
        // Folds the 64 bits of the amount into an int by XOR-ing the high half onto the low half.
        result = 31 * result + (int)(temp ^ temp >>> 32);
        return result;
    }

    protected MarkerPrice(Parcel in)
    {
        this.currency = in.readString();
        this.amount = in.readDouble();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.currency);
        dest.writeDouble(this.amount);
    }

    public static final Creator<MarkerPrice> CREATOR = new Creator<MarkerPrice>()
    {
        public MarkerPrice createFromParcel(Parcel source)
        {
            return new MarkerPrice(source);
        }

        public MarkerPrice[] newArray(int size)
        {
            return new MarkerPrice[size];
        }
    };
}
