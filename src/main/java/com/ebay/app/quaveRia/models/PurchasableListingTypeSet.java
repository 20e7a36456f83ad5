/*
 * Wraps a growing list of listing types, created with one entry, and derives a lowest price,
 * highest price and currency from it. Both prices come from findValueInList, which scans the
 * amounts once and keeps whichever value wins the comparison selected by MINIMUM or MAXIMUM.
 */
package com.ebay.app.quaveRia.models;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages a list of PurchasableListingTypes and provides various wrapper methods for data access
 */
public class PurchasableListingTypeSet {
    /**
     * These values are matched against BigDecimal.compareTo, which returns exactly -1, 0 or 1; a
     * result of 1 means the kept value is larger than the candidate, so the candidate replaces it
     * and the minimum survives.
     */
    private static final int MINIMUM = 1;
    private static final int MAXIMUM = -1;

    private List<PurchasableListingType> mList = new ArrayList<>();

    public PurchasableListingTypeSet(PurchasableListingType aItem) {
        add(aItem);
    }

    public void add(PurchasableListingType aListing) {
        list().add(aListing);
    }

    public boolean contains(PurchasableListingType aListing) {
        return list().contains(aListing);
    }

    /**
     * Null amounts are skipped, and a null starting value is replaced by the first non-null one.
     * With amounts 5, null, 3 and 8 and MINIMUM, 5 gives way to 3, 8 loses, and the result is 3;
     * equal amounts compare as 0 and leave the kept value unchanged.
     */
    protected BigDecimal findValueInList(int aCompare) {
        if (list().size() > 0) {

            BigDecimal value = list().get(0).getAmount();

            for (PurchasableListingType tmp : list()) {
                BigDecimal tmpAmount = tmp.getAmount();
                if (tmpAmount != null) {
                    if (value == null || value.compareTo(tmpAmount) == aCompare) {
                        value = tmpAmount;
                    }
                }
            }

            return value;
        }

        // Reached only for an empty list; a list whose amounts are all null also yields null, from
        // the loop above.
        return null;
    }

    public PurchasableListingType get(int aIndex) {
        return list().get(aIndex);
    }

    public String getCurrencyCode() {
        if (this.list().size() > 0) {
            // Takes the currency from the first entry only and assumes the rest share it; an empty
            // set gives an empty string.
            return this.list().get(0).getCurrencyCode();
        } else {
            return "";
        }
    }

    public PurchasableListingType getFirst() {
        // Throws IndexOutOfBoundsException when the set is empty.
        return get(0);
    }

    public BigDecimal getMaxPrice() {
        return (findValueInList(MAXIMUM));
    }

    public BigDecimal getMinPrice() {
        return (findValueInList(MINIMUM));
    }

    public boolean isEmpty() {
        return list().isEmpty();
    }

    /**
     * Returns the live backing list, so changes through it alter this set.
     */
    public List<PurchasableListingType> list() {
        return mList;
    }

    public int size() {
        return list().size();
    }
}
