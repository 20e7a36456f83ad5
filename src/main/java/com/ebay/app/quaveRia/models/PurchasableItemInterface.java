package com.ebay.app.quaveRia.models;

import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Something that can be ordered for an ad (a listing type or a list of features): its price, its
 * kind and the items and features it puts into the order.
 */
public interface PurchasableItemInterface extends Parcelable {
    BigDecimal getAmount();

    PurchasableItemType getItemType();

    List<PurchasableItem> getOrderedItems();

    List<PurchasableFeature> getOrderedFeatures();
}
