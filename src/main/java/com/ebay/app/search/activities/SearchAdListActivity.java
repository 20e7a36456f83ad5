/*
 * Shows the ad list for a search, hosting a SearchAdListFragment that receives the activity's
 * extras bundle. After init, and again on create when the "saveSearchReminder" argument is set, it
 * may show a save-search tooltip. When that tooltip is not on screen, it posts a sticky reminder
 * event instead. On create it can also open the right drawer, reports the opening to the shortcut
 * handler and checks location settings.
 */
package com.ebay.app.search.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.shortcuts.EcgShortcuts;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.GeoLocator;
import com.ebay.app.common.widgets.RightDrawerInterface;

import ui.refine.BaseAdListActivity;
import savesearch.SaveSearchReminderShowEvent;
import adpictures.AdPictureManager;
import search.suggest.SaveSearchTooltip;
import app.search.fragments.SearchAdListFragment;

public class SearchAdListActivity extends BaseAdListActivity {
    @Override
    protected void onPostInit() {
        super.onPostInit();
        showSaveSearchTooltipIfNeeded();
    }

    private void showSaveSearchTooltipIfNeeded() {
        // Subclasses can switch the tooltip off by overriding isSaveSearchTooltipEnabled.
        if (isSaveSearchTooltipEnabled()) {
            SaveSearchTooltip saveSearchtooltip = new SaveSearchTooltip();
            if (saveSearchtooltip.shouldShow(searchParameters)) {
                saveSearchtooltip.show();
                View mTooltip = findViewById(R.id.save_search_tooltip);
                // Post the reminder when the tooltip is missing or not visible
                if (mTooltip == null || mTooltip.getVisibility() != View.VISIBLE) {
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new SaveSearchReminderShowEvent());
                }
            }
        }
    }

    protected boolean isSaveSearchTooltipEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Search);
    }

    @Override
    protected Fragment getInitialFragment() {
        Bundle bundle = getExtrasBundle();
        Fragment fragment = new SearchAdListFragment();
        fragment.setArguments(bundle);
        // Ad pictures are reset for the current search parameters before the list fragment is
        // handed back.
        AdPictureManager.getInstance().resetAdPictures(searchParameters);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Missing arguments or a missing key both count as false, so neither the tooltip nor the
        // drawer opens by default.
        if (bundle != null && getArguments().getBoolean("saveSearchReminder", false)) {
            showSaveSearchTooltipIfNeeded();
        }

        if (bundle != null && getArguments().getBoolean("openRalvoLia", false)) {
            openRightDrawer(RightDrawerInterface.RightDrawerOpenMethod.TOP_TOOLBAR_REFINE_BUTTON);
        }

        EcgShortcuts.getInstance(AppInstance.getInstance()).onShortcutOpened(getArguments());
        // Location settings are checked with a no-op callback, so this screen ignores the outcome.
        GeoLocator.getInstance().checkSettingsBlocking(this, new GeoLocator.NoOpLocationCallback(), false, false);
    }
}
