/*
 * Hosts a single AddressLocationFragment, titling the screen from an optional "title" argument and
 * giving the fragment the activity's own arguments.
 */
package com.ebay.app.search.activities;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.SingleFragmentActivity;

import location.AddressLocationFragment;

public class ViewAddressLocationActivity extends SingleFragmentActivity {

    AddressLocationFragment fragment;

    @Override
    protected String getActivityTitle() {
        // With no "title" argument, the localized Location string is used.
        return getArguments().getString("title", getString(R.string.Location));
    }

    @Override
    public void updateDrawerIndicator() {

    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected Fragment getInitialFragment() {
        fragment = new AddressLocationFragment();
        // The fragment receives the same arguments bundle the activity was given.
        fragment.setArguments(getArguments());
        return fragment;
    }

    /**
     * The up button goes back, unless the activity was opened from a deep link.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When the deep-link extra is present, this case falls through to the superclass
                // handler instead of going back.
                if (!getIntent().hasExtra("com.ebay.app.DeepLink")){
                    onBackPressed();
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }
}
