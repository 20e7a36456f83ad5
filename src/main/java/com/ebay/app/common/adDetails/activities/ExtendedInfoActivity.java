/*
 * Hosts an ExtendedInfoFragment for one extended-info entry of an ad. createIntent packs the entry
 * and the ad into a nested bundle, and getInitialFragment hands the activity's arguments on to the
 * fragment.
 */
package com.ebay.app.common.adDetails.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.ExtendedInfoFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.utils.AppContextProvider;

public class ExtendedInfoActivity extends BaseActivity {

    /**
     * Both parcelables go into a bundle stored under the "args" extra. The intent is built on the
     * application context, so no activity is needed to create it.
     */
    public static Intent createIntent(ExtendedInfo extendedInfo, Ad ad) {
        Bundle extendedArgs = new Bundle();
        extendedArgs.putParcelable("extended_info", extendedInfo);
        extendedArgs.putParcelable("ad", ad);

        Intent i = new Intent(AppContextProvider.getContext(), ExtendedInfoActivity.class);
        i.putExtra("args", extendedArgs);
        return i;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.extended_info_activity;
    }

    @Override
    protected Fragment getInitialFragment() {
        Fragment initialFragment = new ExtendedInfoFragment();

        // The fragment gets arguments only when the activity has some, and is otherwise created
        // without any.
        if (getArguments() != null) {
            initialFragment.setArguments(getArguments());
        }

        return initialFragment;
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar title is refreshed after the base onResume on every return to the
        // foreground.
        updateActionBarTitle();
    }
}
