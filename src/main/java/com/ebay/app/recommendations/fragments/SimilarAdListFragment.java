/*
 * Similar-ads list that binds the recommended-ad list base to the similar-ad repository and its
 * factory. It names the click event and the page, and it adds a "SourceStripe" entry with this
 * fragment's tag to the arguments sent to the details screen.
 */
package com.ebay.app.recommendations.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.recommendations.repositories.SimilarAdRepository;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;

/**
 * ListFragment showing the ads similar to an ad.
 */
public class SimilarAdListFragment extends BaseRecommendedAdListFragment<SimilarAdRepository> {

    public static final String SIMILAR_AD_LIST_FRAGMENT = "SimilarAdListFragment";

    @Override
    protected Bundle getAdDetailsArgs() {
        // The parent's bundle already holds the "ID". This override only adds the source key to
        // it.
        Bundle args = super.getAdDetailsArgs();
        args.putString("SourceStripe", SIMILAR_AD_LIST_FRAGMENT);
        return args;
    }

    @Override
    @NonNull
    protected String getOnClickEventName() {
        return "RelatedAdsListAdClicked";
    }

    @Override
    @NonNull
    protected BaseRecommendedAdRepositoryFactory<SimilarAdRepository> getBaseRecommendedAdRepositoryFactory() {
        // A new factory is created on each call. The repository it returns still depends on the
        // parent's mId.
        return new SimilarAdRepositoryFactory();
    }

    @Override
    public String gaPageName() {
        return "RelatedAdsList";
    }

    @Override
    protected Class getRepoClass() {
        return SimilarAdRepository.class;
    }

}
