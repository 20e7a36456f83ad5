/*
 * Promotion screen whose back navigation pops a stacked fragment if one exists, and otherwise goes
 * to the parent activity rather than finishing.
 */
package com.ebay.app.quaveRia.activities;

import com.ebay.app.R;

public class BumpUpActivity extends QuaveRiaActivity
{
    @Override
    public void onBackNavigation()
    {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
        {
            popStack();
        }
        else
        {
            goToParentActivity();
        }
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.Promote);
    }
}
