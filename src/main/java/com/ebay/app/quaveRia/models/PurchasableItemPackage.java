/*
 * Groups the features and listing types offered together and answers questions about what they
 * contain. Both lists are kept non-null: the setters swap a null argument for a new empty list and
 * otherwise store the caller's list itself, so later changes the caller makes to that list show up
 * here.
 */
package com.ebay.app.quaveRia.models;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PurchasableItemPackage {

    @NonNull
    private List<PurchasableFeature> mFeatures = new ArrayList<>();
    @NonNull
    private List<PurchasableListingType> mListingTypes = new ArrayList<>();

    public PurchasableItemPackage() {
    }

    public PurchasableItemPackage(List<PurchasableFeature> features, List<PurchasableListingType> listingTypes) {
        setFeatures(features);
        setListingTypes(listingTypes);
    }

    @NonNull
    public List<PurchasableFeature> getFeatures() {
        return mFeatures;
    }

    @NonNull
    public List<PurchasableListingType> getListingTypes() {
        return mListingTypes;
    }

    public boolean containsListingType(@NonNull String listingTypeName) {
        // Matches by exact, case-sensitive name, calling getName on each listing type until one
        // matches.
        return mListingTypes.stream().anyMatch(listingType -> listingType.getName().equals(listingTypeName));
    }

    public boolean hasFeatures() {
        return mFeatures.size() > 0;
    }

    public boolean hasListingTypes() {
        return mListingTypes.size() > 0;
    }

    /**
     * Checks listing types first, then features, for the internal name "AD_LIST_FEE_REPOST",
     * reading the protected mName field directly from within the package.
     */
    public boolean hasRepostListingFee() {
        for (PurchasableListingType listingType : mListingTypes) {
            if ("AD_LIST_FEE_REPOST".equals(listingType.mName)) {
                return true;
            }
        }
        for (PurchasableFeature feature : mFeatures) {
            if ("AD_LIST_FEE_REPOST".equals(feature.mName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when a listing type named "FREE" is present and marked not available,
     * stopping at the first such entry; with no "FREE" entry, or only available ones, it returns
     * false.
     */
    public Boolean isAvailableToShowQuaveRiaPage() {
        Boolean isAllNotAvailable = false;
        for (int i = 0; i < mListingTypes.size(); i++) {
            PurchasableListingType purchasableListingType = mListingTypes.get(i);
            if ("FREE".equals(purchasableListingType.getName())) {
                if (!purchasableListingType.isAvailable()) {
                    isAllNotAvailable = true;
                    break;
                }
            }
        }
        return isAllNotAvailable;
    }

    public boolean isEmpty() {
        // Empty only when both lists are empty; one feature alone makes the package non-empty.
        return !hasFeatures() && !hasListingTypes();
    }

    public void setFeatures(List<PurchasableFeature> features) {
        if (features != null) {
            mFeatures = features;
        } else {
            mFeatures = new ArrayList<>();
        }
    }

    public void setListingTypes(List<PurchasableListingType> listingTypes) {
        if (listingTypes != null) {
            mListingTypes = listingTypes;
        } else {
            mListingTypes = new ArrayList<>();
        }
    }
}
