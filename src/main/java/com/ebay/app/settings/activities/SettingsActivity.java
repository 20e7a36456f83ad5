/*
 * Settings screen built on the drawer activity base class. Its overrides supply the title, the
 * first fragment and a false top-level flag, and it keeps the most recent intent it received.
 */
package com.ebay.app.settings.activities;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;
import settings.ui.SettingsFragment;

public class SettingsActivity extends DrawerActivity {
  @Override
  protected boolean atTopLevelScreen() {
    return false;
  }
  
  @Override
  protected String getActivityTitle() {
    return getString(R.string.Settings);
  }
  
  @Override
  public Fragment getInitialFragment() {
    // Each call builds a new fragment instance and does not reuse an earlier one.
    return new SettingsFragment();
  }
  
  @Override
  public void onNewIntent(Intent paramIntent) {
    super.onNewIntent(paramIntent);
    // Runs after the superclass call. Without it, getIntent() would keep returning the intent that
    // first created the activity and not the one just delivered.
    setIntent(paramIntent);
  }
}
