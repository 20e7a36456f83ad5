package com.ebay.app.recommendations.activities;

import android.os.Bundle;

import com.ebay.app.common.adDetails.activities.VipAdDetailsActivity;
import app.login.LoginManager;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepository;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;

/**
 * All recommended ad details activities should inherit from this one to reduce code duplication.
 * Subclasses have to implement
 * {@link #getRepositoryFactory()} to supply the repository of the shown ads.
 */
public abstract class BaseRecommendedAdDetailsActivity extends VipAdDetailsActivity {

    protected String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so mId is already set for anything super.onCreate triggers,
        // including getRepository. Without an "ID" argument it falls back to the current user's
        // id.
        mId = getArguments().getString("ID", LoginManager.getInstance().getUserId());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateActionBarTitle();
    }

    @Override
    public BaseRecommendedAdRepository getRepository() {
        // Asks the factory on every call, keyed by mId.
        return getRepositoryFactory().getRepository(mId);
    }

    protected abstract BaseRecommendedAdRepositoryFactory getRepositoryFactory();
}
