/*
 * Models a checkout order as an insertion-ordered map from ad id to a pair of an optional listing
 * type and an optional feature list. Alongside the map it holds payment details, workflow flags
 * and a separate list of contextual features. Callers build the order per ad through the add and
 * remove methods. The totals and single-order helpers read that same map, summing amounts or
 * looking at its only entry when exactly one ad is present. Contextual features live apart from
 * the map but are brought in line with it whenever a non-empty feature list is added, and the
 * whole order travels as a Parcelable whose write and read sides must keep the same field order.
 */
package com.ebay.app.quaveRia.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.quaveRia.FeatureConstants.SellingPoint;
import com.ebay.app.userAccount.models.BillingAddress;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.feature.formatting.FeatureRules;

import payment.checkout.DeviceData;

import androidx.core.util.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PurchasableItemOrder implements Parcelable {
    private PaymentMethod paymentMethod;
    /**
     * Keys are ad ids. A value may be null, meaning the ad is registered with nothing chosen yet,
     * and either side of a pair may be null. Every entry counts toward isSingleOrder, including
     * null-valued ones.
     */
    private Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> mOrderedItems;

    private boolean placeOrderAsap = false;
    private boolean isNewAd = false;

    private boolean mIsEditedAd;


    private boolean mInReview = false;
    private boolean mIsRepost = false;

    /**
     * Filled lazily by getTransactionId, so it may stay null until it is first read or a parcel
     * restores it.
     */
    private String mTransactionId;
    /**
     * Kept non-null by setBraintreePaymentNonce, which maps null to an empty string; equals and
     * hashCode dereference it directly.
     */
    @NonNull
    private String braintreePaymentNonce = "";
    /**
     * Raw JSON text that getDeviceDataJson parses on demand; kept non-null the same way through
     * setDeviceData.
     */
    @NonNull
    private String deviceData = "";
    /**
     * Separate from the per-ad map. updateCheckedContextualFeatures swaps entries here by feature
     * name, and the Parcel constructor fills this same list instance.
     */
    @NonNull
    private ArrayList<PurchasableFeature> mContextualFeatures = new ArrayList<>();
    private String mPromotionCode;
    /**
     * Random for each construction, but replaced by the parceled value on restore, so a round trip
     * keeps the same id.
     */
    private String mUUID;
    private String mAdId;
    /**
     * Must stay non-null: writeToParcel writes its name() and the Parcel constructor rebuilds it
     * with valueOf.
     */
    private SellingPoint mSellingPoint = SellingPoint.UNKNOWN;
    private BillingAddress mBillingAddress;

    /**
     * Registers adId with a null value, so the order already counts as a single order for that ad
     * before any listing type or feature is added. Right after this constructor,
     * isSingleAdOrderAndContainsNoOrderedListingTypes is true.
     */
    public PurchasableItemOrder(String adId, SellingPoint sellingPoint) {
        this(sellingPoint);
        mAdId = adId;
        mOrderedItems.put(adId, null);
    }

    /**
     * Reads the format produced by writeFeatureMapAsBundle: a presence flag (0 means a null map),
     * an entry count, then one Bundle per entry keyed by ad id. The LinkedHashMap keeps the
     * written iteration order.
     */
    private Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> readFeatureMapFromBundle(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        int count = in.readInt();
        Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> map =
                new LinkedHashMap<>(count);

        for (int i = 0; i < count; i++) {
            // The Bundle is given this class's class loader so it can unparcel the listing type
            // and feature list values stored in it.
            Bundle bundle = in.readBundle(getClass().getClassLoader());
            String key = bundle.getString("adId");
            PurchasableListingType listingType = bundle.getParcelable("purchasableListingType");
            PurchasableFeatureList features = bundle.getParcelable("purchasableFeatureList");
            // A pair whose listing type and feature list are both null is written as two null
            // Bundle values, so it is read back as a null pair rather than Pair.create(null, null).
            Pair<PurchasableListingType, PurchasableFeatureList> value = listingType == null && features == null ? null : Pair.create(listingType, features);
            map.put(key, value);
        }
        return map;
    }

    private void removeAd(String adId) {
        mOrderedItems.remove(adId);
    }

    /**
     * Brings contextual features in line with a newly ordered list by name. For each checked
     * feature whose name matches a current contextual feature, that contextual entry is removed
     * and the checked one is appended; checked features with no name match are not added. Example:
     * contextual [x(option 1), y] with checked [x(option 2)] becomes [y, x(option 2)].
     */
    private void updateCheckedContextualFeatures(@NonNull List<PurchasableFeature> checkedFeatures) {
        // Indexes contextual features by name; if two share a name, the later one wins in this
        // index.
        Map<String, PurchasableFeature> currentContextualFeatures = new HashMap<>();
        for (PurchasableFeature feature : mContextualFeatures) {
            currentContextualFeatures.put(feature.getName(), feature);
        }
        PurchasableFeature currentFeatureFromSameGroup;
        for (PurchasableFeature checkedFeature : checkedFeatures) {
            String checkedFeatureName = checkedFeature.getName();
            if (currentContextualFeatures.keySet().contains(checkedFeature.getName())) {
                currentFeatureFromSameGroup = currentContextualFeatures.get(checkedFeatureName);
                mContextualFeatures.remove(currentFeatureFromSameGroup);
                // Dropping the name after its first match means a second checked feature with the
                // same name is ignored, so at most one swap happens per name.
                currentContextualFeatures.remove(checkedFeatureName);
                mContextualFeatures.add(checkedFeature);
            }
        }
    }

    /**
     * Writes a 1/0 presence flag, the entry count, and one Bundle per key in map iteration order.
     * A null pair is written as a null listing type and a null feature list, which the reader
     * turns back into a null value.
     */
    private void writeFeatureMapAsBundle(Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> map, Parcel dest) {
        if (map == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(map.size());
            for (String key : map.keySet()) {
                Bundle bundle = new Bundle();
                bundle.putString("adId", key);
                bundle.putParcelable("purchasableListingType", map.get(key) == null ? null : map.get(key).first);
                bundle.putParcelable("purchasableFeatureList", map.get(key) == null ? null : map.get(key).second);
                dest.writeBundle(bundle);
            }
        }
    }

    /**
     * Replaces the ad's feature list rather than merging into it, using a new
     * PurchasableFeatureList built from featureList, and keeps any listing type already ordered.
     * The ad entry is created if absent. Contextual features are synced only for a non-empty list.
     */
    public void addFeatureListToOrder(String adId, List<PurchasableFeature> featureList) {
        Pair<PurchasableListingType, PurchasableFeatureList> currentOrderedListings = mOrderedItems.get(adId);

        PurchasableFeatureList purchasableFeatureList = new PurchasableFeatureList(featureList);
        Pair<PurchasableListingType, PurchasableFeatureList> listToAdd = currentOrderedListings == null ? Pair.create(null, purchasableFeatureList) : Pair.create(currentOrderedListings.first, purchasableFeatureList);
        mOrderedItems.put(adId, listToAdd);
        if (featureList != null && !featureList.isEmpty()) {
            updateCheckedContextualFeatures(featureList);
        }
    }

    /**
     * Builds on the ad's current features: feature is added when it is non-null and not already
     * present by equals. The result is then stored through addFeatureListToOrder, which wraps it
     * anew and syncs contextual features. A null feature still stores the current list, creating
     * the entry if the ad had none.
     */
    public void addFeatureToOrder(String adId, PurchasableFeature feature) {
        List<PurchasableFeature> featureListFromOrder = getOrderedFeaturesForAd(adId);
        if(feature != null && !featureListFromOrder.contains(feature)) {
            featureListFromOrder.add(feature);
        }
        addFeatureListToOrder(adId, featureListFromOrder);
    }

    /**
     * Sets or replaces the ad's listing type while keeping its feature list, and creates the entry
     * if the ad is not yet in the order.
     */
    public void addListingTypeToOrder(String adId, PurchasableListingType purchasableListingType) {
        Pair<PurchasableListingType, PurchasableFeatureList> currentListingWithFeatures = mOrderedItems.get(adId);
        Pair<PurchasableListingType, PurchasableFeatureList> orderedListing = currentListingWithFeatures == null ?
                Pair.create(purchasableListingType, null) :
                Pair.create(purchasableListingType, currentListingWithFeatures.second);
        mOrderedItems.put(adId, orderedListing);
    }

    /**
     * Appends without checking for duplicates, so the same feature can appear more than once.
     */
    public void addToContextualFeatureList(List<PurchasableFeature> featureList) {
        mContextualFeatures.addAll(featureList);
    }

    /**
     * Matches by equals, unlike the name-based grouping used elsewhere in this class.
     */
    public boolean containsContextualFeature(PurchasableFeature feature) {
        if (!mContextualFeatures.isEmpty()) {
            for (PurchasableFeature prettyFeature : mContextualFeatures) {
                if (prettyFeature.equals(feature)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike containsContextualFeature(PurchasableFeature), this checks whether the contextual list
     * holds a different feature that has an option id and the same name as the given feature.
     * */
    public boolean containsOtherContextualFeatureFromSameGroup(PurchasableFeature feature) {
        if (!mContextualFeatures.isEmpty()) {
            for (PurchasableFeature prettyFeature : mContextualFeatures) {
                if(!prettyFeature.equals(feature)) {
                    if(prettyFeature.getOptionId() != null && prettyFeature.getName().equals(feature.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares every field. The ordered-items map is compared by content regardless of order,
     * while contextual features must match in list order; hashCode mixes the same fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        PurchasableItemOrder that = (PurchasableItemOrder) obj;

        if (placeOrderAsap != that.placeOrderAsap) return false;
        if (isNewAd != that.isNewAd) return false;
        if (mIsEditedAd != that.mIsEditedAd) return false;
        if (mInReview != that.mInReview) return false;
        if (mIsRepost != that.mIsRepost) return false;
        if (paymentMethod != null ? !paymentMethod.equals(that.paymentMethod) : that.paymentMethod != null)
            return false;
        if (mOrderedItems != null ? !mOrderedItems.equals(that.mOrderedItems) : that.mOrderedItems != null)
            return false;
        if (mTransactionId != null ? !mTransactionId.equals(that.mTransactionId) : that.mTransactionId != null)
            return false;
        if (!braintreePaymentNonce.equals(that.braintreePaymentNonce)) return false;
        if (!deviceData.equals(that.deviceData)) return false;
        if (mPromotionCode != null ? !mPromotionCode.equals(that.mPromotionCode) : that.mPromotionCode != null)
            return false;
        if (mUUID != null ? !mUUID.equals(that.mUUID) : that.mUUID != null) return false;
        if (mAdId != null ? !mAdId.equals(that.mAdId) : that.mAdId != null) return false;
        if (mSellingPoint != null ? !mSellingPoint.equals(that.mSellingPoint) : that.mSellingPoint != null)
            return false;
        if (mBillingAddress != null ? !mBillingAddress.equals(that.mBillingAddress) : that.mBillingAddress != null)
            return false;
        return mContextualFeatures.equals(that.mContextualFeatures);
    }

    public String getAdId() {
        return mAdId;
    }

    public BillingAddress getBillingAddress() {
        return mBillingAddress;
    }

    @NonNull
    public String getBraintreePaymentNonce() {
        return braintreePaymentNonce;
    }

    public PurchasableFeature getContextualFeature(PurchasableFeature feature) {
        if (!mContextualFeatures.isEmpty()) {
            for (PurchasableFeature prettyFeature : mContextualFeatures) {
                if (prettyFeature.equals(feature)) {
                    return prettyFeature;
                }
            }
        }
        return null;
    }

    public List<PurchasableFeature> getContextualFeatures() {
        return mContextualFeatures;
    }

    @NonNull
    public String getDeviceData() {
        return deviceData;
    }

    /**
     * Parses the stored JSON with Gson on each call. Malformed JSON yields null instead of an
     * exception, so callers must handle a null result.
     */
    public DeviceData getDeviceDataJson() {
        DeviceData data = null;
        try {
            Gson gson = new Gson();
            data = gson.fromJson(deviceData, DeviceData.class);
        } catch (JsonSyntaxException e) {
            // JSON has incorrect syntax
        }
        return data;
    }

    /**
     * Only single-ad orders are searched, and null means no fee was found or the order has more
     * than one ad. When several features satisfy FeatureRules.isFee, the last one in list order is
     * returned.
     */
    public PurchasableFeature getFee() {
        PurchasableFeature fee = null;
        if (isSingleOrder() && getSingleOrderFeatures() != null) {
            FeatureRules rules = new FeatureRules();
            for (PurchasableFeature feature : getSingleOrderFeatures()) {
                if (rules.isFee(feature)) {
                    fee = feature;
                }
            }
        }
        return fee;
    }

    /**
     * Returns the first key in map order, which may be an ad whose value is still null; returns
     * null when the order has no ads.
     */
    public String getFirstAdId() {
        return mOrderedItems.size() > 0 ? mOrderedItems.keySet().iterator().next() : null;
    }

    /**
     * Sums, across every ad, the listing type amount and the feature list amount, skipping null
     * pairs, null sides and null amounts. Starting from AppFormatUtils.zeroWithScale() means an
     * empty order returns that zero. Example: ad A with listing 5.00 and features 2.50, plus ad B
     * with a null value, gives 7.50.
     */
    public BigDecimal getOrderSubTotal() {
        BigDecimal orderSubTotal = AppFormatUtils.zeroWithScale();

        for (Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> entry : mOrderedItems.entrySet()) {
            Pair<PurchasableListingType, PurchasableFeatureList> itemsList = entry.getValue();
            if (itemsList != null) {
                PurchasableListingType listType = itemsList.first;
                if ((listType != null) && (listType.getAmount() != null)) {
                    orderSubTotal = orderSubTotal.add(listType.getAmount());
                }
                PurchasableFeatureList featureList = itemsList.second;
                if ((featureList != null) && featureList.getAmount() != null) {
                    orderSubTotal = orderSubTotal.add(featureList.getAmount());
                }
            }
        }
        return orderSubTotal;
    }

    /**
     * No promotion code or other adjustment is applied here; the total equals the subtotal.
     */
    public BigDecimal getOrderTotal() {
        return getOrderSubTotal();
    }

    /**
     * Returns the map's live key view, so removing an id from it also removes that ad from the
     * order.
     */
    public Set<String> getOrderedAdIds() {
        return mOrderedItems.keySet();
    }

    /**
     * Never returns null: a missing ad, a null pair or a null feature list gives a new empty list.
     */
    public List<PurchasableFeature> getOrderedFeaturesForAd(String adId) {
        Pair<PurchasableListingType, PurchasableFeatureList> purchaseItems = mOrderedItems.get(adId);
        return purchaseItems != null && purchaseItems.second != null ? purchaseItems.second.getOrderedFeatures() : new ArrayList<>();
    }

    /**
     * Builds a fresh list with the listing type first, then each ordered feature; the list is
     * empty when the ad has nothing.
     */
    public List<PurchasableItem> getOrderedItemsForAd(String adId) {
        Pair<PurchasableListingType, PurchasableFeatureList> purchaseItems = mOrderedItems.get(adId);
        List<PurchasableItem> items = new ArrayList<>();
        if (purchaseItems != null) {
            if (purchaseItems.first != null) {
                items.add(purchaseItems.first);
            }
            if (purchaseItems.second != null) {
                items.addAll(purchaseItems.second);
            }
        }
        return items;
    }

    public PurchasableListingType getOrderedListingTypeForAd(String adId) {
        Pair<PurchasableListingType, PurchasableFeatureList> purchaseItems = mOrderedItems.get(adId);
        return (purchaseItems != null) ? purchaseItems.first : null;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public String getPromotionCode() {
        return mPromotionCode;
    }

    public SellingPoint getSellingPoint() {
        return mSellingPoint;
    }

    /**
     * Null unless the map holds exactly one entry; that entry's key is returned even when its
     * value is null.
     */
    public String getSingleOrderAdId() {
        return isSingleOrder() ? mOrderedItems.keySet().iterator().next() : null;
    }

    /**
     * Returns the stored PurchasableFeatureList itself, not a copy, so changes to the returned
     * list alter the order. Returns null for multi-ad or empty orders and when no feature list is
     * set.
     */
    public List<PurchasableFeature> getSingleOrderFeatures() {
        if (isSingleOrder()) {
            Pair<PurchasableListingType, PurchasableFeatureList> purchaseItems = mOrderedItems.values().iterator().next();
            return purchaseItems != null ? purchaseItems.second : null;
        }
        return null;
    }

    public List<PurchasableItem> getSingleOrderItems() {
        List<PurchasableItem> purchasableItems = new ArrayList<>();
        PurchasableListingType plt = getSingleOrderListingType();
        if (plt != null) {
            purchasableItems.add(plt);
        }
        List<PurchasableFeature> features = getSingleOrderFeatures();
        if (features != null) {
            purchasableItems.addAll(features);
        }
        // Returns null rather than an empty list when the single ad has neither a listing type nor
        // features, or when the order is not single.
        return (purchasableItems.size() > 0) ? purchasableItems : null;
    }

    public PurchasableListingType getSingleOrderListingType() {
        if (isSingleOrder()) {
            Pair<PurchasableListingType, PurchasableFeatureList> purchaseItems = mOrderedItems.values().iterator().next();
            return (purchaseItems != null) ? purchaseItems.first : null;
        }
        return null;
    }

    /**
     * Generates a random UUID the first time it is read while null or empty, then keeps it, so
     * repeated calls return the same id. Because of this, the first read changes state that equals
     * and hashCode compare.
     */
    public String getTransactionId() {
        if (TextUtils.isEmpty(mTransactionId)) {
            mTransactionId = UUID.randomUUID().toString();
        }
        return mTransactionId;
    }

    public String getUUID() {
        return mUUID;
    }

    /**
     * False when the ad is absent, its value is null, or it has no listing type and its feature
     * list is null or has no ordered features. Any non-null listing type makes it true.
     */
    public Boolean hasPurchasableItem(String adId) {
        Pair<PurchasableListingType, PurchasableFeatureList> purchasableListing = mOrderedItems.get(adId);
        if (purchasableListing == null || (purchasableListing.first == null && (purchasableListing.second == null || purchasableListing.second.getOrderedFeatures().isEmpty())))
            return Boolean.FALSE;
        return Boolean.TRUE;
    }

    @Override
    public int hashCode() {
        int result = paymentMethod != null ? paymentMethod.hashCode() : 0;
        result = 31 * result + (mOrderedItems != null ? mOrderedItems.hashCode() : 0);
        result = 31 * result + (placeOrderAsap ? 1 : 0);
        result = 31 * result + (isNewAd ? 1 : 0);
        result = 31 * result + (mIsEditedAd ? 1 : 0);
        result = 31 * result + (mInReview ? 1 : 0);
        result = 31 * result + (mIsRepost ? 1 : 0);
        result = 31 * result + (mTransactionId != null ? mTransactionId.hashCode() : 0);
        result = 31 * result + braintreePaymentNonce.hashCode();
        result = 31 * result + deviceData.hashCode();
        result = 31 * result + (mContextualFeatures != null ? mContextualFeatures.hashCode() : 0);
        result = 31 * result + (mPromotionCode != null ? mPromotionCode.hashCode() : 0);
        result = 31 * result + (mUUID != null ? mUUID.hashCode() : 0);
        result = 31 * result + (mSellingPoint != null ? mSellingPoint.hashCode() : 0);
        result = 31 * result + (mBillingAddress != null ? mBillingAddress.hashCode() : 0);
        return result;
    }

    public boolean isEditedAd() {
        return mIsEditedAd;
    }

    /**
     * True when no ad has a non-empty listing type or a non-empty feature list, as judged by their
     * own isEmpty. An order with no ads, or only null-valued ads, is empty. This differs from
     * hasPurchasableItem, which counts any non-null listing type.
     */
    public boolean isEmpty() {
        boolean isEmpty = true;
        for (Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> entry : mOrderedItems.entrySet()) {
            Pair<PurchasableListingType, PurchasableFeatureList> orderedItemsForAdId = entry.getValue();
            if (orderedItemsForAdId != null) {
                final boolean hasListingType = orderedItemsForAdId.first != null && !orderedItemsForAdId.first.isEmpty();
                final boolean hasFeatures = orderedItemsForAdId.second != null && !orderedItemsForAdId.second.isEmpty();
                if (hasListingType || hasFeatures) {
                    isEmpty = false;
                }
            }
        }
        return isEmpty;
    }

    public boolean isInReview() {
        return mInReview;
    }

    public boolean isNewAd() {
        return isNewAd;
    }

    public boolean isRepost() {
        return mIsRepost;
    }

    /**
     * True only for a one-ad order whose value is null or has no listing type, such as right after
     * the ad id constructor.
     */
    public boolean isSingleAdOrderAndContainsNoOrderedListingTypes() {
        if (isSingleOrder()) {
            String adId = getSingleOrderAdId();
            PurchasableListingType listingType = getOrderedListingTypeForAd(adId);
            return listingType == null;
        }
        return false;
    }

    public boolean isSingleOrder() {
        return mOrderedItems.size() == 1;
    }

    /**
     * Clears the ad's whole feature list, not just the given feature, once that list contains
     * feature, and keeps the listing type. False covers both cases where nothing was removed and
     * where the list was removed but no listing type is left. Example: an ad with listing L and
     * features [f, g], removing f, leaves (L, null) and returns true.
     */
    public boolean removeFeatureList(String adId, PurchasableFeature feature) {
        Pair<PurchasableListingType, PurchasableFeatureList> listingWithFeatures = mOrderedItems.get(adId);
        if (listingWithFeatures == null || listingWithFeatures.second == null
                || !listingWithFeatures.second.contains(feature)) return false;
        Pair<PurchasableListingType, PurchasableFeatureList> newListingWithFeatures =
                new Pair<>(listingWithFeatures.first, null);
        mOrderedItems.put(adId, newListingWithFeatures);

        // Returns true only if an ordered listing type remains for the ad.
        return listingWithFeatures.first != null;
    }

    /**
     * Sets to null every listing type named FREE while keeping that ad's features. Other non-null
     * pairs stay as they are, and null-valued entries are left untouched. Non-null entries are
     * removed and put back from a HashMap, so afterwards they follow any null-valued entries and
     * their relative order follows HashMap iteration, which can change what getFirstAdId returns.
     */
    public void removeFreeListingTypesButNotOrderedFeatures() {
        Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> updatedListings = new HashMap<>();
        Iterator<Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>>> iterator = mOrderedItems.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> entry = iterator.next();
            Pair<PurchasableListingType, PurchasableFeatureList> pair = entry.getValue();

            if (pair != null && pair.first != null && pair.first.mName != null && pair.first.mName.equals("FREE")) {
                // If the pair is not null, the listing type is not null, and the name is "FREE",
                // update the pair to set the first element to null and keep the second element unchanged
                Pair<PurchasableListingType, PurchasableFeatureList> updatedPair = Pair.create(null, pair.second);
                updatedListings.put(entry.getKey(), updatedPair);

                // Remove the entry from the iterator
                iterator.remove();
            } else if (pair != null) {
                // Any other non-null pair is kept unchanged
                updatedListings.put(entry.getKey(), entry.getValue());

                // Remove the entry from the iterator
                iterator.remove();
            }
        }
        // Add back the entries that need to be updated
        mOrderedItems.putAll(updatedListings);
    }

    /**
     * Drops every ad that has no listing type, even if it had features, and strips the features
     * from ads that do have one; null-valued entries stay. Example: {A: (L, [f]), B: (null, [g]),
     * C: null} becomes {C: null, A: (L, null)}. The same remove-and-put-back pass reorders kept
     * entries, as in removeFreeListingTypesButNotOrderedFeatures.
     */
    public void resetOrderedFeaturesButNotListingTypes() {
        Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> updatedListings = new HashMap<>();
        Iterator<Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>>> iterator = mOrderedItems.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> entry = iterator.next();
            Pair<PurchasableListingType, PurchasableFeatureList> pair = entry.getValue();

            if (pair != null && pair.first == null) {
                // If the pair is not null and the first element is null, remove the entry from the iterator
                iterator.remove();
            } else if (pair != null && pair.first != null) {
                // If the pair is not null and the first element is not null, keep the first element unchanged and set the second element to null
                Pair<PurchasableListingType, PurchasableFeatureList> updatedPair = Pair.create(pair.first, null);
                updatedListings.put(entry.getKey(), updatedPair);
                // Remove the entry from the iterator
                iterator.remove();
            }
        }
        // Add back the entries that need to be updated
        mOrderedItems.putAll(updatedListings);
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        mBillingAddress = billingAddress;
    }

    /**
     * Null becomes an empty string so the field's non-null contract holds. The Parcel constructor
     * relies on this, since readString may return null.
     */
    public void setBraintreePaymentNonce(String nonce) {
        braintreePaymentNonce = nonce == null ? "" : nonce;
    }

    /**
     * Same null-to-empty rule as the payment nonce setter.
     */
    public void setDeviceData(String data) {
        deviceData = data == null ? "" : data;
    }

    public void setInReview(boolean isInReview) {
        mInReview = isInReview;
    }

    public void setIsEditedAd(boolean isEditedAd) {
        this.mIsEditedAd = isEditedAd;
    }

    public void setIsNewAd(boolean isNewAd) {
        this.isNewAd = isNewAd;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPromotionCode(String promotionCode) {
        this.mPromotionCode = promotionCode;
    }

    public void setRepost(boolean isRepost) {
        this.mIsRepost = isRepost;
    }

    public void setShouldPlaceOrderAsap(boolean placeOrderAsap) {
        this.placeOrderAsap = placeOrderAsap;
    }

    public boolean shouldPlaceOrderAsap() {
        return placeOrderAsap;
    }

    /**
     * Moves only the ordered features from oldAdId to newAdId; the old ad's listing type is
     * dropped with its entry. If newAdId is already present, its listing type is kept and its
     * features are replaced. Otherwise it is appended at the end of map order.
     */
    public void updateAd(String oldAdId, String newAdId) {
        List<PurchasableFeature> orderFeatures = getOrderedFeaturesForAd(oldAdId);
        removeAd(oldAdId);
        addFeatureListToOrder(newAdId, orderFeatures);
    }

    /**
     * The field order here is the parcel format and must match the Parcel constructor step for
     * step; booleans travel as single bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paymentMethod, 0);
        writeFeatureMapAsBundle(mOrderedItems, dest);
        dest.writeByte(placeOrderAsap ? (byte) 1 : (byte) 0);
        dest.writeByte(isNewAd ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsEditedAd ? (byte) 1 : (byte) 0);
        dest.writeByte(mInReview ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsRepost ? (byte) 1 : (byte) 0);
        dest.writeString(mTransactionId);
        dest.writeString(braintreePaymentNonce);
        dest.writeString(deviceData);
        dest.writeTypedList(mContextualFeatures);
        dest.writeString(mPromotionCode);
        dest.writeString(mUUID);
        dest.writeString(mAdId);
        // A null selling point makes this throw NullPointerException, since name() is called on
        // it.
        dest.writeString(mSellingPoint.name());
        dest.writeParcelable(mBillingAddress, 0);
    }

    public PurchasableItemOrder(SellingPoint sellingPoint) {
        this();
        mSellingPoint = sellingPoint;
    }

    /**
     * Every constructor except the Parcel one goes through here, so the map is always created and
     * a fresh UUID is assigned.
     */
    public PurchasableItemOrder() {
        mOrderedItems = new LinkedHashMap<>();
        mUUID = UUID.randomUUID().toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side breaks
     * restore.
     */
    protected PurchasableItemOrder(Parcel in) {
        paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        mOrderedItems = readFeatureMapFromBundle(in);
        placeOrderAsap = in.readByte() != 0;
        isNewAd = in.readByte() != 0;
        mIsEditedAd = in.readByte() != 0;
        mInReview = in.readByte() != 0;
        mIsRepost = in.readByte() != 0;
        mTransactionId = in.readString();
        // Routed through the setters so a null string read from the parcel becomes an empty
        // string.
        setBraintreePaymentNonce(in.readString());
        setDeviceData(in.readString());
        // readTypedList fills the already-created contextual list instead of replacing the field.
        in.readTypedList(mContextualFeatures, PurchasableFeature.CREATOR);
        mPromotionCode = in.readString();
        mUUID = in.readString();
        mAdId = in.readString();
        // valueOf throws IllegalArgumentException if the parceled name matches no constant.
        mSellingPoint = SellingPoint.valueOf(in.readString());
        mBillingAddress = in.readParcelable(BillingAddress.class.getClassLoader());
    }

    /**
     * Android uses this factory to rebuild single orders and arrays of orders from a Parcel.
     */
    public static final Parcelable.Creator<PurchasableItemOrder> CREATOR = new Parcelable.Creator<PurchasableItemOrder>() {
        @Override
        public PurchasableItemOrder createFromParcel(Parcel source) {
            return new PurchasableItemOrder(source);
        }

        @Override
        public PurchasableItemOrder[] newArray(int size) {
            return new PurchasableItemOrder[size];
        }
    };

    private static final String PURCHASABLE_LISTING_TYPE = "purchasableListingType";
    private static final String PURCHASABLE_FEATURE_LIST = "purchasableFeatureList";
}
