/*
 * Shows an ad's pictures full screen in a PictureZoomFragment, with a contact view switched to
 * gallery mode and an optional share action. A caller builds the launch intent with newIntent,
 * which nests every extra in one bundle under "args". onCreate reads the ad back out of that
 * bundle, and the base class's arguments are handed on to the fragment. The share item starts
 * hidden when the menu is inflated. onPrepareOptionsMenu shows it only if the ad is loaded, active
 * and shareable.
 */
package com.ebay.app.common.adDetails.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.adDetails.views.AdDetailsContactView;
import com.ebay.app.common.fragments.PictureZoomFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance2;

public class ZoomImageActivity extends DrawerActivity {
    protected MenuItem shareMenuItem;
    protected Ad ad;

    /**
     * The ad, grid position, search query, category, location and analytics page name all travel
     * inside the nested "args" bundle, and onCreate relies on that nesting to find "currentAd".
     */
    public static Intent newIntent(Activity activity, Ad ad, String query, String category, String location, int position, String gaPageName) {
        Bundle b = new Bundle();
        b.putParcelable("currentAd", ad);
        b.putInt("position", position);
        b.putString("q", query);
        b.putString("categoryId", category);
        b.putString("locationId", location);
        b.putString("gaPageName", gaPageName);
        Intent i = new Intent(AppInstance2.getInstance(), ZoomImageActivity.class);
        i.putExtra("args", b);
        return i;
    }

    public String getGaPageName() {
        Bundle b = getArguments();
        return b.getString("gaPageName");
    }

    /**
     * Both menu checks pass through here, so a null ad or an inactive ad hides the share item
     * whatever its share flag says.
     */
    private boolean showAnyMenuItems() {
        return ad != null && ad.isActive();
    }

    private boolean showShareMenuItem() {
        return showAnyMenuItems() && ad.canBeShared();
    }

    private void updateMenuItems() {
        // The item stays null until onCreateOptionsMenu has run, and also when the menu resource
        // has no share entry.
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(showShareMenuItem());
        }
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected void configureSupportActionBar() {
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
                ab.setHomeButtonEnabled(isHomeButtonEnabled());
                ab.setDisplayShowTitleEnabled(isShowTitleEnabled());
                updateActionBarTitle();
            }
        }
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.zoom_image_activity;
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    protected Fragment getInitialFragment() {
        Fragment fragment = new PictureZoomFragment();

        // When the base class has no arguments, the fragment is created with none rather than with
        // an empty bundle.
        Bundle args = getArguments();
        if (args != null)
            fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        Bundle event = b.getBundle("args");
        // The ad is read after super.onCreate, so later menu preparation can see it when deciding
        // whether to show share.
        ad = event.getParcelable("currentAd");
        AdDetailsContactView contactView = findViewById(R.id.ad_details_contact_view);
        contactView.setGalleryMode(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.zoom_image_menu, menu);
        shareMenuItem = menu.findItem(R.id.action_share);
        if (shareMenuItem != null) {
            // Kept hidden here because onPrepareOptionsMenu decides the real visibility from the
            // ad.
            shareMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            zalteRo(ad, "", "VIPGallery");
        }
        // The base handler runs for every item, including share, after the share call above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateMenuItems();
        // Returning true keeps the menu displayed; the base implementation is not called.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the title each time the screen returns to the foreground, not only when the
        // action bar is first configured.
        updateActionBarTitle();
    }
}
