/*
 * Describes one funding source: an id, a display name, an amount, and a PaymentType parsed from a
 * lower-camel-case string. That same string stands for the type when the object is written to a
 * Parcel and read back.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

import android.text.TextUtils;

public class P2pFundingSource implements Parcelable {

    public static final Creator<P2pFundingSource> CREATOR = new Creator<P2pFundingSource>() {
        @Override
        public P2pFundingSource createFromParcel(Parcel in) {
            return new P2pFundingSource(in);
        }

        @Override
        public P2pFundingSource[] newArray(int size) {
            return new P2pFundingSource[size];
        }
    };

    private String id;
    private String displayName;
    private Double amount;
    private PaymentType type;

    /**
     * Each constant keeps its lower-camel-case name, which toString returns and fromLowerCamelCase
     * maps back, so the two are inverses.
     */
    public enum PaymentType {
        PAYMENT_CARD("paymentCard"),
        BANK_ACCOUNT("bankAccount"),
        PAYPAL_HOLDING("paypalHolding"),
        PAYPAL_CREDIT("paypalCredit");

        private final String name;

        PaymentType(String name) {
            this.name = name;
        }

        public static PaymentType fromLowerCamelCase(String s) {
            // Null, empty and unknown names all throw IllegalArgumentException; "paymentcard", for
            // example, fails because matching is case-sensitive.
            if (TextUtils.isEmpty(s)) {
                throw new IllegalArgumentException(s + " is not a valid Type");
            }
            switch (s) {
                case "paymentCard":
                    return PAYMENT_CARD;
                case "bankAccount":
                    return BANK_ACCOUNT;
                case "paypalHolding":
                    return PAYPAL_HOLDING;
                case "paypalCredit":
                    return PAYPAL_CREDIT;
            }
            throw new IllegalArgumentException(s + " is not a valid Type");
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public P2pFundingSource(String id, String type, String displayName, double amount) {
        this.id = id;
        this.displayName = displayName;
        this.amount = amount;
        // The constructor therefore throws for an unrecognised type string instead of storing a
        // null type.
        this.type = PaymentType.fromLowerCamelCase(type);
    }

    public Double getAmount() {
        return amount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public PaymentType getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected P2pFundingSource(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        // Reads fields in the order writeToParcel writes them: id, display name, amount, type
        // name.
        amount = in.readDouble();
        type = PaymentType.fromLowerCamelCase(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeDouble(amount);
        dest.writeString(type.toString());
    }

    public boolean isPaypalHolding() {
        return this.type == PaymentType.PAYPAL_HOLDING;
    }

}
