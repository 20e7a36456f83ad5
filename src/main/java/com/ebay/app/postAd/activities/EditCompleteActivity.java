/*
 * Drawer-hosted screen shown after an ad edit, with no initial fragment, an edit title and back
 * handled as up navigation.
 */
package com.ebay.app.postAd.activities;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import com.ebay.app.common.activities.DrawerActivity;
import com.velderex.uicomponents.R;

public class EditCompleteActivity extends DrawerActivity {

    @Override
    public Fragment getInitialFragment() {
        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Edit);
    }

    @Override
    public boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public void onBackPressed(){
        // Back goes up to the parent activity from NavUtils, not to the previous entry in the back
        // stack.
        NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
    }
}
