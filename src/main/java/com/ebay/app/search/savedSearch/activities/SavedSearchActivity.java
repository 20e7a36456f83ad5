/*
 * Drawer-hosted screen that shows the saved search list, logging a push-open event first when
 * launched with "fromAlert" set to true. Each resume clears the saved search store, then closes
 * the screen if the user is not logged in.
 */
package com.ebay.app.search.savedSearch.activities;

import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import app.login.LoginManager;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.search.savedSearch.fragments.SavedSearchListFragment;
import com.velderex.analytics.AnalyticsBuilder;

import savedsearch.notify.SavedSearchStore;

public class SavedSearchActivity extends DrawerActivity {

    @Override
    public Fragment getInitialFragment() {
        BaseBundle bundle = getArguments();
        // getBoolean defaults to false, so a missing key means no tracking.
        if (bundle != null && bundle.getBoolean("fromAlert", false)) {
            trackPushOpen();
        }
        return new SavedSearchListFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The store is cleared before the login check, so it is emptied even when the screen then
        // finishes.
        new SavedSearchStore().clearAll();
        if(!LoginManager.getInstance().isLoggedIn()){
            finish();
        }
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.saved_search_page_title);
    }

    private void trackPushOpen() {
        new AnalyticsBuilder()
                .setPageName("HomeSaved")
                .trackEvent("PushNotificationOpen");
    }
}
