/*
 * Holds one page of search ads together with the server total, correlation id, histogram and
 * search metadata, and can be passed between Android components as a Parcelable. The setters that
 * take ids push the value down into every contained Ad. Parcelling carries only the total, the
 * website string, the ads and the histogram. Fields outside that set come back at their defaults:
 * null for the correlation id, the query spec and the search options.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Container for a list of ads.
 */
public class AdList implements Parcelable {
    private List<Ad> mAdList;
    private int mTotalAds;
    /**
     * Starts as null and is set only through setCorrelationIdOnSelfAndAllAds, so the list and its
     * ads carry the same id.
     */
    private String mCorrelationId = null;
    private String mSelfPublicWebsite;
    private AdSearchOptions mAdSearchOptions;
    private ExtendedSearchQuerySpec mExtendedSearchQuerySpec;
    private Hashtable<String, String> mHistogram;

    public AdList() {
        this.mTotalAds = 0;
        this.mSelfPublicWebsite = null;
        this.mAdList = new ArrayList<>();
        this.mHistogram = new Hashtable<>();
        this.mAdSearchOptions = null;
    }

    public AdList(int totalCount, List<Ad> ads) {
        this.mTotalAds = totalCount;
        this.mSelfPublicWebsite = null;
        // The given ads are copied into a fresh ArrayList, so later changes to the caller's list
        // do not show up here.
        this.mAdList = new ArrayList<>(ads);
        this.mHistogram = new Hashtable<>();
        this.mAdSearchOptions = null;
    }

    /**
     * The copy is shallow. The ad list and histogram get new containers, so adding or removing
     * entries on the copy leaves the original alone. The Ad objects, the query spec and the search
     * options are still shared with the original.
     */
    public AdList copy() {
        AdList copiedAdList = new AdList();
        copiedAdList.mTotalAds = this.mTotalAds;
        copiedAdList.mSelfPublicWebsite = this.mSelfPublicWebsite;
        copiedAdList.mAdList = new ArrayList<>(this.mAdList);
        copiedAdList.mHistogram = new Hashtable<>(this.mHistogram);
        copiedAdList.mCorrelationId = this.mCorrelationId;
        copiedAdList.mExtendedSearchQuerySpec = this.mExtendedSearchQuerySpec;
        copiedAdList.mAdSearchOptions = this.mAdSearchOptions;
        return copiedAdList;
    }

    public int getTotalAds() {
        return mTotalAds;
    }

    public void setTotalAds(int totalAds) {
        this.mTotalAds = totalAds;
    }

    public List<Ad> getAdList() {
        return mAdList;
    }

    /**
     * Sets the ad list
     *
     * @param adList {@link Ad}'s that will populate this {@link AdList}
     */
    public void setAdList(List<Ad> adList) {
        // Stores the caller's list as is, with no copy, so changes to that list show up here. It
        // may also be null, which is why the id setters check for null.
        this.mAdList = adList;
    }

    public String getSelfPublicWebsite() {
        return mSelfPublicWebsite;
    }

    public void setSelfPublicWebsite(String selfPublicWebsite) {
        this.mSelfPublicWebsite = selfPublicWebsite;
    }

    public String getCorrelationId() {
        return mCorrelationId;
    }

    /**
     * Sets the correlationId on the AdList, and every ad contained inside the Adlist.
     */
    public void setCorrelationIdOnSelfAndAllAds(String correlationId) {
        mCorrelationId = correlationId;
        // The ad list can be null after setAdList(null); the id is still stored on the list itself
        // in that case.
        if (mAdList != null) {
            for (Ad ad : mAdList) {
                ad.setSearchCorrelationId(correlationId);
            }
        }
    }

    public void setRecommendationIdOnAllAds(String recommendationId) {
        if (mAdList != null) {
            for (Ad ad : mAdList) {
                ad.setRecommendationId(recommendationId);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The private Parcel constructor must read these four values in exactly this order and
        // with matching types: int, String, typed list, Serializable.
        dest.writeInt(mTotalAds);
        dest.writeString(mSelfPublicWebsite);
        dest.writeTypedList(mAdList);
        dest.writeSerializable(mHistogram);
    }

    private AdList(Parcel in) {
        this.mTotalAds = in.readInt();
        this.mSelfPublicWebsite = in.readString();
        this.mAdList = new ArrayList<>();
        // Ad.CREATOR rebuilds each element that writeTypedList wrote.
        in.readTypedList(mAdList, Ad.CREATOR);
        this.mHistogram = (Hashtable<String, String>) in.readSerializable();
    }

    public static final Parcelable.Creator<AdList> CREATOR = new Parcelable.Creator<AdList>() {
        @Override
        public AdList createFromParcel(Parcel source) {
            return new AdList(source);
        }

        @Override
        public AdList[] newArray(int size) {
            return new AdList[size];
        }
    };

    public void setExtendedSearchQuerySpec(ExtendedSearchQuerySpec spec) {
        mExtendedSearchQuerySpec = spec;
    }

    public ExtendedSearchQuerySpec getExtendedSearchQuerySpec() {
        return mExtendedSearchQuerySpec;
    }

    public AdSearchOptions getAdSearchOptions() {
        return mAdSearchOptions;
    }

    public void setAdSearchOptions(AdSearchOptions searchOptions) {
        mAdSearchOptions = searchOptions;
    }

    /**
     * Joins the ad ids with commas and adds no separator after the last one. For example, ads with
     * ids 1, 2 and 3 give "1,2,3", and an empty list gives "".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < getAdList().size(); i++) {
            builder.append(getAdList().get(i).getId());
            if ((i + 1) != getAdList().size()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }
}
