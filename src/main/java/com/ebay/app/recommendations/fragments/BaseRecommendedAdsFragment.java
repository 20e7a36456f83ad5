/*
 * Base fragment for a stripe of ads recommended for one ad. While started, it listens on the
 * EventBus for loaded ad details and, while enabled, passes ads that carry no recommendation id to
 * the subclass's setAd. The repository is built lazily from mAd's id with the subclass's page size
 * and max page. The subclass's update listener is attached between onResume and onPause. A tapped
 * item is tracked and then opens the subclass's details activity with the source ad's id, the
 * tapped position and search parameters built from that ad.
 */
package com.ebay.app.recommendations.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepository;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.search.models.SearchParametersFactory;
import com.velderex.analytics.AnalyticsBuilder;

import app.config4.AppConfig;

import app.ads.model2.AdDetailsLoadedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment which handles the bulk of the logic surrounding the management of the recommendation repository
 * and displaying the returned lists in a nice recyclerview.
 */
public abstract class BaseRecommendedAdsFragment<T extends BaseRecommendedAdRepository> extends BaseFragment implements BaseRecyclerViewAdapter.ItemClickListener {
    /**
     * Starts false, so loaded-ad events are ignored until enable() is called.
     */
    protected boolean mEnabled;
    protected View mRootView;
    /**
     * Cached once built and never replaced, even if mAd later changes.
     */
    protected T mRecommendedAdRepository;
    /**
     * Must be non-null before a repository can be built and before onItemClick runs, since that
     * method reads mAd.getId() without a check.
     */
    protected Ad mAd;

    public void enable() {
        mEnabled = true;
    }

    public void disable() {
        mEnabled = false;
    }

    protected abstract void setAd(Ad ad);

    protected abstract int getPageSize();

    /**
     * By default the repository loads only a single page.
     */
    protected int getMaxPage() {
        return 1;
    }

    protected abstract BaseRecommendedAdRepositoryFactory<T> getRepositoryFactory();

    protected abstract AdRepository2.AdRepositoryListener getRecommendedAdRepositoryUpdateListener();

    protected abstract int getMaxRelatedAdsInStripe();

    protected T getRecommendedAdRepository() {
        // Returns null while no ad is known. The first call after mAd is set creates the
        // repository and configures it once.
        if (mRecommendedAdRepository == null && mAd != null) {
            BaseRecommendedAdRepositoryFactory<T> factory = getRepositoryFactory();
            mRecommendedAdRepository = factory.getRepository(mAd.getId());
            mRecommendedAdRepository.setPageSize(getPageSize());
            mRecommendedAdRepository.setMaxPage(getMaxPage());
        }
        return mRecommendedAdRepository;
    }

    protected abstract Class<? extends Activity> getDetailsActivityClass();

    protected abstract Class<?> getViewAllClass();

    protected abstract String getClickEvent();

    protected abstract String getShownEvent();

    protected abstract String getTitle();

    protected abstract String getSwipeGaEvent();

    protected abstract String getViewAllEvent();

    protected boolean showViewAll() {
        return false;
    }

    public void onGenericActionClick(int position, View v) {

    }


    @Override
    public final void onItemClick(View view, int position) {
        final AnalyticsBuilder mAnalytics = new AnalyticsBuilder();
        mAnalytics.setDefaultPageName().setLabel("position=" + (position + 1)).trackEvent(getClickEvent());
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached; in that case the click is only
        // tracked and no screen opens.
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ID", mAd.getId());
            bundle.putInt("position", position);
            // The search parameters are derived from the source ad, not from the tapped
            // recommendation. The tapped item is identified only by its position.
            bundle.putParcelable("search-parameters", SearchParametersFactory.getInstance().createSearchParameters(mAd));
            Intent intent = new Intent(getActivity(), getDetailsActivityClass());
            intent.putExtra("args", bundle);
            intent.putExtra("ParentActivity", AppConfig.getInstance().getHomePageName());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onItemLongPressed(int adapterPosition) {

    }

    public void onActionModeToggleClick(int adapterPosition) {
    }


    /**
     * Listen to when the ad is loaded
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdDetailsLoadedEvent adLoadedEvent) {
        // Events that arrive while disabled are dropped, not queued.
        if (mEnabled) {
            Ad ad = adLoadedEvent.getAd();
            // Ads that carry a recommendation id are skipped, as are null ads, so only ads without
            // one reach setAd.
            if (ad != null && ad.getRecommendationId() == null) {
                setAd(ad);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop so that events are delivered only while the fragment
        // is started. greenrobot's EventBus throws if the same subscriber is registered twice
        // without unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    public void onPause() {
        // This call can itself create the repository if mAd is set but nothing has been built yet.
        // With no ad there is nothing to detach.
        if (getRecommendedAdRepository() != null) {
            getRecommendedAdRepository().removeAdUpdatedListener(getRecommendedAdRepositoryUpdateListener());
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached only if an ad is already known at resume time. An ad set later
        // gets no listener from this method until the next resume.
        if (getRecommendedAdRepository() != null) {
            getRecommendedAdRepository().addAdUpdatedListener(getRecommendedAdRepositoryUpdateListener());
        }
    }

    protected void showRootView() {
        // mRootView must have been assigned by the subclass. The view is shown, and the shown
        // event tracked, each time this runs while the fragment is added.
        if (isAdded()) {
            mRootView.setVisibility(View.VISIBLE);
            AnalyticsBuilder mAnalytics = new AnalyticsBuilder();
            mAnalytics.setDefaultPageName().trackEvent(getShownEvent());
        }
    }
}
