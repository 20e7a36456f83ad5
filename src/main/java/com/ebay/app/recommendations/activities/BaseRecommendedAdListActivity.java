package com.ebay.app.recommendations.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.recommendations.fragments.BaseRecommendedAdListFragment;

/**
 * This is the base of recommended ad list activities. Subclasses should override
 * {@link #getRecommendedAdListFragment()}
 * to return the appropriate fragment that should be launched.
 */
public abstract class BaseRecommendedAdListActivity extends DrawerActivity {

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.recommended_ad_list_activity;
    }

    @Override
    public Fragment getInitialFragment() {
        // The activity's arguments replace the fragment's only when present. Otherwise the
        // fragment keeps whatever arguments it was created with.
        BaseRecommendedAdListFragment recommendedSearchFragment = getRecommendedAdListFragment();
        Bundle args = getArguments();
        if (args != null) {
            recommendedSearchFragment.setArguments(args);
        }
        return recommendedSearchFragment;
    }

    /**
     * This should be overridden by subclasses that need to launch a specific type of fragment.
     *
     * @return The recommended ad list fragment that should be shown for this activity.
     */
    protected abstract BaseRecommendedAdListFragment getRecommendedAdListFragment();
}
