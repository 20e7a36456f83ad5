package com.ebay.app.search.models;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import logging.Logger;

import com.ebay.app.R;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppFormatUtils;
import app.helpers.NumberParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config4.AppConfig;

import app.location3.LocationRepository2;

import categories.CategoryRepository;

/**
 * A class which produces {@link SearchParameters}.
 */
public class SearchParametersFactory {

    private static final String TAG = Logger.tag(SearchParametersFactory.class);

    private static SearchParametersFactory mInstance;

    private final AppInstance2 mAppInstance;
    private final LocationRepository2 mLocationRepository;
    private final AppConfig mAppConfig;
    private final CategoryRepository mCategoryRepository;

    private final static String SORT_TYPE_DEFAULT = "DATE_DESCENDING";
    private static final Pattern INVALID_URL_KEY_VALUE_CHARS_DEFAULT = Pattern.compile("[^A-Za-z0-9\\-._~:/?\\[\\]@!$'()*+,;%]");
    private static boolean ALLOW_SEARCH_REDIRECT_DEFAULT = false;
    private static boolean SEARCH_REDIRECTED_DEFAULT = false;
    private static final SearchOrigin SEARCH_ORIGIN_DEFAULT = SearchOrigin.SRP;


    /**
     * A class which allows easier creation and modification of {@link SearchParameters}. To modify existing {@link SearchParameters}, initialise a builder with
     * {@link #Builder(SearchParameters)}.
     * <p>
     * Multiple fields can be modified on a builder and they will only take effect when {@link #build()} is called. Most builder set methods take a single parameter and
     * will completely overwrite whatever value was previously there. The exceptions of this are attributes and extra params - as there are multiple possible values these
     * can be set in a few different ways depending on the type of the value you're adding. If the value is in the format of a AttributeData, use
     * {@link #updateAttribute(AttributeData)}. add single attributes with {@link #addAttribute(String, String)}, and a single extra param with
     * {@link #addExtraParam(String, String)}. Multiple attributes may be added by passing a {@link List<AttributeData>} to {@link #setAttributes(List)} and multiple
     * extra params may be added by passing a {@link java.util.HashMap} to {@link #setExtraParams(HashMap)}.
     */
    public static class Builder {

        private SearchParameters mSearchParameters;

        private String mLayoutType;
        private String mCategoryId;
        private String mLocationIdCsv;
        private List<String> mLocationIds;
        private Boolean mRequireImages;
        private SearchOrigin mSearchOrigin;
        private String mMaxDistance;
        private String mKeyword;
        private String mSortType;
        private Boolean mAllowSearchRedirect;
        private Boolean mRedirectedSearch;
        private HashMap<String, String> mAttributes;
        private String mPriceType;
        private Integer mMinPrice;
        private Integer mMaxPrice;
        private String mAdType;
        private String mUserId;
        private boolean mNationwideShipping;
        private HashMap<String, String> mExtraParams;
        private boolean mClearLatLong;

        /**
         * This constructor initialises a builder which can be used to create new search parameters. The initial state of this builder
         * gives safe default values for all parameters. The shared factory instance is replaced by one using the given dependencies.
         * <p>
         * You should pass an instance of each of the following repositories depending on whatever your current implementation uses.
         *
         * @param instance           Current application state holder.
         * @param appConfig          Current app configuration.
         * @param categoryRepository Current category repository.
         * @param locationRepository Current location repository.
         */
        public Builder(AppInstance2 instance, AppConfig appConfig, CategoryRepository categoryRepository, LocationRepository2 locationRepository) {
            SearchParametersFactory factory = new SearchParametersFactory(instance, appConfig, categoryRepository, locationRepository);
            // This replaces the process-wide instance returned by getInstance(). Every later
            // build(), setAttributes(List) and no-argument Builder in any caller then uses these
            // dependencies, not just this builder.
            SearchParametersFactory.setInstance(factory);
            initDefaultValues();
        }

        /**
         * This constructor initialises a builder with an existing {@link SearchParameters} instance. Any {@link SearchParameters} subsequently
         * created from this builder will be a modification of that existing parameter set.
         * <p>
         * This constructor is useful when you want to modify an existing set of search parameters such as the search term or location.
         *
         * @param searchParameters The existing search parameters.
         */
        public Builder(@NonNull SearchParameters searchParameters) {
            // this() applies the defaults first; the copies below then overwrite them. The
            // redirected-search flag is not copied and stays at the default. Fields left null
            // (keyword, locations, category, and others) fall back to the existing parameters in
            // build().
            this();
            mSearchParameters = searchParameters;

            setAllowSearchRedirect(searchParameters.isAllowSearchRedirect());
            setSearchOrigin(searchParameters.getSearchOrigin());
            setSortType(searchParameters.getSortType());
            setRequireImages(searchParameters.isRequireImages());
            setNationwideShipping(searchParameters.includeNationwideShipping());
        }

        public Builder() {
            initDefaultValues();
        }

        private void initDefaultValues() {
            setRequireImages(false);
            setAllowSearchRedirect(isAllowSearchRedirectDefault());
            setRedirectedSearch(isSearchRedirectedDefault());
            setSearchOrigin(getSearchOriginDefault());
            setSortType(SORT_TYPE_DEFAULT);
            setNationwideShipping(false);
        }

