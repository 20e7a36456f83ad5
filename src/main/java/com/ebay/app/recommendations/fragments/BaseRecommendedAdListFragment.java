/*
 * Base list fragment for recommended ads: it reads an id from its arguments, builds a repository
 * for that id through a factory the subclass supplies, and shows it with a
 * RecommendedRecyclerViewAdapter. The same id is passed on to the ad details screen, and each
 * click is tracked under a subclass-chosen event name before the parent's click handling runs.
 * Subclasses supply the factory, the click event name and the page name.
 */
package com.ebay.app.recommendations.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.fragments.AbstractAdListFragment;
import com.ebay.app.common.repositories.AdRepository2;
import app.login.LoginManager;
import com.ebay.app.recommendations.adapters.RecommendedRecyclerViewAdapter;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepository;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.velderex.analytics.AnalyticsBuilder;

/**
 * Fragment which controls the display of the list of related/recommended ads.
 */
public abstract class BaseRecommendedAdListFragment<R extends BaseRecommendedAdRepository> extends AbstractAdListFragment<RecommendedRecyclerViewAdapter> {

    protected String mId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments bundle must be set, because getArguments() returns null otherwise and this
        // line would throw. A missing "ID" falls back to the logged-in user's id. mId is set
        // before super.onCreate so that any override the parent calls during creation already sees
        // it.
        mId = getArguments().getString("ID", LoginManager.getInstance().getUserId());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Bundle getAdDetailsArgs() {
        Bundle args = new Bundle();
        args.putString("ID", mId);
        return args;
    }

    /**
     * Creates the repository for the current id and sets its page size.
     */
    @Override
    protected AdRepository2 getRepository() {
        AdRepository2 adRepository = getBaseRecommendedAdRepositoryFactory().getRepository(mId);
        // Every repository returned here asks for pages of 10 ads, whatever the factory's default
        // is.
        adRepository.setPageSize(10);
        return adRepository;
    }

    @NonNull
    protected abstract String getOnClickEventName();

    @Override
    protected void onClick(int position) {
        final AnalyticsBuilder mAnalytics = new AnalyticsBuilder();
        // The adapter position is zero-based, so the first ad (position 0) is reported as
        // "position=1".
        mAnalytics.setLabel("position=" + (position + 1)).trackEvent(getOnClickEventName());
        super.onClick(position);
    }

    @NonNull
    protected abstract BaseRecommendedAdRepositoryFactory<R> getBaseRecommendedAdRepositoryFactory();

    @Override
    protected boolean shouldHideNoResultsSubText() {
        return true;
    }

    @Override
    protected boolean supportsSavedSearch() {
        return false;
    }

    @Override
    protected RecommendedRecyclerViewAdapter getAdRepoRecyclerViewAdapter(final AdRepository2 adRepository, final AdListRecyclerViewAdapter.DisplayType displayType, final BaseRecyclerViewAdapter.ActivationMode activationMode) {
        return new RecommendedRecyclerViewAdapter(this, adRepository, displayType, activationMode);
    }

    @Override
    protected AnalyticsBuilder makeDimensions() {
        // Returns an empty builder, so this list adds no extra analytics dimensions.
        return new AnalyticsBuilder();
    }

    @Override
    public abstract String gaPageName();
}
