/*
 * Presenter that drives a similar-ads section through SimilarAdsViewInterface. An ad is accepted
 * only if the view allows the section, the ad has a "similar-items" link and it has no
 * recommendation id. Otherwise the view is hidden. The first accepted ad creates a repository (10
 * ads per page, 1 page), blacklists the ad in it, subscribes to deliveries, and builds the config
 * and adapter. A non-empty delivery shows the view and toggles "see more"; an empty one hides the
 * view and posts NoSimilarAdsEvent. resume, pause and destroy follow the host's lifecycle, and
 * init wires the swipe and see-more listeners.
 */
package com.ebay.app.recommendations.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import analytics.AnalyticsBuilderFactory;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.RepositoryAdListAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.recommendations.config.SimilarAdsConfig;
import com.ebay.app.recommendations.config.SimilarAdsConfigFactory;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;
import com.velderex.analytics.AnalyticsBuilder;

import events.NoSimilarAdsEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SimilarAdsPresenter<T extends SimilarAdsPresenter.SimilarAdsViewInterface> {

    private static final int PAGE_SIZE = 10;
    private static final int MAX_PAGE = 1;

    private T mView;
    private RepositoryAdListAdapter mAdapter;

    private SimilarAdRepositoryFactory mRepositoryFactory;
    private SimilarAdsConfigFactory mConfigFactory;
    private AnalyticsBuilderFactory mAnalyticsBuilderFactory;

    private Ad mAd;
    private AdRepository2 mRepository;
    private SimilarAdsConfig mRecyclerViewConfig;

    public SimilarAdsPresenter(@NonNull T view) {
        this(view,
                new SimilarAdRepositoryFactory(),
                new SimilarAdsConfigFactory(),
                new AnalyticsBuilderFactory());
    }

    /**
     * Package-private so that the repository factory, config factory and analytics factory can be
     * injected. The public constructor uses the default ones.
     */
    SimilarAdsPresenter(
            @NonNull T view,
            SimilarAdRepositoryFactory repositoryFactory,
            SimilarAdsConfigFactory configFactory,
            AnalyticsBuilderFactory analyticsBuilderFactory) {
        mView = view;
        mRepositoryFactory = repositoryFactory;
        mConfigFactory = configFactory;
        mAnalyticsBuilderFactory = analyticsBuilderFactory;
    }

    public void onAdLoaded(@NonNull Ad ad) {
        if (mView.shouldShowSimilarAds() && adIsValid(ad)) {
            setAd(ad);
        } else {
            mView.setHidden();
        }
    }

    private boolean adIsValid(@NonNull Ad ad) {
        // TextUtils.isEmpty treats both null and "" as having no recommendation id.
        return ad.getLinks().containsKey(SIMILAR_ITEMS_LINK_KEY) && TextUtils.isEmpty(ad.getRecommendationId());
    }

    private void setAd(@NonNull Ad ad) {
        // The first call creates the repository from this ad's id. Later calls return the same
        // repository whatever ad is passed.
        AdRepository2 repository = getRepository(ad);

        // mAd == null means only the first accepted ad is bound. Any later ad is ignored, and its
        // listener and adapter are not set up again.
        if (repository != null && mAd == null) {
            mAd = ad;
            mRepository.blackList(mAd);
            repository.addAdUpdatedListener(mAdRepositoryUpdateListener);
            // The config is built once and reused, so it stays tied to the first repository.
            if (mRecyclerViewConfig == null) {
                mRecyclerViewConfig = mConfigFactory.getConfig(mView.getContext(), repository);
            }
            mAdapter = mRecyclerViewConfig.getAdapter(mView.getItemInteractionListener());
            mView.setRecyclerViewConfig(mRecyclerViewConfig);
            mView.setAdapter(mAdapter);

            // Called only after setAdapter, as the view method's contract names.
            mView.disableNestedScrollingAfterAdapterIsSet();

            // The adapter is resumed right away because setAd can run after resume(), which would
            // have found no adapter yet.
            mAdapter.resume();
        }
    }

    private AdRepository2 getRepository(Ad ad) {
        // Returns null until a non-null ad arrives. After that the repository is fixed to the
        // first ad's id.
        if (mRepository == null && ad != null) {
            mRepository = mRepositoryFactory.getRepository(ad.getId());
            mRepository.setPageSize(PAGE_SIZE);
            mRepository.setMaxPage(MAX_PAGE);
        }
        return mRepository;
    }

    public void init() {
        setSwipeListener();
        setSeeMoreClickListener();
    }

    private void setSeeMoreClickListener() {
        mView.setSeeMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalyticsBuilderFactory.create().setDefaultPageName().trackEvent("RelatedItemViewMore");
                // If no ad has been accepted yet, mAd is null and is passed to the view as is.
                mView.startViewAllActivity(mAd);
            }
        });
    }

    private void setSwipeListener() {
        mView.setSwipeListener(new SwipeListener() {
            @Override
            public void onSwipe() {
                // A swipe is tracked only once a config exists and reports swipe support.
                if(mRecyclerViewConfig != null && mRecyclerViewConfig.supportsSwipe()){
                    AnalyticsBuilder mAnalytics = mAnalyticsBuilderFactory.create();
                    mAnalytics.setDefaultPageName().trackEvent("RelatedItemSwipe");
                }
            }
        });
    }

    public void onItemClick(int position) {
        final AnalyticsBuilder mAnalytics = mAnalyticsBuilderFactory.create();
        // One-based label: position 2 is sent as "position=3".
        mAnalytics.setDefaultPageName().setLabel("position=" + (position + 1)).trackEvent("RelatedItemClick");
        mView.startDetailsActivity(mAd, position);
    }

    public void resume() {
        // The null checks let resume() and pause() run safely before any ad has been bound.
        // Setting the listener up in setAd covers the case where the first resume came before the
        // ad.
        if (mRepository != null) {
            mRepository.addAdUpdatedListener(mAdRepositoryUpdateListener);
        }
        if (mAdapter != null) {
            mAdapter.resume();
        }
    }

    public void pause() {
        if (mAdapter != null) {
            mAdapter.pause();
        }
        if (mRepository != null) {
            mRepository.removeAdUpdatedListener(mAdRepositoryUpdateListener);
        }
    }

    public void destroy() {
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }

    /**
     * Only list deliveries are handled. Other repository callbacks keep the adapter's default
     * behavior.
     */
    private final AdRepository2.AdRepositoryListener.AdRepositoryListenerAdapter mAdRepositoryUpdateListener = new AdRepository2.AdRepositoryListener.AdRepositoryListenerAdapter() {
        @Override
        public void onDeliverAdsList(List<Ad> adList, boolean isPaging) {
            similarAdsDelivered(adList);
        }
    };

    private void similarAdsDelivered(List<Ad> adMoreList) {
        // The isPaging flag is ignored. Each delivery decides visibility from its own list alone.
        if (adMoreList.size() > 0) {
            mView.setVisible();
            showSeeMoreIfNecessary();
        } else {
            mView.setHidden();
            // Posted on the default EventBus only when the view is hidden.
            EventBus.getDefault().post(new NoSimilarAdsEvent());
        }
    }

    private void showSeeMoreIfNecessary() {
        // "See more" appears only when the repository holds strictly more ads than the config
        // shows. For example, with a maximum of 4 and 10 ads held it is shown, while with exactly
        // 4 it stays hidden.
        if (getRepository(mAd) != null && mRecyclerViewConfig != null &&
                getRepository(mAd).getCurrentSize() > mRecyclerViewConfig.getMaxAdsToDisplay()) {
            mView.setSeeMoreShown();
        } else {
            mView.setSeeMoreHidden();
        }
    }

    /**
     * Key looked up in the ad's links map. An ad without it never gets a similar-ads section.
     */
    static final String SIMILAR_ITEMS_LINK_KEY = "similar-items";

    /**
     * View side of the presenter, which handles visibility, the adapter and config, the listeners
     * and navigation.
     */
    public interface SimilarAdsViewInterface {

        boolean shouldShowSimilarAds();

        void startDetailsActivity(Ad ad, int position);

        void startViewAllActivity(Ad ad);

        void setRecyclerViewConfig(SimilarAdsConfig config);

        void setAdapter(AdListRecyclerViewAdapter adapter);

        void setVisible();

        void setSwipeListener(SwipeListener listener);

        Context getContext();

        BaseRecyclerViewAdapter.ItemClickListener getItemInteractionListener();

        void disableNestedScrollingAfterAdapterIsSet();

        void setSeeMoreClickListener(View.OnClickListener listener);

        void setSeeMoreShown();

        void setSeeMoreHidden();

        void setHidden();
    }

    public interface SwipeListener{
        void onSwipe();
    }
}
