/*
 * A vertical layout that shows a strip of similar ads with a "see more" link, and acts as the view
 * side of SimilarAdsPresenter. The view creates the presenter and passes it item clicks, loaded
 * ads and pause or resume calls. The presenter calls back through the interface methods to set up
 * the list, show or hide parts of the view, and open activities. While its window is visible, the
 * view is registered on the default EventBus, so it receives the sticky AdDetailsLoadedEvent on
 * the main thread.
 */
package com.ebay.app.recommendations.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.adDetails.activities.VipAdDetailsActivity;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.recommendations.activities.SimilarAdDetailsActivity;
import com.ebay.app.recommendations.activities.SimilarAdListActivity;
import com.ebay.app.recommendations.config.SimilarAdsConfig;
import com.ebay.app.recommendations.presenters.SimilarAdsPresenter;
import com.ebay.app.search.models.SearchParametersFactory;

import app.config4.AppConfig;

import app.ads.model2.AdDetailsLoadedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimilarAdsView extends LinearLayout implements BaseRecyclerViewAdapter.ItemClickListener, SimilarAdsPresenter.SimilarAdsViewInterface
{

    private RecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mItemDecoration;

    private TextView mSeeMoreTextView;
    private View mSeeMoreDivider;

    private SimilarAdsPresenter<SimilarAdsView> mPresenter;
    /**
     * Holds the last scroll state the listener saw. It starts at 0, which is SCROLL_STATE_IDLE, so
     * an idle report before any scrolling is not taken as a swipe.
     */
    private int mScrollState;

    public SimilarAdsView(Context context) {
        super(context);
        init(context);
    }

    public SimilarAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimilarAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here. Inflating with attachToRoot true makes the layout's
     * children children of this view, which findViewById below needs.
     */
    private void init(Context context)
    {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ad_details_similar_ads_view, this, true);

        mRecyclerView = findViewById(R.id.adRecyclerView);
        mRecyclerView.setHasFixedSize(false);

        mSeeMoreTextView = findViewById(R.id.seeMoreText);
        mSeeMoreDivider = findViewById(R.id.seeMoreDivider);

        // The view starts GONE and stays hidden until the presenter calls setVisible.
        setHidden();

        // The presenter is created only after every field is assigned, so any call back into this
        // view during init finds them set.
        mPresenter = new SimilarAdsPresenter<>(this);
        mPresenter.init();
    }

    //region BaseRecyclerViewAdapter.ItemClickListener

    @Override
    public void onItemClick(View view, int position) {
        // Only the position is passed on, and the presenter resolves which ad was tapped.
        mPresenter.onItemClick(position);
    }

    @Override
    public void onItemLongPressed(int position) {}

    public void onActionModeToggleClick(int position) {}

    public void onGenericActionClick(int action, View view) {}

    //endregion

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAdLoaded(AdDetailsLoadedEvent e)
    {
        // Sticky, so the event is still received when the Ad was loaded before registering.
        if(e.getAd() != null)
        {
            // Events without an ad are dropped, so the presenter only ever gets a non-null ad.
            mPresenter.onAdLoaded(e.getAd());
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE)
        {
            // EventBus throws if the same subscriber registers twice, and visibility can become
            // VISIBLE more than once.
            if (!eventBus.isRegistered(this))
            {
                eventBus.register(this);
            }
            // The presenter resumes only after registration, so the view is already subscribed
            // when it does.
            mPresenter.resume();
        }
        else
        {
            mPresenter.pause();
            eventBus.unregister(this);
        }
    }

    //region implement SimilarAdsViewInterface

    @Override
    public void disableNestedScrollingAfterAdapterIsSet()
    {
        // With nested scrolling off, the list does not pass its scroll events to a scrolling
        // parent.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }

    @Override
    public BaseRecyclerViewAdapter.ItemClickListener getItemInteractionListener()
    {
        return this;
    }

    @Override
    public void setAdapter(AdListRecyclerViewAdapter adapter)
    {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setHidden()
    {
        this.setVisibility(GONE);
    }

    @Override
    public void setRecyclerViewConfig(SimilarAdsConfig similarAdsConfig)
    {
        mRecyclerView.setItemAnimator(similarAdsConfig.getItemAnimator());
        mRecyclerView.setLayoutManager(similarAdsConfig.getLayoutManager());

        // The old decoration is removed first, so repeated config calls swap decorations instead
        // of stacking them.
        if(mItemDecoration != null)
        {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }

        mItemDecoration = similarAdsConfig.getItemDecoration();
        if(mItemDecoration != null)
        {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }

        // The four entries are read as left, top, right and bottom, and the array must hold at
        // least four of them.
        int[] padding = similarAdsConfig.getPadding();
        mRecyclerView.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    @Override
    public void setSeeMoreClickListener(OnClickListener onClickListener)
    {
        mSeeMoreTextView.setOnClickListener(onClickListener);
    }

    @Override
    public void setSeeMoreHidden()
    {
        mSeeMoreTextView.setVisibility(View.GONE);
        mSeeMoreDivider.setVisibility(View.GONE);
    }

    @Override
    public void setSeeMoreShown() {
        mSeeMoreTextView.setVisibility(View.VISIBLE);
        mSeeMoreDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSwipeListener(final SimilarAdsPresenter.SwipeListener swipeListener) {
        // This adds a listener and does not replace one, so each call adds another, and they all
        // share mScrollState.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // For a fling that goes from dragging (1) to settling (2) to idle (0), onSwipe
                // fires once, on the change from 2 to 0. A second idle report does nothing because
                // the stored state is already idle.
                if (swipeListener != null
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    swipeListener.onSwipe();
                }
                // The state is stored after the check, so the next call compares against this one.
                mScrollState = newState;
            }
        });
    }

    @Override
    public void setVisible()
    {
        this.setVisibility(VISIBLE);
    }

    @Override
    public boolean shouldShowSimilarAds()
    {
        // Similar ads are shown only inside VipAdDetailsActivity, and only if that activity allows
        // it. Any other or missing activity gives false.
        DrawerActivity activity = AppFormatUtils.getAppActivity(getContext());
        if(activity != null && activity instanceof VipAdDetailsActivity)
        {
            return ((VipAdDetailsActivity)activity).showSimilarAds();
        }

        return false;
    }

    @Override
    public void startDetailsActivity(Ad ad, int position)
    {
        Context context = getContext();

        // The details screen gets the ad id, its position in the list, search parameters built
        // from the ad and a source label, all wrapped under the "args" extra.
        Bundle b = new Bundle();
        b.putString("ID", ad.getId());
        b.putInt("position", position);
        b.putParcelable("search-parameters", SearchParametersFactory.getInstance().createSearchParameters(ad));
        b.putString("SourceStripe", "SimilarAdListFragment");
        Intent i = new Intent(context, SimilarAdDetailsActivity.class);
        i.putExtra("args", b);
        // When going up from details, the target is the configured home page.
        i.putExtra("ParentActivity", AppConfig.getInstance().getHomePageName());

        getContext().startActivity(i);
    }

    @Override
    public void startViewAllActivity(Ad ad)
    {
        Context context = getContext();

        // The "view all" list needs only the ad id.
        Bundle b = new Bundle();
        b.putString("ID", ad.getId());

        Intent i = new Intent(context, SimilarAdListActivity.class);
        i.putExtra("args", b);
        // Unlike the details screen, the list names SimilarAdDetailsActivity as its parent.
        i.putExtra("ParentActivity", SimilarAdDetailsActivity.class.getName());

        getContext().startActivity(i);
    }
    //endregion
}
