/*
 * Recommended-ads list adapter that adds no behaviour to the repository-backed ad list adapter it
 * extends.
 */
package com.ebay.app.recommendations.adapters;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.RepositoryAdListAdapter;
import com.ebay.app.common.fragments.AbstractAdListFragment;
import com.ebay.app.common.repositories.AdRepository2;

/**
 * This adapter is used for recommended ads.
 */
public class RecommendedRecyclerViewAdapter extends RepositoryAdListAdapter {

    /**
     * Passes every argument unchanged to the parent, so fragment, repository, display type and
     * activation mode behave exactly as there.
     */
    public RecommendedRecyclerViewAdapter(AbstractAdListFragment fragment, AdRepository2 adRepository, AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode) {
        super(fragment, adRepository, displayType, activationMode);
    }
}