        /**
         * Extracts the relevant HTTP parameters from the attribute array, and assigns them to their corresponding variables before clearing them.
         */
        private void extractAndRemoveSpecialData(SearchParametersFactory factory) {
            if (mAttributes != null &&
                    !mAttributes.isEmpty()) {

                for (Map.Entry<String, String> entry : mAttributes.entrySet()) {
                    String lowerCaseKey = entry.getKey();

                    if (lowerCaseKey.equalsIgnoreCase("categoryId")) {
                        mCategoryId = processCategoryStatic(factory, entry.getValue());
                    } else if (lowerCaseKey.equalsIgnoreCase("locationId")) {
                        // This is assigned directly, so unlike setLocationIds it leaves any
                        // latitude and longitude extra params in place.
                        mLocationIds = convertLocationParamStatic(factory, entry.getValue());
                    } else if (lowerCaseKey.equalsIgnoreCase("sortType")) {
                        mSortType = entry.getValue();
                    } else if (lowerCaseKey.equalsIgnoreCase("adType")) {
                        mAdType = entry.getValue();
                    } else if (lowerCaseKey.equalsIgnoreCase("priceType")) {
                        mPriceType = entry.getValue();
                    } else if (lowerCaseKey.equalsIgnoreCase("distance")) {
                        mMaxDistance = entry.getValue();
                    } else if (lowerCaseKey.equalsIgnoreCase("q") ||
                            lowerCaseKey.equalsIgnoreCase("keyword")) {
                        mKeyword = entry.getValue();
                    } else if (lowerCaseKey.equalsIgnoreCase("pictureRequired")) {
                        mRequireImages = Boolean.parseBoolean(entry.getValue());
                    } else if (lowerCaseKey.equalsIgnoreCase("minPrice")) {
                        mMinPrice = parseIntValue(entry.getValue());
                    } else if (lowerCaseKey.equalsIgnoreCase("maxPrice")) {
                        mMaxPrice = parseIntValue(entry.getValue());
                    }
                }

                // Clear the attributes of all HTTP keys that just got assigned data above.
                clearHttpParams(mAttributes);
            }

        }

        /**
         * Adds a single attribute to the existing or new parameter set. If this builder is initialised with an existing {@link SearchParameters} object, this
         * value is added to the existing attributes, otherwise the new parameters will have no existing attributes.
         *
         * @param attributeName The name of the attribute field being searched.
         * @param value         The value of the attribute field being searched e.g. colour=red. In this case attributeName should be set as the {@code colour} field
         *                      and value should be set as {@code red}.
         */
        public Builder addAttribute(@NonNull String attributeName, @NonNull String value) {
            if (mAttributes == null) {
                if (mSearchParameters != null &&
                        !mSearchParameters.getAttributes().isEmpty()) {
                    // The map returned by getAttributes() is written to directly; this method
                    // makes no copy of it.
                    mAttributes = mSearchParameters.getAttributes();
                } else {
                    mAttributes = new HashMap<>();
                }
            }
            mAttributes.put(attributeName, value);

            return this;
        }

        /**
         * Adds a single extra parameters to the existing or new parameter set. If this builder is initialised with an existing {@link SearchParameters} object, this
         * value is added to the existing extra parameters, otherwise the new parameters will have no existing parameters.
         *
         * @param parameterName The name of the parameter being set.
         * @param value         The value of the parameter being set.
         */
        public Builder addExtraParam(@NonNull String parameterName, @NonNull String value) {
            if (mExtraParams == null) {
                if (mSearchParameters != null &&
                        !mSearchParameters.getExtraParams().isEmpty()) {
                    // The map returned by getExtraParams() is written to directly; this method
                    // makes no copy of it.
                    mExtraParams = mSearchParameters.getExtraParams();
                } else {
                    mExtraParams = new HashMap<>();
                }
            }

            mExtraParams.put(parameterName, value);

            return this;
        }

        public SearchParameters build() {
            SearchParametersFactory factory = getInstance();
            // This must run before the branch below. Any of the listed keys held in the attributes
            // overwrites the matching setter value, so addAttribute("sortType", x) wins over
            // setSortType(y). Those keys are then removed from the attribute map.
            extractAndRemoveSpecialData(factory);

            if (mSearchParameters != null) {
                return createSearchParametersWithOverrides(factory, mSearchParameters, mLayoutType, mCategoryId, mLocationIdCsv, mLocationIds, mRequireImages,
                        mSearchOrigin, mMaxDistance, mKeyword, mSortType, mAllowSearchRedirect,
                        mRedirectedSearch, mAttributes, mExtraParams, mPriceType, mMinPrice, mMaxPrice, mAdType, mUserId, mNationwideShipping, mClearLatLong);
            } else {
                return createSearchParametersFromFields(factory, mCategoryId, mLayoutType, mLocationIdCsv, mLocationIds, mRequireImages,
                        mSearchOrigin, mMaxDistance, mKeyword, mSortType, mAllowSearchRedirect,
                        mRedirectedSearch, mAttributes, mExtraParams, mPriceType, mMinPrice, mMaxPrice, mAdType, mUserId, mNationwideShipping);
            }
        }

        /**
         * Clears all existing attributes.
         */
        public Builder clearAttributes() {
            // An empty map, unlike null, stops the override path from falling back to the existing
            // parameters' attributes.
            mAttributes = new HashMap<>();

            return this;
        }

        /**
         * Removes the latitude and longitude extra params when the parameters are built from existing {@link SearchParameters}.
         */
        public Builder clearLatLong() {
            // This only has an effect when the builder wraps existing parameters; the path that
            // builds from fields ignores it.
            mClearLatLong = true;

            return this;
        }

        /**
         * Changes the ad type of the created parameters.
         */
        public Builder setAdType(String adType) {
            mAdType = adType;

            return this;
        }

        /**
         * Changes whether the created parameters allow limited search result redirects.
         */
        public Builder setAllowSearchRedirect(boolean allowSearchRedirect) {
            mAllowSearchRedirect = allowSearchRedirect;

            return this;
        }

        /**
         * Completely changes the attributes of the search parameters so that they have these attributes. Any existing attributes are first cleared and the
         * new parameters are then added.
         * <p>
         * If you want to clear all existing attributes and don't have any new values, see {@link #clearAttributes()}.
         *
         * @param attributes The new set of attributes - this may be empty but must not be null.
         */
        public Builder setAttributes(@NonNull HashMap<String, String> attributes) {
            // The map is kept by reference. At build() the special keys (categoryId, sortType, q
            // and so on) are removed from it, so the caller's map is changed.
            mAttributes = attributes;

            return this;
        }

