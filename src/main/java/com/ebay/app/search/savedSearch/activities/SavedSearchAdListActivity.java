/*
 * Refine-capable screen that shows the ads of one saved search by handing its launch arguments to
 * SavedSearchAdListFragment. When opened from an alert it clears the saved search store and logs a
 * push-open event. The search menu item starts SearchActivity and names this class as its parent.
 */
package com.ebay.app.search.savedSearch.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.savedSearch.fragments.SavedSearchAdListFragment;
import com.velderex.analytics.AnalyticsBuilder;

import savedsearch.notify.SavedSearchStore;

import ui.refine.BaseRefineActivity;

public class SavedSearchAdListActivity extends BaseRefineActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.saved_search_page_title);
    }

    @Override
    public Fragment getInitialFragment() {
        SavedSearchAdListFragment savedSearchAdListFragment = new SavedSearchAdListFragment();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only the presence of the key is checked, so "fromAlert" set to false still counts as
            // an alert open.
            boolean fromAlert = bundle.containsKey("fromAlert");
            if (fromAlert) {
                new SavedSearchStore().clearAll();
                trackAlertOpen(bundle.getString("SavedSearchId"));
            }
            savedSearchAdListFragment.setArguments(bundle);
        } else {
            // Without arguments the activity finishes, but a fragment is still returned to the
            // caller.
            finish();
        }

        return savedSearchAdListFragment;
    }

    private void trackAlertOpen(String savedSearchId) {
        AnalyticsBuilder analytics = new AnalyticsBuilder()
                .setPageName("HomeSaved");
        // A null or empty id skips the alert label; for id 42 the label is "AlertID=42;".
        if(!TextUtils.isEmpty(savedSearchId)){
            analytics.setLabel("AlertID=" + savedSearchId + ";");
        }
        analytics.setLabel("SavedSearch");
        analytics.trackEvent("PushNotificationOpen");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            new AnalyticsBuilder()
                    .setDefaultPageName()
                    .trackEvent("SearchNewSearchClicked");
            Intent searchIntent = new Intent();
            searchIntent.setClass(this, SearchActivity.class);
            // The parent is passed as the fully qualified class name of this activity.
            searchIntent.putExtra("ParentActivity", getClass().getName());
            startActivity(searchIntent);
        }
        // super runs for every item, including the search item handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the action bar title on each resume, since the fragment can change the title
        // in its arguments.
        updateActionBarTitle();
    }
}
