/*
 * Holds a price range with a price type, and compares it by value, so specs with the same type and
 * bounds are equal and hash alike. Any is a preset with type "ALL" and both bounds -1.
 */
package com.ebay.app.search.models;

public class PriceSpec {

    private int mMinPrice;
    private int mMaxPrice;
    private String mPriceType;

    /**
     * The argument order is type, max, min, so swapping the two ints silently inverts the range.
     */
    public PriceSpec(final String priceType, final int maxPrice, final int minPrice) {
        mPriceType = priceType;
        mMaxPrice = maxPrice;
        mMinPrice = minPrice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PriceSpec priceSpec = (PriceSpec) o;

        if (mMinPrice != priceSpec.mMinPrice) return false;
        if (mMaxPrice != priceSpec.mMaxPrice) return false;
        return mPriceType != null ? mPriceType.equals(priceSpec.mPriceType) : priceSpec.mPriceType == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, with a null type adding 0. For
        // example, type null, min 10 and max 20 give 31*(31*0+10)+20 = 330.
        int result = mPriceType != null ? mPriceType.hashCode() : 0;
        result = 31 * result + mMinPrice;
        result = 31 * result + mMaxPrice;
        return result;
    }

    public int getMaxPrice() {
        return mMaxPrice;
    }

    public int getMinPrice() {
        return mMinPrice;
    }

    public String getPriceType() {
        return mPriceType;
    }

    public static class Any extends PriceSpec {

        public Any() {
            // Because equals compares classes, an Any equals only another Any, never a plain
            // PriceSpec holding "ALL", -1, -1.
            super("ALL", -1, -1);
        }
    }

}
