package com.ebay.app.recommendations.repositories;

/**
 * Hands out the recommended-ad repository for an id (e.g. the ad whose similar ads are shown).
 * Subclasses keep their own cache of repositories and use the creator to make missing ones.
 */
public abstract class BaseRecommendedAdRepositoryFactory<T extends BaseRecommendedAdRepository> {

    protected final RecommendedAdRepositoryCreator<T> mRecommendedAdRepositoryCreator;

    protected BaseRecommendedAdRepositoryFactory(RecommendedAdRepositoryCreator<T> recommendedAdRepositoryCreator) {
        mRecommendedAdRepositoryCreator = recommendedAdRepositoryCreator;
    }

    public abstract T getRepository(String id);

    /**
     * Makes a new repository for an id.
     */
    public interface RecommendedAdRepositoryCreator<T extends BaseRecommendedAdRepository> {
        T createRecommendedAdRepository(String id);
    }
}
