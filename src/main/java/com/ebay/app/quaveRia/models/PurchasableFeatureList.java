/*
 * Wraps a list of PurchasableFeature so it works both as an ordinary List and as a
 * PurchasableItemInterface whose amount is the sum of its features. Most List methods forward
 * unchanged to the wrapped list. The ordered-item getters return fresh copies instead. Parcelling
 * writes and reads the features as typed entries through PurchasableFeature.CREATOR.
 */
package com.ebay.app.quaveRia.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.app.common.utils.AppFormatUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class PurchasableFeatureList implements List<PurchasableFeature>, PurchasableItemInterface {
    /**
     * The public constructor stores the caller's list object itself, so changes made through
     * either reference show in both.
     */
    private List<PurchasableFeature> mPurchasableFeatureList;

    public static final Parcelable.Creator<PurchasableFeatureList> CREATOR = new Parcelable.Creator<PurchasableFeatureList>() {
        @Override
        public PurchasableFeatureList createFromParcel(Parcel in) {
            return new PurchasableFeatureList(in);
        }

        @Override
        public PurchasableFeatureList[] newArray(int size) {
            return new PurchasableFeatureList[size];
        }
    };

    public PurchasableFeatureList(@Nullable List<PurchasableFeature> purchasableFeatureList) {
        // Null becomes an empty ArrayList, so later calls never meet a null list.
        if (purchasableFeatureList == null) {
            this.mPurchasableFeatureList = new ArrayList<>();
        } else {
            this.mPurchasableFeatureList = purchasableFeatureList;
        }
    }

    protected PurchasableFeatureList(Parcel in) {
        // Reads the count and then each entry through PurchasableFeature.CREATOR into a new
        // ArrayList, matching writeTypedList.
        this.mPurchasableFeatureList = in.createTypedArrayList(PurchasableFeature.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mPurchasableFeatureList);
    }

    @Override
    public BigDecimal getAmount() {
        // Every feature counts, checked or not. Null amounts are skipped, so amounts 1.50, null
        // and 2.00 give a value of 3.5. An empty list returns the starting zero.
        BigDecimal amount = AppFormatUtils.zeroWithScale();
        for (PurchasableFeature purchasableFeature : mPurchasableFeatureList) {
            BigDecimal purchasableFeatureAmount = purchasableFeature.getAmount();
            if (purchasableFeatureAmount != null) {
                amount = amount.add(purchasableFeatureAmount);
            }
        }
        return amount;
    }

    @Override
    public PurchasableItemType getItemType() {
        return PurchasableItemType.FEATURE;
    }

    @Override
    public List<PurchasableFeature> getOrderedFeatures() {
        // A new ArrayList, so changing the returned list leaves this one alone, though the feature
        // objects are shared.
        return new ArrayList<>(this.mPurchasableFeatureList);
    }

    @Override
    public List<PurchasableItem> getOrderedItems() {
        // The same elements, typed as PurchasableItem, which works because PurchasableFeature
        // extends it.
        return new ArrayList<>(this.mPurchasableFeatureList);
    }

    @Override
    public boolean add(PurchasableFeature purchasableFeature) {
        // Whether this succeeds depends on the wrapped list. A fixed-size list passed in by a
        // caller throws UnsupportedOperationException here and in the other mutators.
        return mPurchasableFeatureList.add(purchasableFeature);
    }

    @Override
    public void add(int index, PurchasableFeature element) {
        mPurchasableFeatureList.add(index, element);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends PurchasableFeature> c) {
        return mPurchasableFeatureList.addAll(c);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends PurchasableFeature> c) {
        return mPurchasableFeatureList.addAll(index, c);
    }

    @Override
    public void clear() {
        mPurchasableFeatureList.clear();
    }

    @Override
    public boolean contains(Object o) {
        return mPurchasableFeatureList.contains(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> c) {
        return mPurchasableFeatureList.containsAll(c);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a PurchasableFeatureList.
        if (o == null || getClass() != o.getClass()) return false;
        PurchasableFeatureList that = (PurchasableFeatureList) o;
        // Compares the wrapped lists with List.equals, element by element in order.
        return Objects.equals(mPurchasableFeatureList, that.mPurchasableFeatureList);
    }

    @Override
    public PurchasableFeature get(int index) {
        return mPurchasableFeatureList.get(index);
    }

    @Override
    public int indexOf(Object o) {
        return mPurchasableFeatureList.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return mPurchasableFeatureList.isEmpty();
    }

    @NonNull
    @Override
    public Iterator<PurchasableFeature> iterator() {
        // Removing through this iterator changes the wrapped list, and the caller's list if one
        // was passed in.
        return mPurchasableFeatureList.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return mPurchasableFeatureList.lastIndexOf(o);
    }

    @NonNull
    @Override
    public ListIterator<PurchasableFeature> listIterator() {
        return mPurchasableFeatureList.listIterator();
    }

    @NonNull
    @Override
    public ListIterator<PurchasableFeature> listIterator(int index) {
        return mPurchasableFeatureList.listIterator(index);
    }

    @Override
    public PurchasableFeature remove(int index) {
        return mPurchasableFeatureList.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        return mPurchasableFeatureList.remove(o);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        return mPurchasableFeatureList.removeAll(c);
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> c) {
        return mPurchasableFeatureList.retainAll(c);
    }

    @Override
    public PurchasableFeature set(int index, PurchasableFeature element) {
        return mPurchasableFeatureList.set(index, element);
    }

    @Override
    public int size() {
        return mPurchasableFeatureList.size();
    }

    @NonNull
    @Override
    public List<PurchasableFeature> subList(int fromIndex, int toIndex) {
        // The sublist is a view backed by the wrapped list, so changes to it go through to the
        // wrapped list.
        return mPurchasableFeatureList.subList(fromIndex, toIndex);
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return mPurchasableFeatureList.toArray();
    }

    @NonNull
    @Override
    public <T> T[] toArray(T[] a) {
        // Follows List.toArray: uses the given array if it is large enough, otherwise allocates a
        // new one of the same type.
        return mPurchasableFeatureList.toArray(a);
    }
}
