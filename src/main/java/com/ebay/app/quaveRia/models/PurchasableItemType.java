package com.ebay.app.quaveRia.models;

/**
 * What an ordered item of an ad is: a listing type (ad package) or a list of paid features.
 */
public enum PurchasableItemType {
    AD_LISTING_TYPE,
    FEATURE
}
