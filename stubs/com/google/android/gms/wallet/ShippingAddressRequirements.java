// Stand-in for the unserved Play services wallet library: shipping-address limits of a Google Pay
// request; the app sets none, but Braintree's served GooglePayRequest links to this class.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ShippingAddressRequirements implements Parcelable {
    private ArrayList<String> allowedCountryCodes;

    private ShippingAddressRequirements() {
    }

    public ArrayList<String> getAllowedCountryCodes() {
        return allowedCountryCodes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(allowedCountryCodes);
    }

    public static final Creator<ShippingAddressRequirements> CREATOR = new Creator<ShippingAddressRequirements>() {
        @Override
        public ShippingAddressRequirements createFromParcel(Parcel in) {
            ShippingAddressRequirements r = new ShippingAddressRequirements();
            r.allowedCountryCodes = in.createStringArrayList();
            return r;
        }

        @Override
        public ShippingAddressRequirements[] newArray(int size) {
            return new ShippingAddressRequirements[size];
        }
    };
}
