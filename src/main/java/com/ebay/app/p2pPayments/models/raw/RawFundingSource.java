/*
 * Gson-bound model of one funding source in a P2P payment payload, with a payment type, label,
 * currency and amount that are read only through getters. The nested PaymentType enum maps the
 * wire strings in two ways: @SerializedName lets Gson map them during parsing, and a lookup table
 * serves manual conversion through fromValue.
 */
package com.ebay.app.p2pPayments.models.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import android.text.TextUtils;

public class RawFundingSource {
    @Expose
    @SerializedName("paymentType")
    private PaymentType paymentType;

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("amount")
    private Double amount;

    public Double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLabel() {
        return label;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public enum PaymentType {
        @SerializedName("paymentCard")
        PAYMENT_CARD("paymentCard"),
        @SerializedName("bankAccount")
        BANK_ACCOUNT("bankAccount"),
        @SerializedName("paypalHolding")
        PAYPAL_HOLDING("paypalHolding"),
        @SerializedName("paypalCredit")
        PAYPAL_CREDIT("paypalCredit");

        private final String value;

        /**
         * Filled once by the static block below from each constant's value, so it holds exactly
         * the four wire strings.
         */
        private static final Map<String, PaymentType> CONSTANTS = new HashMap<>();

        static {
            for (PaymentType c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        PaymentType(String value) {
            this.value = value;
        }

        /**
         * Returns null for null or empty input and for any unknown string. Matching is
         * case-sensitive, so "paymentCard" gives PAYMENT_CARD but "PaymentCard" gives null.
         */
        public static PaymentType fromValue(String value) {
            return TextUtils.isEmpty(value) ? null
                    : CONSTANTS.get(value);
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