        /**
         * Changes the category of the parameters.
         */
        public Builder setCategoryId(String categoryId) {
            mCategoryId = categoryId;

            return this;
        }

        /**
         * Completely changes the extra params of the search parameters so that they have these extra params. Any existing extra params are first cleared and the
         * new parameters are then added.
         * <p/>
         * To clear all existing extra params, pass a new {@link HashMap} without any values.
         *
         * @param extraParams The new set of extra params - this may be empty but must not be null.
         */
        public Builder setExtraParams(HashMap<String, String> extraParams) {
            // The map is kept by reference. removeLatLng and clearLatLong remove entries from it.
            mExtraParams = extraParams;

            return this;
        }

        /**
         * Changes the keyword of the parameters. This is the search term as the user would have typed it in the search bar.
         */
        public Builder setKeyword(String keyword) {
            mKeyword = keyword;

            return this;
        }

        /**
         * Changes the {@link String} layout type of the parameters.
         */
        public Builder setLayoutType(String layoutType) {
            mLayoutType = layoutType;

            return this;
        }

        /**
         * Changes the locations of the parameters. Any existing locations set on the builder are cleared and the new locations are then added.
         *
         * @param locationIdCsv A comma separated list of locations to be applied.
         */
        public Builder setLocationIdCsv(String locationIdCsv) {
            mLocationIdCsv = locationIdCsv;
            // removeLatLng only touches extra params already on this builder. Call setExtraParams
            // or addExtraParam first, or the coordinates set afterwards, or left in existing
            // parameters, will still switch the search to coordinates.
            if (locationIdCsv != null) {
                removeLatLng();
            }

            return this;
        }

        /**
         * Changes the locations of the parameters. Any existing locations set on the builder are cleared and the new locations are then added.
         *
         * @param locationIds A list of location ids to apply.
         */
        public Builder setLocationIds(List<String> locationIds) {
            mLocationIds = locationIds;
            if (locationIds != null) {
                removeLatLng();
            }

            return this;
        }

        /**
         * Changes the maximum distance a result may be from the searched location.
         */
        public Builder setMaxDistance(String maxDistance) {
            mMaxDistance = maxDistance;

            return this;
        }

        /**
         * If a maximum price is set, only results with a price less than or equal to this will be returned.
         */
        public Builder setMaxPrice(int maxMinPrice) {
            mMaxPrice = maxMinPrice;

            return this;
        }

        /**
         * If a minimum price is set, only results with a price greater than or equal to this will be returned.
         */
        public Builder setMinPrice(int minMinPrice) {
            mMinPrice = minMinPrice;

            return this;
        }

        /**
         * If set to true, include nationwide shipping options
         */
        public Builder setNationwideShipping(boolean isNationWideShipping) {
            mNationwideShipping = isNationWideShipping;

            return this;
        }

        /**
         * Changes the price type of the parameters. This is a filter that only returns results with this price type.
         */
        public Builder setPriceType(String priceType) {
            mPriceType = priceType;

            return this;
        }

        /**
         * Changes whether the created parameters were redirected from a previous search.
         */
        public Builder setRedirectedSearch(boolean redirectedSearch) {
            mRedirectedSearch = redirectedSearch;

            return this;
        }

        /**
         * Specifies whether this created parameters filter results to only extract items with images.
         */
        public Builder setRequireImages(boolean requireImages) {
            mRequireImages = requireImages;

            return this;
        }

        /**
         * Changes the {@link SearchOrigin} of the parameters.
         */
        public Builder setSearchOrigin(SearchOrigin origin) {
            mSearchOrigin = origin;

            return this;
        }

        /**
         * Changes the sort type of the parameters.
         */
        public Builder setSortType(String sortType) {
            mSortType = sortType;

            return this;
        }

        /**
         * Changes the user id of the parameters. This acts as a filter for user results.
         */
        public Builder setUserId(String userId) {
            mUserId = userId;

            return this;
        }

        /**
         * Updates an attribute field according to the selected option of the {@link AttributeData}. A selected option is assigned to this builder, and an empty
         * selected option removes the attribute with the corresponding field name.
         */
        public Builder updateAttribute(AttributeData attribute) {
            // A null attribute leaves the builder unchanged.
            if (attribute == null) {
                return this;
            }

            if (mAttributes == null) {
                if (mSearchParameters != null &&
                        !mSearchParameters.getAttributes().isEmpty()) {
                    mAttributes = mSearchParameters.getAttributes();
                } else {
                    mAttributes = new HashMap<>();
                }
            }

            // A null or empty selected option removes the attribute instead of storing an empty
            // value.
            if (TextUtils.isEmpty(attribute.getSelectedOption())) {
                mAttributes.remove(attribute.getName());
            } else {
                mAttributes.put(attribute.getName(), attribute.getSelectedOption());
            }

            return this;
        }

        /**
         * Completely changes the attributes of the search parameters so that they have these attributes. Any existing attributes are first cleared and the
         * new parameters are then added.
         *
         * @param attributes The {@link List} of {@link AttributeData} objects to add as attributes.
         */
        public Builder setAttributes(@NonNull List<AttributeData> attributes) {
            mAttributes = getAttributesStatic(getInstance(), attributes);

            return this;
        }

        private void removeLatLng() {
            if (mExtraParams != null) {
                mExtraParams.remove("latitude");
                mExtraParams.remove("longitude");
            }
        }
    }

    private SearchParametersFactory() {
        this(AppInstance2.getInstance(), AppConfig.getInstance(), CategoryRepository.getInstance(), LocationRepository2.getInstance());
    }

    /**
     * @param appInstance        Current application state holder.
     * @param appConfig          Current app configuration.
     * @param categoryRepository Current category repository.
     * @param locationRepository Current location repository.
     */
    SearchParametersFactory(AppInstance2 appInstance, AppConfig appConfig, CategoryRepository categoryRepository, LocationRepository2 locationRepository) {
        mAppInstance = appInstance;
        mAppConfig = appConfig;
        mCategoryRepository = categoryRepository;
        mLocationRepository = locationRepository;
    }

