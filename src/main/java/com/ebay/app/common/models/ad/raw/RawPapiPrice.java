/*
 * Holds a PAPI ad's price as Gson maps it from JSON. Each with setter assigns one field and
 * returns this, so a price can be built by chaining, and unset fields stay null.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/** A PAPI ad's price: amount, highest amount, price type and currency. */
public class RawPapiPrice {
    /**
     * BigDecimal keeps the decimal digits as sent, so 19.99 is held exactly rather than as a
     * binary double.
     */
    @SerializedName("amount") private BigDecimal amount;
    @SerializedName("highestPrice") private BigDecimal highestPrice;
    @SerializedName("priceType") private String priceType;
    @SerializedName("currency") private String currency;

    public RawPapiPrice withAmount(BigDecimal amount) { this.amount = amount; return this; }
    public RawPapiPrice withHighestPrice(BigDecimal highestPrice) { this.highestPrice = highestPrice; return this; }
    public RawPapiPrice withPriceType(String priceType) { this.priceType = priceType; return this; }
    public RawPapiPrice withCurrency(String currency) { this.currency = currency; return this; }

    public BigDecimal getAmount() { return amount; }
    public BigDecimal getHighestPrice() { return highestPrice; }
    public String getPriceType() { return priceType; }
    public String getCurrency() { return currency; }
}
