package com.ebay.app.recommendations.repositories;

/**
 * Makes the repository of the ads similar to the ad with the given id.
 */
class SimilarAdRepositoryCreator implements BaseRecommendedAdRepositoryFactory.RecommendedAdRepositoryCreator<SimilarAdRepository> {

    @Override
    public SimilarAdRepository createRecommendedAdRepository(String id) {
        return new SimilarAdRepository(id);
    }
}