    /**
     * Splits a comma separated location parameter into a list of location ids.
     *
     * @param location The comma separated location ids.
     * @return A list of locations.
     */
    static List convertLocationParamStatic(SearchParametersFactory searchParametersFactory, String location) {
        return searchParametersFactory.convertLocationParam(location);
    }

    /**
     * Creates {@link SearchParameters} by applying the given values over an existing {@link SearchParameters}.
     *
     * @param searchParametersFactory     Search Parameter Factory .
     * @param searchParameters            Search Parameters.
     * @param layoutType                  Search Layout Type.
     * @param categoryId                  Search Category Id.
     * @param locationIdCsv               Search Location Id CSV.
     * @param locationIds                 Search Location Ids.
     * @param requireImages               Search Require Images.
     * @param searchOrigin                {@link SearchOrigin}.
     * @param maxDistance                 Search Max Distance.
     * @param keyword                     Search Keyword.
     * @param sortType                    Search Sort Type.
     * @param allowSearchRedirect         Search Allow Search Redirect.
     * @param redirectedSearch            Search Redirected Search.
     * @param attributes                  Search Attributes.
     * @param extraParams                 Search Extra Parameters.
     * @param priceType                   Search Price Type.
     * @param minPrice                    Search Min Price.
     * @param maxPrice                    Search Max Price.
     * @param adType                      Search Ad Type.
     * @param userId                      Search User Id.
     * @param nationwideShipping          Search Nationwide Shipping.
     * @param clearLatLong                Search clear Latitude and Longitude.
     * @return The created search parameters.
     */
    static SearchParameters createSearchParametersWithOverrides(SearchParametersFactory searchParametersFactory, SearchParameters searchParameters, String layoutType,
                                                                String categoryId, String locationIdCsv, List<String> locationIds, Boolean requireImages, SearchOrigin searchOrigin, String maxDistance,
                                                                String keyword, String sortType, Boolean allowSearchRedirect, Boolean redirectedSearch, HashMap<String, String> attributes,
                                                                HashMap<String, String> extraParams, String priceType, Integer minPrice, Integer maxPrice, String adType,
                                                                String userId, Boolean nationwideShipping, boolean clearLatLong) {
        return searchParametersFactory.createSearchParameters(searchParameters, layoutType, categoryId, locationIdCsv, locationIds, requireImages, searchOrigin, maxDistance,
                keyword, sortType, allowSearchRedirect, redirectedSearch, attributes, extraParams, priceType, minPrice, maxPrice, adType, userId, nationwideShipping, clearLatLong);
    }

    /**
     * Completely creates a {@link SearchParameters} with fields.
     *
     * @param searchParametersFactory     Search Parameter Factory .
     * @param categoryId                  Search Category Id.
     * @param layoutType                  Search Layout Type.
     * @param locationIdCsv               Search Location Id CSV.
     * @param locationIds                 Search Location Ids.
     * @param requireImages               Search Require Images.
     * @param searchOrigin                {@link SearchOrigin}.
     * @param maxDistance                 Search Max Distance.
     * @param keyword                     Search Keyword.
     * @param sortType                    Search Sort Type.
     * @param allowSearchRedirect         Search Allow Search Redirect.
     * @param redirectedSearch            Search Redirected Search.
     * @param attributes                  Search Attributes.
     * @param extraParams                 Search Extra Parameters.
     * @param priceType                   Search Price Type.
     * @param minPrice                    Search Min Price.
     * @param maxPrice                    Search Max Price.
     * @param adType                      Search Ad Type.
     * @param userId                      Search User Id.
     * @param nationwideShipping          Search Nationwide Shipping.
     * @return The created search parameters.
     */
    static SearchParameters createSearchParametersFromFields(SearchParametersFactory searchParametersFactory, String categoryId, String layoutType, String locationIdCsv,
                                                             List<String> locationIds, Boolean requireImages, SearchOrigin searchOrigin, String maxDistance, String keyword,
                                                             String sortType, Boolean allowSearchRedirect, Boolean redirectedSearch, HashMap<String, String> attributes,
                                                             HashMap<String, String> extraParams, String priceType, Integer minPrice, Integer maxPrice, String adType,
                                                             String userId, Boolean nationwideShipping) {
        return searchParametersFactory.createSearchParameters(categoryId, layoutType, locationIdCsv, locationIds, requireImages, searchOrigin, maxDistance, keyword,
                sortType, allowSearchRedirect, redirectedSearch, attributes, extraParams, priceType, minPrice, maxPrice, adType, userId, nationwideShipping);
    }

    /**
     * Converts an attribute list to a hashMap.
     *
     * @param searchParametersFactory Search Parameter Factory .
     * @param attributes              Search Attributes.
     * @return A map of attribute names to selected options.
     */
    static HashMap getAttributesStatic(SearchParametersFactory searchParametersFactory, List<AttributeData> attributes) {
        return searchParametersFactory.getAttributesFromAttributeDataList(attributes);
    }

    /**
     * Resolves the given category id.
     *
     * @param searchParametersFactory Search Parameter Factory .
     * @param categoryId              Search Category Id.
     * @return String represented categoryId.
     */
    static String processCategoryStatic(SearchParametersFactory searchParametersFactory, String categoryId) {
        return searchParametersFactory.processCategoryId(categoryId);
    }

    /**
     * This is a VALIDATOR. A true value indicates that the key/value contains a character that is NOT valid within the query parameters.
     *
     * @param keyValue The key/value to be validated.
     */
    private boolean containsInvalidURLKeyValueCharacters(String keyValue) {
        // find() reports any single disallowed character. "a b" is true because of the space,
        // while "a%20b" is false because '%' is allowed.
        Matcher matcher = INVALID_URL_KEY_VALUE_CHARS_DEFAULT.matcher(keyValue);
        return matcher.find();
    }

