/*
 * Search results list for one saved search. It reads the saved search id from saved state or
 * arguments and tags the inherited search parameters with the SAVED_SEARCH origin. It uses a
 * saved-search page type adapter. While an id is known, each picture URL set for an ad is stored
 * as that search's thumbnail, and each delivered ad list updates its badge. The id is written to
 * instance state so a recreated fragment keeps it.
 */
package com.ebay.app.search.savedSearch.fragments;

import app.search.fragments.SearchAdListFragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.models.SavedSearch;

import java.util.List;

import search.results.SearchResultsAdapter;

import savedsearch.SavedSearchManager;

public class SavedSearchAdListFragment extends SearchAdListFragment {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Restored state takes precedence; if state exists but lacks the key, the arguments are
        // not consulted.
        if (state != null) {
            if (state.containsKey("SavedSearchId")) {
                savedSearchId = state.getString("SavedSearchId");
            }
        } else if (getArguments() != null && getArguments().containsKey("SavedSearchId")) {
            savedSearchId = getArguments().getString("SavedSearchId");
        }
        // Runs after super.onCreate and rebuilds the inherited parameters with only the origin
        // overridden.
        searchParameters = buildSearchParameters();
    }

    private SearchParameters buildSearchParameters() {
        return new SearchParametersFactory.Builder(searchParameters)
                .setSearchOrigin(SearchOrigin.SAVED_SEARCH)
                .build();
    }


    @Override
    protected SearchResultsAdapter getAdRepoRecyclerViewAdapter(AdRepository2 adRepository,
                                                                AdListRecyclerViewAdapter.DisplayType displayType,
                                                                BaseRecyclerViewAdapter.ActivationMode activationMode) {
        // The displayType and activationMode arguments are not used; the adapter takes
        // getDisplayType() and ActivationMode.NONE instead.
        return new SearchResultsAdapter(this, adRepository, AdListRecyclerViewAdapter.PageType.SAVED_SEARCH, getDisplayType(), BaseRecyclerViewAdapter.ActivationMode.NONE);
    }

    @Override
    protected void setListPictureUrl(Ad ad) {
        super.setListPictureUrl(ad);
        if (savedSearchId != null) {
            StateUtils stateUtils = new StateUtils();
            // Uses the list URL of the ad's first picture as the saved search thumbnail.
            stateUtils.saveSearchThumbnail(savedSearchId, ad.getPictures().get(0).getAdListUrl());
        }
    }

    @Override
    public String gaPageName() {
        return "SavedSearchResultsList";
    }

    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean errorOccurred) {
        if (savedSearchId != null) {
            // The badge is updated before super handles the list, whatever the value of
            // errorOccurred.
            SavedSearchManager.getInstance().updateBadge(savedSearchId, ads);
        }
        super.onDeliverAdsList(ads, errorOccurred);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        super.onSaveInstanceState(state);
        // A null id is stored as well; on restore containsKey is true and the id reads back as
        // null.
        state.putString("SavedSearchId", savedSearchId);
    }

    @Override
    public void onSavedSearchCreated(SavedSearch savedSearch, int searchId) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stores the new saved search's title in the arguments under the action bar title key,
            // then refreshes the title; without arguments only the refresh runs.
            bundle.putString("com.ebay.app.ACTION_BAR_TITLE", savedSearch.getTitle());
        }
        updateActionBarTitle();
        super.onSavedSearchCreated(savedSearch, searchId);
    }
}
