/*
 * Groups PurchasableFeature options and answers questions about them: the checked one, the lowest
 * and highest amount, and the currency of the first entry. The constructor adds one item, so the
 * set starts non-empty. The methods that read entry 0 depend on it staying that way. list()
 * returns the internal list itself, so callers can change it.
 */
package com.ebay.app.quaveRia.models;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PurchasableFeatureSet {
    private List<PurchasableFeature> mList;
    /**
     * These are compareTo results handed to findValueInList, not prices.
     */
    private static final int MAXIMUM = -1;
    private static final int MINIMUM = 1;

    public PurchasableFeatureSet(PurchasableFeature item) {
        mList = new ArrayList<>();
        add(item);
    }

    public void add(PurchasableFeature item) {
        list().add(item);
    }

    public boolean contains(PurchasableFeature item) {
        return list().contains(item);
    }

    // Replaces the current pick whenever it compares to another amount with the given result
    protected BigDecimal findValueInList(int value) {
        // Starts from the first amount. Nulls among the others are skipped, but a null first
        // amount throws NullPointerException as soon as a non-null one is compared. With 5, 3 and
        // 8, MAXIMUM replaces the pick when it compares below the other, giving 8. MINIMUM
        // replaces it when it compares above, giving 3.
        BigDecimal biggest = list().get(0).getAmount();
        for (PurchasableFeature f : list()) {
            BigDecimal other = f.getAmount();
            if (other != null) {

                if (biggest.compareTo(other) == value)
                    biggest = other;
            }
        }
        return biggest;
    }

    public PurchasableFeature get(int index) {
        return list().get(index);
    }

    public PurchasableFeature getCheckedFeature() {
        // Returns the first checked feature in list order, or null when none is checked.
        for (PurchasableFeature feature : mList) {
            if (feature.isChecked()) {
                return feature;
            }
        }
        return null;
    }

    public String getCurrencyCode() {
        // Only the first entry's currency is read.
        return list().get(0).getCurrencyCode();
    }

    public PurchasableFeature getFirst() {
        return this.get(0);
    }

    public BigDecimal getMaxPrice() {
        return findValueInList(MAXIMUM);
    }

    public BigDecimal getMinPrice() {
        return findValueInList(MINIMUM);
    }

    public boolean isEmpty() {
        return list().isEmpty();
    }

    public List<PurchasableFeature> list() {
        return mList;
    }

    public int size() {
        return list().size();
    }

    public void sort() {
        Collections.sort(mList, new Comparator<PurchasableFeature>() {
            @Override
            public int compare(PurchasableFeature o1, PurchasableFeature o2) {
                // Sorts by amount, lowest first. A null amount throws NullPointerException.
                return o1.getAmount().compareTo(o2.getAmount());
            }
        });
    }
}
