package com.ebay.app.common.models.mapping;

import android.text.TextUtils;

import com.ebay.app.common.models.AdSearchOptions;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

/**
 * This class maps from AdSearchOptions to SearchParameters object.
 * It updates existing instance of SearchParameters with non empty values from AdSearchOptions
 */

public class AdSearchOptionsMapper {
    /**
     * @param searchParameters initial SearchParameters object
     * @param adSearchOptions non empty values form this will update to new Search Parameters
     * @return updated searchParameters object
     */
    public SearchParameters updateSearchParameters(SearchParameters searchParameters, AdSearchOptions adSearchOptions){
        // The builder starts from the existing parameters, so any field not set below keeps its
        // current value. Null options return an unchanged copy.
        SearchParametersFactory.Builder mSearchParametersBuilder = new SearchParametersFactory.Builder(searchParameters);

        if(adSearchOptions != null) {
            if(!TextUtils.isEmpty(adSearchOptions.getKeyword())) {
                mSearchParametersBuilder.setKeyword(adSearchOptions.getKeyword());
            }

            if(!TextUtils.isEmpty(adSearchOptions.getCategoryId())) {
                mSearchParametersBuilder.setCategoryId(adSearchOptions.getCategoryId());
            }

            if(!TextUtils.isEmpty(adSearchOptions.getLocationId())) {
                // The id may be a comma list, e.g. "12,34" becomes two location ids.
                mSearchParametersBuilder.setLocationIds(AppFormatUtils.splitCommaList(adSearchOptions.getLocationId()));
            }

            // This is a boolean with no empty state, so it always overwrites the existing flag,
            // even with false.
            mSearchParametersBuilder.setRequireImages(adSearchOptions.isPictureRequired());
        }

        return mSearchParametersBuilder.build();
    }

}
