package com.ebay.app.recommendations.activities;

import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;

/**
 * Details page of an ad opened from a list of similar ads; paging goes through the ads similar to
 * the ad given by the "ID" argument.
 */
public class SimilarAdDetailsActivity extends BaseRecommendedAdDetailsActivity {

    @Override
    protected BaseRecommendedAdRepositoryFactory getRepositoryFactory() {
        return new SimilarAdRepositoryFactory();
    }
}
