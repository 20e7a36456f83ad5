/*
 * Pairs a price-type key with a value as a mutable Map.Entry. It also holds string names for price
 * types and static checks that test an int bit set against the one-bit flags in the nested Masks
 * class. The checks read only their argument and the Masks constants, so they need no instance.
 * Equality and hashing use both the key and the value.
 */
package com.ebay.app.common.models;

import java.util.Map;

public class PriceType implements Map.Entry<String, String> {
    private String mKey;
    private String mValue;

    public static final String AUCTION = "AUCTION";
    public static final String MAKE_OFFER = "MAKE_OFFER";
    public static final String DRIVE_AWAY = "DRIVE_AWAY";
    public static final String SPECIFIED_AMOUNT = "SPECIFIED_AMOUNT";
    public static final String FREE = "FREE";
    public static final String SWAP_TRADE = "SWAP_TRADE";
    public static final String PLEASE_CONTACT = "PLEASE_CONTACT";

    public PriceType(String key, String value) {
        this.mKey = key;
        this.mValue = value;
    }

    /**
     * Exact match, not a bit test: only 0 passes, so 0x20 (free alone) returns false.
     */
    public static boolean supportsPriceTypeNone(int priceType){
        return priceType == Masks.PRICE_TYPE_NONE;
    }

    public static boolean supportsPriceTypeFree(int priceType){
        // Each mask is a single bit, so masking and comparing tests that bit alone; e.g. 0x30 &
        // 0x20 gives 0x20, true, while 0x10 & 0x20 gives 0, false.
        final int priceTypeFree = priceType & Masks.PRICE_TYPE_FREE;
        return priceTypeFree == Masks.PRICE_TYPE_FREE;
    }

    public static boolean supportsPriceTypeAmount(int priceType){
        final int priceTypeAmount = priceType & Masks.PRICE_TYPE_AMOUNT;
        return priceTypeAmount == Masks.PRICE_TYPE_AMOUNT;
    }

    public static boolean supportsPriceTypeContact(int priceType){
        final int priceTypeContact = priceType & Masks.PRICE_TYPE_CONTACT;
        return priceTypeContact == Masks.PRICE_TYPE_CONTACT;
    }

    public static boolean supportsPriceTypeSwap(int priceType){
        final int priceTypeSwap = priceType & Masks.PRICE_TYPE_SWAP;
        return priceTypeSwap == Masks.PRICE_TYPE_SWAP;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PriceType)) return false;

        PriceType priceType = (PriceType) o;

        // A null key equals only a null key, and the same holds for values; instanceof lets a
        // subclass instance match too.
        if (mKey != null ? !mKey.equals(priceType.mKey) : priceType.mKey != null) return false;
        return mValue != null ? mValue.equals(priceType.mValue) : priceType.mValue == null;

    }

    @Override
    public int hashCode() {
        int result = mKey != null ? mKey.hashCode() : 0;
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public String setValue(String object) {
        String previous = mValue;
        // The value takes part in equals and hashCode, so changing it changes both for this entry.
        mValue = object;
        return previous;
    }

    /**
     * Class to be used to check if a particular price type is supported or not
     */
    public class Masks {
        public static final int PRICE_TYPE_NONE = 0x00;
        public static final int PRICE_TYPE_FREE = 0x20;
        public static final int PRICE_TYPE_AMOUNT = 0x10;
        public static final int PRICE_TYPE_CONTACT = 0x40;
        public static final int PRICE_TYPE_SWAP = 0x80;
        /**
         * Union of the four single-bit flags: 0x20|0x10|0x40|0x80 = 0xF0; NONE is 0 and adds
         * nothing.
         */
        public static final int PRICE_TYPE_ALL = PRICE_TYPE_FREE | PRICE_TYPE_AMOUNT | PRICE_TYPE_CONTACT | PRICE_TYPE_SWAP;

    }


}