    private static void clearHttpParamsKeys(@NonNull Map<String, String> params) {
        params.remove("layoutType");
        params.remove("categoryId");
        params.remove("locationId");
        params.remove("sortType");
        params.remove("adType");
        params.remove("priceType");
        params.remove("distance");
        params.remove("q");
        params.remove("keyword");
        params.remove("pictureRequired");
        params.remove("minPrice");
        params.remove("maxPrice");
    }

    /**
     * Extracts a single location parameter.
     */
    @NonNull
    private List<String> convertLocationParam(@NonNull String spec) {
        // String.split drops trailing empty strings. "1,2," gives [1, 2], ",1" gives ["", 1] and
        // "" gives [""]. The result is wrapped in an ArrayList so callers can resize it.
        String[] locations = spec.split(",");
        return new ArrayList<>(Arrays.asList(locations));
    }

    private SearchHistogramParameters createSearchHistogramParameters(SearchHistogramParameters existingSearchParameters,
                                                                      HashMap<String, String> extraParams, boolean requireImages, String maxDistance,
                                                                      String keyword, String locationIdCsv, List<String> locationIds, String priceType,
                                                                      Integer minPrice, Integer maxPrice, String adType, boolean nationwideShipping) {
        SearchHistogramParameters.Builder searchParamsBuilder;
        if (existingSearchParameters != null) {
            searchParamsBuilder = new SearchHistogramParameters.Builder(existingSearchParameters);
        } else {
            searchParamsBuilder = new SearchHistogramParameters.Builder(mLocationRepository.getRootId(),
                    mLocationRepository.getRootIds());
        }

        searchParamsBuilder.setRequireImages(requireImages);

        // An empty or null maxDistance, priceType or adType keeps the existing value. A keyword
        // only needs to be non-null, so "" clears the query.
        if (!TextUtils.isEmpty(maxDistance)) {
            searchParamsBuilder.setMaxDistance(maxDistance);
        }

        if (!TextUtils.isEmpty(priceType)) {
            searchParamsBuilder.setPriceType(priceType);
        }

        if (!TextUtils.isEmpty(adType)) {
            searchParamsBuilder.setAdType(adType);
        }

        if (keyword != null) {
            searchParamsBuilder.setQuery(keyword);
        }

        if (minPrice != null) {
            searchParamsBuilder.setMinPrice(minPrice);
        }

        if (maxPrice != null) {
            searchParamsBuilder.setMaxPrice(maxPrice);
        }

        // The lists are reset only when new locations are given, so locations already on the
        // existing histogram are otherwise kept. The CSV takes precedence over the list.
        if (locationIdCsv != null || locationIds != null) {
            searchParamsBuilder.setLocationIds(new ArrayList<>());
            searchParamsBuilder.setLocationNames(new ArrayList<>());

            if (locationIdCsv != null) {
                setLocationIdsFromCsv(searchParamsBuilder, locationIdCsv, extraParams);
            } else {
                setLocationIds(searchParamsBuilder, locationIds, extraParams);
            }
        }

        // nationwideShipping is unboxed here. The builder always passes a non-null value, so a
        // null value can only come from other callers.
        searchParamsBuilder.setNationwideShipping(nationwideShipping);

        return searchParamsBuilder.build();
    }

    @NonNull
    private SearchParameters extractAndRemoveSpecialDataAndCreate(
            @NonNull Map<String, String> httpParamsWithSpecialParams,
            @NonNull SearchOrigin searchOrigin) {

        // Keys absent from the URL keep the defaults: root location, root category and
        // DATE_DESCENDING.
        SearchHistogramParameters.Builder searchParamsBuilder = new SearchHistogramParameters.Builder(mLocationRepository.getRootId(), mLocationRepository.getRootIds());
        String sortType = SORT_TYPE_DEFAULT;
        String categoryId = mCategoryRepository.getRootCategoryId();

        for (Map.Entry<String, String> entry : httpParamsWithSpecialParams.entrySet()) {
            if (entry.getKey().equalsIgnoreCase("categoryId")) {
                categoryId = processCategoryId(entry.getValue());
            } else if (entry.getKey().equalsIgnoreCase("locationId")) {
                List<String> locations = convertLocationParam(entry.getValue());
                searchParamsBuilder.setLocationIds(locations);
                List<String> locationNames = getLocationNames(locations);
                searchParamsBuilder.setLocationNames(locationNames);
            } else if (entry.getKey().equalsIgnoreCase("sortType")) {
                sortType = entry.getValue();
            } else if (entry.getKey().equalsIgnoreCase("adType")) {
                searchParamsBuilder.setAdType(entry.getValue());
            } else if (entry.getKey().equalsIgnoreCase("priceType")) {
                searchParamsBuilder.setPriceType(entry.getValue());
            } else if (entry.getKey().equalsIgnoreCase("distance")) {
                searchParamsBuilder.setMaxDistance(entry.getValue());
            } else if (entry.getKey().equalsIgnoreCase("q") ||
                    entry.getKey().equalsIgnoreCase("keyword")) {
                searchParamsBuilder.setQuery(entry.getValue());
            } else if (entry.getKey().equalsIgnoreCase("pictureRequired")) {
                searchParamsBuilder.setRequireImages(Boolean.parseBoolean(entry.getValue()));
            } else if (entry.getKey().equalsIgnoreCase("minPrice")) {
                searchParamsBuilder.setMinPrice(parseInt(entry.getValue()));
            } else if (entry.getKey().equalsIgnoreCase("maxPrice")) {
                searchParamsBuilder.setMaxPrice(parseInt(entry.getValue()));
            } else if (entry.getKey().equalsIgnoreCase("nationwideShipping")) {
                searchParamsBuilder.setNationwideShipping(Boolean.parseBoolean(entry.getValue()));
            }
        }

        // Clear the map of all parsed HTTP keys
        clearHttpParamsKeys(httpParamsWithSpecialParams);
        httpParamsWithSpecialParams.remove("nationwideShipping");

        // Partition the remaining parameters into attributes and extras
        HashMap<String, String> mAttributes = new HashMap<>();
        HashMap<String, String> mExtraAttributes = new HashMap<>();
        for (Map.Entry<String, String> entry : httpParamsWithSpecialParams.entrySet()) {
            String key = entry.getKey();
            // "attr[colour]" is stored as attribute "colour". replaceAll strips every "attr[" and
            // "]", so "attr[a]b]" becomes "ab". Keys not in this form, including latitude and
            // longitude, become extras.
            if (key.startsWith("attr[") && key.endsWith("]")) {
                key = key.replaceAll("attr\\[", "").replaceAll("]", "");
                mAttributes.put(key, entry.getValue());
            } else {
                mExtraAttributes.put(entry.getKey(), entry.getValue());
            }
        }

        SearchHistogramParameters searchHistogramParameters = searchParamsBuilder.build();
        HashMap<String, String> requestMap = mapSearchParams(searchHistogramParameters, mAttributes, mExtraAttributes, categoryId, sortType, null, searchOrigin);
        return new SearchParameters(searchHistogramParameters, categoryId, sortType, null, ALLOW_SEARCH_REDIRECT_DEFAULT, SEARCH_REDIRECTED_DEFAULT, searchOrigin, mAttributes, mExtraAttributes, requestMap);
    }

