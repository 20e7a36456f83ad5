/*
 * Represents a PayPal express checkout choice as a PaymentMethod with no state of its own. The
 * constructor hands the id, email and account id to PaymentMethod. Parcelling writes and reads
 * only the superclass data, so both directions stay in step.
 */
package com.ebay.app.quaveRia.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PayPalExpressCheckout extends PaymentMethod implements Parcelable {

    /**
     * Rebuilds through the Parcel constructor, which reads only what PaymentMethod wrote.
     */
    public static final Creator<PayPalExpressCheckout> CREATOR = new Creator<PayPalExpressCheckout>() {
        @Override
        public PayPalExpressCheckout createFromParcel(Parcel in) {
            return new PayPalExpressCheckout(in);
        }

        @Override
        public PayPalExpressCheckout[] newArray(int size) {
            return new PayPalExpressCheckout[size];
        }
    };

    public PayPalExpressCheckout(int id, String email, String accountId) {
        super(id, email, accountId);
    }

    public PayPalExpressCheckout(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates entirely, since this class adds no fields.
        super.writeToParcel(dest, flags);
    }
}
