package com.ebay.app.about.activities;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;

import about.CopyrightFragment;

public class CopyrightActivity extends DrawerActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Copyright);
    }

    @Override
    public Fragment getInitialFragment() {
        return new CopyrightFragment();
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }
}