    static boolean isAllowSearchRedirectDefault() {
        return ALLOW_SEARCH_REDIRECT_DEFAULT;
    }

    static SearchOrigin getSearchOriginDefault() {
        return SEARCH_ORIGIN_DEFAULT;
    }

    private HashMap<String, String> getAttributesFromAttributeDataList(List<AttributeData> listOfAttributes) {
        HashMap<String, String> mAttributes = new HashMap<>();

        if (listOfAttributes != null) {
            // Options that equal the NoneSelected placeholder text are treated as no selection and
            // left out.
            String noneSelectedString = mAppInstance.getString(R.string.NoneSelected);
            for (AttributeData data : listOfAttributes) {
                if (data.getSelectedOption() != null && data.getSelectedOption().length() > 0 &&
                        !data.getSelectedOption().equals(noneSelectedString)) {
                    mAttributes.put(data.getName(), data.getSelectedOption());
                }
            }
        }

        return mAttributes;
    }

    public static synchronized SearchParametersFactory getInstance() {
        // The instance is created lazily from the global singletons unless setInstance replaced it
        // first.
        if (mInstance == null) {
            mInstance = new SearchParametersFactory();
        }

        return mInstance;
    }

    @NonNull
    private List<String> getLocationNames(List<String> locationIds) {
        List<String> locationNames = new ArrayList<>();
        if (locationIds != null) {
            for (String locationId : locationIds) {
                // Ids that resolve to no location are skipped, so the names list can be shorter
                // than the ids list and indexes may not line up.
                Location location = mLocationRepository.findItem(locationId);
                if (location != null) {
                    locationNames.add(location.getName());
                }
            }
        }

        return locationNames;
    }

    /**
     * Builds a map of the query parameters, URL-encoding any key or value that contains characters outside the accepted character set.
     * Paging and internal keys are dropped from the result.
     */
    @NonNull
    private HashMap<String, String> getQueryParamsAsHashMap(String[] queryParams) {
        HashMap<String, String> map = new HashMap<>();
        for (String param : queryParams) {
            // Only the part between the first and second '=' is kept. "a=b=c" gives key "a" and
            // value "b", "a=" and "a" give an empty value, and "=b" gives an empty key.
            String[] keyValuePair = param.split("=");
            String key = keyValuePair[0];
            String value = (keyValuePair.length < 2) ? "" : keyValuePair[1];

            if (containsInvalidURLKeyValueCharacters(key)) {
                key = URLEncoder.encode(key);
            }

            if (containsInvalidURLKeyValueCharacters(value)) {
                value = URLEncoder.encode(value);
            }

            map.put(key, value);
        }

        // These keys hold only accepted characters, so encoding never altered them and they can be
        // removed by their plain names.
        map.remove("_in");
        map.remove("ad-status");
        map.remove("page");
        map.remove("size");
        map.remove("includeTopAds");
        return map;
    }

    static boolean isSearchRedirectedDefault() {
        return SEARCH_REDIRECTED_DEFAULT;
    }

    private boolean hasLatLng(Map<String, String> params) {
        // Both coordinates must be present; one alone does not count.
        return params.containsKey("latitude") && params.containsKey("longitude");
    }

    static void clearHttpParams(Map params) {
        clearHttpParamsKeys(params);
    }

    static int parseIntValue(String value) {
        return parseInt(value);
    }

    private HashMap<String, String> mapSearchParams(SearchHistogramParameters params, HashMap<String, String> attributes,
                                                    HashMap<String, String> extras, String categoryId, String sortType, String userId,
                                                    SearchOrigin searchOrigin) {
        Map<String, String> httpParameters = params.toRequestMap();
        // When both latitude and longitude are in the extras, locationId is sent empty and the
        // explicit distance is kept. Callers drop these keys (removeLatLng, clearLatLong) to
        // switch back to a location-id search.
        if (hasLatLng(extras)) {
            httpParameters.put("locationId", "");
            if (!TextUtils.isEmpty(params.getMaxDistance())) {
                httpParameters.put("distance", params.getMaxDistance());
            }
        }

        String categoryIdToSend = "";
        if (categoryId != null) {
            categoryIdToSend = categoryId;
        }
        // categoryId is always present in the request, sent as "" when null.
        httpParameters.put("categoryId", categoryIdToSend);

        // For category id "55555", adType and priceType are forced to OFFERED and FREE. This
        // overwrites what the histogram parameters produced, though an extra with the same key can
        // still replace it.
        if (categoryId != null && categoryId.equals("55555")) {
            httpParameters.put("adType", "OFFERED");
            httpParameters.put("priceType", "FREE");
        }

        // The key names follow isSearchOnPapiEnabled. An attribute "colour" is sent as
        // "attribute[colour]" or "attr[colour]", and the user filter as "userId" or "userIds".
        String attributeFormat = AppConfig.getInstance().isSearchOnPapiEnabled() ? "attribute[%s]" : "attr[%s]";
        String userIdFormat = AppConfig.getInstance().isSearchOnPapiEnabled() ? "userId" : "userIds";

        // Attributes are written before the extras, and sortType and userId after them. An extra
        // whose key matches a core key overrides it, and a non-empty sortType or userId then
        // overrides any extra of the same name.
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            String value = entry.getValue();
            httpParameters.put(String.format(attributeFormat, entry.getKey()), value == null ? "" : value);
        }

