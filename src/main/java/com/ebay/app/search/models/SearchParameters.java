/*
 * Holds one search as a parcelable value: a SearchHistogramParameters object, which the keyword,
 * location, price, distance and ad-type getters read from, plus category, sort type, user id, two
 * redirect flags, an origin and three string maps. All fields are final. The constructor copies
 * the maps and the map getters return copies, so callers cannot alter the stored maps.
 * getMapForRequest turns the search into request parameters, and getSaveSearchUrl builds a URL
 * from that same map.
 */
package com.ebay.app.search.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config4.AppConfig;
import app.location3.LocationRepository2;
import app.network.ApiUrlBuilder;

import com.ebay.app.common.config.ApiConfig;
import com.ebay.app.common.models.AttributeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public final class SearchParameters implements Parcelable {

  /**
   * Key for the "ACTIVE" status that putAdStatusAndMapSearchParams adds to request maps;
   * getSaveSearchUrl leaves this key out of the URL.
   */
  private static final String AD_STATUS_KEY = "ad-status";
  public static final Parcelable.Creator<SearchParameters> CREATOR =
      new Parcelable.Creator<SearchParameters>() {

        @Override
        public SearchParameters createFromParcel(Parcel source) {
          return new SearchParameters(source);
        }

        @Override
        public SearchParameters[] newArray(int size) {
          return new SearchParameters[size];
        }
      };
  @NonNull private final SearchHistogramParameters mSearchHistogramParameters;
  @NonNull private final String mCategoryId;
  private final String mSortType;
  private final String mUserId;
  private final boolean mAllowSearchRedirect;
  private final boolean mRedirectedSearch;
  private final SearchOrigin mSearchOrigin;
  /**
   * Selected attribute values keyed by attribute name, applied to AttributeData lists by
   * updateAttributeDataSelections.
   */
  private final HashMap<String, String> mAttributes;
  /**
   * Carries the "latitude", "longitude" and "zipcode" entries read by the location getters and
   * hasLatLng.
   */
  private final HashMap<String, String> mExtraParams;
  /**
   * Copied as-is into the request map by putAdStatusAndMapSearchParams and into the Bundle from
   * getBundleForSearchRequest.
   */
  private final HashMap<String, String> mSearchParams;

  static SearchParameters getEmptySearchParams() {
    return new SearchParameters();
  }

  /**
   * Defaults: category "0", a histogram built with "0" and an empty list, no sort type or user,
   * both flags false, origin SRP and empty maps.
   */
  private SearchParameters() {
    this(new SearchHistogramParameters.Builder("0", new ArrayList<>()).build(), "0", null, null, false,
        false, SearchOrigin.SRP, new HashMap<>(), new HashMap<>(), new HashMap<>());
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. A negative origin int becomes
   * null, and any other value indexes SearchOrigin.values(), so writer and reader need the same
   * enum order.
   */
  private SearchParameters(Parcel source) {
    mSearchHistogramParameters = source.readParcelable(SearchHistogramParameters.class.getClassLoader());
    mCategoryId = source.readString();
    mSortType = source.readString();
    mUserId = source.readString();
    mAllowSearchRedirect = source.readByte() != 0;
    mRedirectedSearch = source.readByte() != 0;
    int searchOrigin = source.readInt();
    mSearchOrigin = (searchOrigin < 0) ? null : SearchOrigin.values()[searchOrigin];
    mAttributes = (HashMap<String, String>) source.readSerializable();
    mExtraParams = (HashMap<String, String>) source.readSerializable();
    mSearchParams = (HashMap<String, String>) source.readSerializable();
  }

  /**
   * The three maps are copied here, so later changes to the caller's maps do not reach this
   * object.
   */
  SearchParameters(@NonNull SearchHistogramParameters searchHistogramParameters, @NonNull String categoryId,
                   String sortType, String userId, boolean allowSearchRedirect, boolean redirectedSearch,
                   SearchOrigin searchOrigin, @NonNull HashMap<String, String> attributes,
                   @NonNull HashMap<String, String> extraParams, @NonNull HashMap<String, String> searchParams) {
    mSearchHistogramParameters = searchHistogramParameters;
    mCategoryId = categoryId;
    mSortType = sortType;
    mUserId = userId;
    mAllowSearchRedirect = allowSearchRedirect;
    mRedirectedSearch = redirectedSearch;
    mSearchOrigin = searchOrigin;
    mAttributes = new HashMap<>(attributes);
    mExtraParams = new HashMap<>(extraParams);
    mSearchParams = new HashMap<>(searchParams);
  }

  public String getAdType() {
    return mSearchHistogramParameters.getAdType();
  }
  public HashMap<String, String> getAttributes() {
    return new HashMap<>(mAttributes);
  }
  /**
   * Each search param becomes a string extra under its own key; an empty map gives an empty
   * Bundle.
   */
  public Bundle getBundleForSearchRequest() {
    Bundle bundle = new Bundle();
    for (String key : mSearchParams.keySet()) {
      bundle.putString(key, mSearchParams.get(key));
    }
    return bundle;
  }
  @NonNull
  public String getCategoryId() {
    return mCategoryId;
  }
  public HashMap<String, String> getExtraParams() {
    return new HashMap<>(mExtraParams);
  }

  public String getFirstLocationIdOrEmpty() {
    return (mSearchHistogramParameters.getLocationIds().size() > 0)
            ? mSearchHistogramParameters.getLocationIds().get(0)
            : "";
  }

  /**
   * Passes hasLatLng() through, so the result depends on whether both latitude and longitude are
   * in the extra params.
   */
  public String getFormattedLocationIds() {
    return mSearchHistogramParameters.getFormattedLocationIds(hasLatLng());
  }

  public String getFormattedLocationNames() {
    return mSearchHistogramParameters.getFormattedLocationNames();
  }

  @NonNull
  public String getKeyword() {
    // A null query from the histogram is turned into "" so this getter matches its @NonNull
    // annotation.
    return (mSearchHistogramParameters.getQuery() == null) ? "" : mSearchHistogramParameters.getQuery();
  }

  public String getLatitude() {
    return mExtraParams.get("latitude");
  }
  public List<String> getLocationIds() {
    return mSearchHistogramParameters.getLocationIds(hasLatLng());
  }
  /**
   * Always passes true, whereas getLocationIds above passes hasLatLng().
   */
  public List<String> getLocationIdsOrEmpty() {
    return mSearchHistogramParameters.getLocationIds(true);
  }
  public List<String> getLocationNames() {
    return mSearchHistogramParameters.getLocationNames();
  }
  public String getLongitude() {
    return mExtraParams.get("longitude");
  }

  /**
   * Generates a map containing the mapped search parameters.
   *
   * @return A map for the search request
   */
  @NonNull
  public Map<String, String> getMapForRequest(@NonNull LocationRepository2 locationRepository) {
    // Without a user id, the map gets the ad status (only when isSearchOnPapiEnabled() is false)
    // plus every search param. With a user id, it gets that id under "userId" or "userIds"
    // depending on the same flag, and search params are added only for origin POA_ORGANIC.
    // Example: user "42", flag false, origin SRP gives just {userIds=42}.
    Map<String, String> map = new HashMap<>();
    if (mUserId == null) {
      putAdStatusAndMapSearchParams(map);
    } else {
      String userParam = AppConfig.featureLazy().isSearchOnPapiEnabled() ? "userId" : "userIds";
      map.put(userParam, mUserId);
      mapSearchParamsBasedOnSearchOrigin(map);
    }
    return map;
  }

  public String getMaxDistance() {
    return mSearchHistogramParameters.getMaxDistance();
  }
  public int getMaxPrice() {
    return mSearchHistogramParameters.getMaxPrice();
  }
  public int getMinPrice() {
    return mSearchHistogramParameters.getMinPrice();
  }
  public String getPriceType() {
    return mSearchHistogramParameters.getPriceType();
  }

  public String getSaveSearchUrl() {
    // Starts from the base URL given by ApiUrlBuilder(false) and appends the encoded path segment
    // "ads" before any query parameters.
    HttpUrl.Builder saveSearchUrlBuilder = new ApiUrlBuilder(false).build().newBuilder();
    saveSearchUrlBuilder.addEncodedPathSegment("ads");
    Map<String, String> searchMap = getMapForRequest(LocationRepository2.getInstance());
    // The prefix renaming below happens only when saved searches are configured for the CAPI API
    // type.
    boolean isOnCapi = AppConfig.featureLazy().getApiConfig().getSavedSearches() == ApiConfig.ApiType.CAPI;

    for (String key : searchMap.keySet()) {
      String paramName = key;

      // With CAPI, "attribute" and "keyword" prefixes become "attr" and "q".
      if (key.startsWith("attribute") && isOnCapi) {
        // Example on CAPI: "attributeColor" becomes "attrColor". Only the first occurrence is
        // replaced, and the value lookups below still use the original key.
        paramName = key.replaceFirst("attribute", "attr");
      } else if (key.startsWith("keyword") && isOnCapi) {
        paramName = key.replaceFirst("keyword", "q");
      }

      // The ad status never goes into the URL, and entries whose value is null or empty are
      // skipped, so a key like "keyword" with "" adds no query parameter.
      if (!key.equals(AD_STATUS_KEY)) {
        if (!TextUtils.isEmpty(searchMap.get(key))) {
          saveSearchUrlBuilder.addQueryParameter(paramName, searchMap.get(key));
        }
      }
    }

    return saveSearchUrlBuilder.build().toString();
  }

  @NonNull
  public SearchHistogramParameters getSearchHistogramParameters() {
    return mSearchHistogramParameters;
  }

  public SearchOrigin getSearchOrigin() {
    return mSearchOrigin;
  }
  public HashMap<String, String> getSearchParams() {
    return new HashMap<>(mSearchParams);
  }

  public String getSortType() {
    return mSortType;
  }

  public String getUserId() {
    return mUserId;
  }
  public String getZipCode() {
    return mExtraParams.get("zipcode");
  }

  /**
   * True only when both keys exist; containsKey counts a key even if its value is null.
   */
  public boolean hasLatLng() {
    return mExtraParams.containsKey("latitude") && mExtraParams.containsKey("longitude");
  }
  public boolean hasZipCode() { return mExtraParams.containsKey("zipcode"); }
  public boolean includeNationwideShipping() {
    return mSearchHistogramParameters.includeNationwideShipping();
  }
  public boolean isAllowSearchRedirect() {
    return mAllowSearchRedirect;
  }
  public boolean isRedirectedSearch() {
      return mRedirectedSearch;
  }
  public boolean isRequireImages() {
    return mSearchHistogramParameters.isRequireImages();
  }

  private void mapSearchParamsBasedOnSearchOrigin(Map<String, String> map) {
    // Only POA_ORGANIC adds the ad status and search params; a null origin or any other origin
    // leaves the map holding just the user id.
    if (mSearchOrigin != null) {
      switch (mSearchOrigin) {
        case POA_ORGANIC:
          putAdStatusAndMapSearchParams(map);
          break;
        default:
          break;
      }
    }
  }

  private void putAdStatusAndMapSearchParams(Map<String, String> map) {
    // The ad status goes in before putAll, so an "ad-status" entry inside mSearchParams replaces
    // "ACTIVE".
    if (!AppConfig.featureLazy().isSearchOnPapiEnabled()) {
      map.put(AD_STATUS_KEY, "ACTIVE");
    }
    map.putAll(mSearchParams);
  }

  /**
   * This method iterates through a list of attribute data and updates the selected option for the attribute
   * data from the search parameters.
   *
   * @param attributeData Attribute data to populate selected values for. If an item has a dependent
   *                      parent that is selected, the parent attribute data is stored on it.
   */
  public void updateAttributeDataSelections(List<AttributeData> attributeData) {
    // A null list leaves everything unchanged; names absent from mAttributes keep their current
    // selection.
    if (attributeData != null && mAttributes != null) {
      for (int i = 0; i < attributeData.size(); i++) {
        AttributeData data = attributeData.get(i);
        if (mAttributes.containsKey(data.getName())) {
          data.setSelectedOption(mAttributes.get(data.getName()));
        }
        // A dependent attribute's parent is the previous entry in the list.
        if (data.hasDependentParent() && i > 0) {
          // The parent link is set only when the previous entry's name has a stored value; the
          // first entry is never linked because there is no entry before it.
          AttributeData parentData = attributeData.get(i - 1);
          if (mAttributes.containsKey(parentData.getName())) {
            data.setParentValue(attributeData.get(i - 1));
          }
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order is the contract with the Parcel constructor; adding or moving a field means
    // changing both in step.
    dest.writeParcelable(mSearchHistogramParameters, 0);
    dest.writeString(mCategoryId);
    dest.writeString(mSortType);
    dest.writeString(mUserId);
    dest.writeByte((byte) (mAllowSearchRedirect ? 1 : 0));
    dest.writeByte((byte) (mRedirectedSearch ? 1 : 0));
    // Stores the enum ordinal, or -1 for a null origin, which the Parcel constructor maps back to
    // null.
    dest.writeInt(mSearchOrigin != null ? mSearchOrigin.ordinal() : -1);
    dest.writeSerializable(mAttributes);
    dest.writeSerializable(mExtraParams);
    dest.writeSerializable(mSearchParams);
  }

  @Override
  public boolean equals(Object o) {
    // Compares all ten fields, each through isNotEqual, so two null values count as equal.
    if (this == o) {
      return true;
    }
    if (!(o instanceof SearchParameters)) {
      return false;
    }
    SearchParameters otherSearchParams = (SearchParameters) o;

    if (isNotEqual(mSearchHistogramParameters, otherSearchParams.mSearchHistogramParameters)) {
      return false;
    }

    if (isNotEqual(mCategoryId, otherSearchParams.mCategoryId)) {
      return false;
    }
    if (isNotEqual(mSortType, otherSearchParams.mSortType)) {
      return false;
    }
    if (isNotEqual(mUserId, otherSearchParams.mUserId)) {
      return false;
    }
    if (isNotEqual(mAttributes, otherSearchParams.mAttributes)) {
      return false;
    }
    if (isNotEqual(mExtraParams, otherSearchParams.mExtraParams)) {
      return false;
    }
    if (isNotEqual(mSearchParams, otherSearchParams.mSearchParams)) {
      return false;
    }
    if (isNotEqual(mAllowSearchRedirect, otherSearchParams.mAllowSearchRedirect)) {
      return false;
    }
    if (isNotEqual(mRedirectedSearch, otherSearchParams.mRedirectedSearch)) {
      return false;
    }
    return !isNotEqual(mSearchOrigin, otherSearchParams.mSearchOrigin);
  }

  private <T> boolean isNotEqual(T obj1, T obj2) {
    // Both null gives false (equal); one null gives true; otherwise the result is the negation of
    // obj1.equals(obj2).
    return (obj1 != null) ? !obj1.equals(obj2) : obj2 != null;
  }

  @Override
  public int hashCode() {
    // Combines nine fields with the multiply-by-31 step and leaves out mSearchOrigin. Equal
    // objects still get equal hashes, because equals checks all of these fields. The category id
    // is hashed directly, relying on its @NonNull contract.
    int result = mCategoryId.hashCode();
    result = 31 * result + mSearchHistogramParameters.hashCode();
    result = 31 * result + (mSortType != null ? mSortType.hashCode() : 0);
    result = 31 * result + (mUserId != null ? mUserId.hashCode() : 0);
    result = 31 * result + (mAttributes != null ? mAttributes.hashCode() : 0);
    result = 31 * result + (mExtraParams != null ? mExtraParams.hashCode() : 0);
    result = 31 * result + (mSearchParams != null ? mSearchParams.hashCode() : 0);
    result = 31 * result + (mAllowSearchRedirect ? 1 : 0);
    result = 31 * result + (mRedirectedSearch ? 1 : 0);
    return result;
  }
}
