/*
 * Screen that hosts the poster-contact form. The base activity places the fragment returned by
 * getInitialFragment in the content container. A back press then asks that fragment to record a
 * cancel when nothing was sent.
 */
package com.ebay.app.contactPoster.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.melmetec.MelmeTecFragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;

/**
 * Hosts MelmeTecFragment in the content container and hands it the activity's arguments.
 */
public class ContactPosterActivity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void notifyFragmentBack() {
        MelmeTecFragment melmeTecFragment = findContentFragment();
        if (melmeTecFragment != null) {
            melmeTecFragment.trackCancelIfNotSent();
        }
    }

    /**
     * Returns null when the content container holds no MelmeTecFragment.
     */
    private MelmeTecFragment findContentFragment() {
        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment instanceof MelmeTecFragment) {
                return (MelmeTecFragment) fragment;
            }
        }
        return null;
    }

    @Override
    protected boolean atTopLevelScreen() {
        // Reports that this screen is not a top-level one.
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.EmailPoster);
    }

    @Override
    protected Fragment getInitialFragment() {
        Fragment fragment = new MelmeTecFragment();
        // The fragment gets the same arguments the activity was started with.
        fragment.setArguments(getArguments());
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first; the fragment is found by container id afterwards and
        // is skipped if it is no longer there.
        super.onBackPressed();
        notifyFragmentBack();
    }

}