        for (Map.Entry<String, String> entry : extras.entrySet()) {
            String value = entry.getValue();
            httpParameters.put(entry.getKey(), value == null ? "" : value);
        }

        if (!TextUtils.isEmpty(sortType)) {
            httpParameters.put("sortType", sortType);
        }

        if (!TextUtils.isEmpty(userId)) {
            httpParameters.put(userIdFormat, userId);
        }

        // If no specific location is set, the distance filter is removed
        if (httpParameters.containsKey("distance") && !hasLatLng(extras)) {
            String locationParam = httpParameters.get("locationId");
            if (locationParam == null || locationParam.equals(mLocationRepository.getRootId())) {
                httpParameters.remove("distance");
            }
        }

        if (searchOrigin != null) {
            httpParameters.put("extension['origin']", searchOrigin.toString());
        }

        // When toRequestMap already returns a HashMap, that same instance is returned; otherwise
        // it is copied.
        if (httpParameters instanceof HashMap) {
            return (HashMap) httpParameters;
        } else {
            return new HashMap<>(httpParameters);
        }
    }

    private static int parseInt(String value) {
        // -1 is passed as the default to NumberParser, so that is the result for unparseable
        // prices.
        return NumberParser.INSTANCE.parseNumberOrDefault(value == null ? "" : value, -1);
    }

    /**
     * Returns the given category id, or the repository's default category id if none is given.
     */
    private String processCategoryId(String newCategoryId) {
        // Only null falls back to the root category; an empty string is returned unchanged.
        if (newCategoryId != null) {
            return newCategoryId;
        } else {
            return mCategoryRepository.getRootCategoryId();
        }
    }

    static synchronized void setInstance(SearchParametersFactory instance) {
        mInstance = instance;
    }

    private void setLocationIds(SearchHistogramParameters.Builder feedParamsBuilder, List<String> locationIds, Map<String, String> existingExtraParams) {
        // Only the first location is applied.
        if (locationIds.size() > 0) {
            // Only the first id is kept, so ["10", "20"] becomes ["10"]. An empty list is passed
            // on unchanged. Arrays.asList returns a fixed-size list.
            locationIds = Arrays.asList(locationIds.get(0));
        }
        feedParamsBuilder.setLocationIds(locationIds);
        List<String> newLocationIds = getLocationNames(locationIds);
        feedParamsBuilder.setLocationNames(newLocationIds);
    }

    private void setLocationIdsFromCsv(SearchHistogramParameters.Builder feedParamsBuilder, String csv, Map<String, String> existingExtraParams) {
        List<String> locationIds = AppFormatUtils.splitCommaList(csv);
        if (locationIds.size() > 0) {
            // Only the first id of the CSV is applied.
            locationIds = Arrays.asList(locationIds.get(0));
        }
        feedParamsBuilder.setLocationIds(locationIds);
        List<String> newLocationIds = getLocationNames(locationIds);
        feedParamsBuilder.setLocationNames(newLocationIds);
    }

    public SearchParameters createSearchParameters(Ad ad) {
        HashMap<String, String> attributes = new HashMap<>();
        HashMap<String, String> extras = new HashMap<>();
        String categoryId = processCategoryId(ad.getCategoryId());
        Location location = mLocationRepository.findItem(ad.getLocationId());
        Location parent = location != null ? location.getParent() : null;
        String locationId;
        // A location whose parent is not the root is widened to its parent. A location directly
        // under the root, or one with no parent, is used as is.
        if (parent != null && !mLocationRepository.getRootId().equals(parent.getId())) {
            locationId = parent.getId();
        } else {
            locationId = location != null ? location.getId() : ad.getLocationId();
        }
        SearchHistogramParameters.Builder builder = new SearchHistogramParameters.Builder(mLocationRepository.getRootId(),
                mLocationRepository.getRootIds());
        setLocationIdsFromCsv(builder, locationId, extras);
        builder.setRequireImages(true);
        // Only the first space-separated word of the title is searched. "Red bike for sale" gives
        // "Red", and a title with a leading space gives "".
        String keyword = ad.getTitle().split(" ")[0];
        builder.setQuery(keyword);
        SearchHistogramParameters histogramParameters = builder.build();
        HashMap<String, String> params = mapSearchParams(histogramParameters, attributes, extras, categoryId, SORT_TYPE_DEFAULT, null, SEARCH_ORIGIN_DEFAULT);
        return new SearchParameters(histogramParameters, categoryId, SORT_TYPE_DEFAULT, null, ALLOW_SEARCH_REDIRECT_DEFAULT, SEARCH_REDIRECTED_DEFAULT, SEARCH_ORIGIN_DEFAULT, attributes, extras, params);
    }

    public SearchParameters createSearchParameters(@NonNull String urlString,
                                                   @NonNull SearchOrigin searchOrigin) {
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            Log.e(TAG, "Malformed URL for search parameters: urlString: " + urlString + " ", e);
        }
        if (url != null && url.getQuery() != null) {
            // Parse and decode the parameters from the URL.
            ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
            HashMap<String, String> map = getQueryParamsAsHashMap(url.getQuery().split("&"));
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Empty values are dropped, so "page=" or "q=" in the URL has no effect. This
                // check also keeps nulls out of the ConcurrentHashMap, which rejects them.
                if (value != null && value.length() != 0) {
                    // Values were re-encoded in getQueryParamsAsHashMap if they held characters
                    // outside the accepted set, so decoding here gives back the original text. For
                    // example, "a b" becomes "a+b" and then "a b", and "50% off" becomes
                    // "50%25+off" and then "50% off". A value already escaped, such as "a%20b", is
                    // decoded to "a b".
                    try {
                        params.put(key, URLDecoder.decode(value));
                    } catch (IllegalArgumentException e) {
                        params.put(key, value);
                    }
                }
            }

            return extractAndRemoveSpecialDataAndCreate(params, searchOrigin);
        } else {
            // This is used when the URL is malformed or has no query. Defaults come from the
            // current shared factory instance.
            return new Builder().setSearchOrigin(searchOrigin).build();
        }
    }

    private SearchParameters createSearchParameters(@NonNull SearchParameters existingSearchParameters,
                                                    String layoutType, String categoryId,
                                                    String locationIdCsv, List<String> locationIds,
                                                    Boolean requireImages, SearchOrigin searchOrigin,
                                                    String maxDistance, String keyword, String sortType,
                                                    Boolean allowSearchRedirect, Boolean redirectedSearch,
                                                    HashMap<String, String> attributes, HashMap<String, String> extraParams,
                                                    String priceType, Integer minPrice, Integer maxPrice, String adType,
                                                    String userId, Boolean nationwideShipping, boolean clearLatLong) {

        // A null category falls back to the existing category, and if that is also null, to the
        // root category.
        String validCategoryId = processCategoryId(categoryId != null ? categoryId : existingSearchParameters.getCategoryId());
        SearchOrigin validSearchOrigin = searchOrigin != null ? searchOrigin : existingSearchParameters.getSearchOrigin();
        boolean validRequireImages = requireImages != null ? requireImages : existingSearchParameters.isRequireImages();
        boolean validAllowSearchRedirect = allowSearchRedirect != null ? allowSearchRedirect : existingSearchParameters.isAllowSearchRedirect();
        String validSortType = sortType != null ? sortType : existingSearchParameters.getSortType();
        String validPriceType = priceType != null ? priceType : existingSearchParameters.getPriceType();
        String validUserType = userId != null ? userId : existingSearchParameters.getUserId();
        HashMap<String, String> validAttributes = attributes != null ? attributes : existingSearchParameters.getAttributes();
        HashMap<String, String> validExtraParams = extraParams != null ? extraParams : existingSearchParameters.getExtraParams();

        // When extraParams is null, validExtraParams is the map from the existing parameters, so
        // the removal acts on that map.
        if (clearLatLong && !validExtraParams.isEmpty()) {
            validExtraParams.remove("latitude");
            validExtraParams.remove("longitude");
        }

        SearchHistogramParameters validSearchParameters = createSearchHistogramParameters(existingSearchParameters.getSearchHistogramParameters(), validExtraParams,
                validRequireImages, maxDistance, keyword, locationIdCsv, locationIds, validPriceType, minPrice, maxPrice, adType, nationwideShipping);
        HashMap<String, String> requestMap = mapSearchParams(validSearchParameters, validAttributes, validExtraParams, validCategoryId, validSortType, validUserType, validSearchOrigin);
        // redirectedSearch is passed unresolved. The builder always supplies it, from the default
        // or setRedirectedSearch.
        return new SearchParameters(validSearchParameters, validCategoryId, validSortType, validUserType, validAllowSearchRedirect, redirectedSearch,
                validSearchOrigin, validAttributes, validExtraParams, requestMap);
    }

    private SearchParameters createSearchParameters(String categoryId, String layoutType, String locationIdCsv, List<String> locationIds, Boolean requireImages,
                                                    SearchOrigin searchOrigin, String maxDistance, String keyword, String sortType, Boolean allowSearchRedirect, Boolean redirectedSearch,
                                                    HashMap<String, String> attributes, HashMap<String, String> extraParams, String priceType, Integer minPrice, Integer maxPrice,
                                                    String adType, String userId, Boolean nationwideShipping) {
        String validCategoryId = processCategoryId(categoryId);
        SearchOrigin validSearchOrigin = searchOrigin != null ? searchOrigin : SEARCH_ORIGIN_DEFAULT;
        boolean validRequireImages = requireImages != null ? requireImages : false;
        boolean validAllowSearchRedirect = allowSearchRedirect != null ? allowSearchRedirect : ALLOW_SEARCH_REDIRECT_DEFAULT;
        boolean validRedirectedSearch = redirectedSearch != null ? redirectedSearch : SEARCH_REDIRECTED_DEFAULT;
        HashMap<String, String> validAttributes = attributes != null ? attributes : new HashMap<>();
        HashMap<String, String> validExtraParams = extraParams != null ? extraParams : new HashMap<>();

        SearchHistogramParameters validSearchParameters = createSearchHistogramParameters(null, validExtraParams, validRequireImages, maxDistance, keyword,
                locationIdCsv, locationIds, priceType, minPrice, maxPrice, adType, nationwideShipping);

        // A null or empty sortType is left out of the request map rather than defaulted here. The
        // builder normally supplies DATE_DESCENDING.
        HashMap<String, String> requestMap = mapSearchParams(validSearchParameters, validAttributes, validExtraParams, validCategoryId, sortType, userId, validSearchOrigin);
        return new SearchParameters(validSearchParameters, validCategoryId, sortType, userId, validAllowSearchRedirect, validRedirectedSearch,
                validSearchOrigin, validAttributes, validExtraParams, requestMap);
    }

    public SearchParameters getEmptySearchParameters() {
        return SearchParameters.getEmptySearchParams();
    }
}
