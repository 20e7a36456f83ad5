/*
 * Base list fragment that inflates a layout containing a RecyclerView, a swipe-refresh layout and
 * a ViewStub for an empty state, with subclasses supplying the layout manager and the empty-state
 * layout. onCreateView wires the RecyclerView to mRecyclerAdapter, which the subclass must have
 * created before this point, and then sets up the stub. showEmptyState and hideEmptyState swap
 * visibility between the list and the lazily inflated empty view. Every progress-bar show and hide
 * also invalidates the options menu, so menu items can follow the loading state.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.Refreshable;
import com.ebay.app.common.fragments.BaseListFragment;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter;

import ui.decoration.DividerItemDecoration;

/**
 * An abstract fragment for displaying search results.
 * The fragment has two states: the "no searches" state and the "results" state.
 *
 * @param <SearchType> The type of search results to display.
 */
public abstract class SearchListFragment<SearchType> extends BaseListFragment<SearchListRecyclerViewAdapter<SearchType>> implements Refreshable, ActionMode.Callback, SwipeRefreshLayout.OnRefreshListener, BaseRecyclerViewAdapter.AdapterFactory {
    /**
     * Replaced by the empty-state layout the first time showEmptyState inflates it.
     */
    protected ViewStub noSearchesStub;
    /**
     * Stays null until the stub is inflated, which is why hideEmptyState checks it.
     */
    protected View noSearchesView;
    /**
     * Holds the last clicked position, recorded by onClick here.
     */
    protected int selectedPosition;
    protected View rootView;

    /**
     * Used both as the stub's layout resource and as the id of the view it inflates.
     */
    protected abstract int getLayoutResId();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * Swipe to refresh is enabled for search lists.
     */
    @Override
    protected boolean allowSwipeRefresh() {
        return true;
    }

    /**
     * Default to do nothing.
     * Override if you want to load more in some situations.
     */
    @Override
    public void refresh() {
    }

    /**
     * Override so the options menu can be updated.
     */
    @Override
    public void hideBlockingProgressBar() {
        super.hideBlockingProgressBar();
        refreshOptionsMenu();
    }

    /**
     * Override so the options menu can be updated.
     */
    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
        refreshOptionsMenu();
    }

    protected void refreshOptionsMenu() {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            // Invalidating makes the activity prepare its options menu again; nothing happens
            // while the fragment is detached.
            activity.supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onClick(int position) {
        selectedPosition = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_list, container, false);
        // setupRecyclerView attaches mRecyclerAdapter, so the adapter has to exist before
        // onCreateView runs.
        setupRecyclerView();
        setupNoSearchesStub();
        return rootView;
    }

    protected void showEmptyState() {
        // Guards against being called before the view has been created.
        if (mRecyclerView == null) return;
        mRecyclerView.setVisibility(View.GONE);

        // The stub can be found only until it is inflated, because inflating replaces it in the
        // tree, so inflate runs at most once and later calls reuse noSearchesView.
        if (rootView.findViewById(R.id.noSearchesStub) != null) {
            noSearchesView = noSearchesStub.inflate();
        }

        noSearchesView.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyState() {
        if(mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
            if (noSearchesView != null) {
                noSearchesView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setupRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.searchRecyclerView);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(getLayoutManager());
        // The divider is one density-independent pixel converted to pixels for this device.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_light_background), UiUtils.dpToPxFromContext(getContext(), 1)));
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    protected void setupSwipeRefreshLayout() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.searchListSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Swipe refresh is turned on or off by allowSwipeRefresh, which returns true in this
        // class.
        enableSwipeRefreshLayout(allowSwipeRefresh());
    }

    private void setupNoSearchesStub() {
        noSearchesStub = (ViewStub) rootView.findViewById(R.id.noSearchesStub);
        // The inflated empty view takes the same id as its layout resource.
        noSearchesStub.setInflatedId(getLayoutResId());
        noSearchesStub.setLayoutResource(getLayoutResId());
    }

    /**
     * Override so the options menu can be updated.
     */
    @Override
    public void showBlockingProgressBar() {
        super.showBlockingProgressBar();
        refreshOptionsMenu();
    }

    /**
     * Override so the options menu can be updated.
     */
    @Override
    public void showProgressBar() {
        super.showProgressBar();
        refreshOptionsMenu();
    }
}
