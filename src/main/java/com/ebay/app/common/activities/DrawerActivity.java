package com.ebay.app.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.ShareDialogFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AdShareTextHelper;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base of the legacy screens that sit beside the app's navigation drawer. The drawer itself is the
 * home screen's (Compose); these screens have none of their own, so the left-drawer lock is only
 * recorded for the fragments that ask for it.
 * <p>
 * On create a screen gets its layout ({@link #getActivityLayoutResId()}), its app bar (the layout's
 * toolbar_actionbar Toolbar, titled with {@link #getActivityTitle()}, with an Up arrow unless it is
 * a top-level screen) and, on a fresh start, its {@link #getInitialFragment()} in the content view.
 */
public class DrawerActivity extends AppBaseActivity implements BaseFragment.HostInterface {

    private boolean leftDrawerLocked = false;

    /** False once a screen has passed its first showing (screens clear it themselves). */
    protected boolean mFirstPass = true;

    /** The layout's app bar toolbar, or null when the layout has none. */
    protected Toolbar mActionBarToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = getActivityLayoutResId();
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
        setupAppBarLayout();
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = getInitialFragment();
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, fragment, fragment.getClass().getName())
                        .commit();
            }
        }
    }

    /** Layout of the screen; 0 means none, the initial fragment then fills the screen. */
    protected int getActivityLayoutResId() {
        return 0;
    }

    /** Fragment shown when the screen starts, or null for none. */
    protected Fragment getInitialFragment() {
        return null;
    }

    /** Title of the app bar; null keeps the bar's current title. */
    protected String getActivityTitle() {
        return null;
    }

    /** A top-level screen shows no Up arrow; screens opened from another one override this. */
    protected boolean atTopLevelScreen() {
        return true;
    }

    protected boolean isHomeAsUpEnabled() {
        return !atTopLevelScreen();
    }

    protected boolean isHomeButtonEnabled() {
        return !atTopLevelScreen();
    }

    protected boolean isShowTitleEnabled() {
        return true;
    }

    /** True for the screens of the ad promotion (purchase) flow. */
    public boolean isPromoteActivity() {
        return false;
    }

    /** Finds the layout's toolbar and makes it the app bar. */
    protected void setupAppBarLayout() {
        mActionBarToolbar = findViewById(R.id.toolbar_actionbar);
        configureSupportActionBar();
    }

    protected void configureSupportActionBar() {
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
                actionBar.setHomeButtonEnabled(isHomeButtonEnabled());
                actionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());
                updateActionBarTitle();
            }
        }
    }

    protected void updateActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        String title = getActivityTitle();
        if (actionBar != null && title != null) {
            actionBar.setTitle(title);
        }
    }

    /** The Up arrow goes back, like the Back key. */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home && !atTopLevelScreen()) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    public void lockLeftDrawer() {
        leftDrawerLocked = true;
    }

    public void unlockLeftDrawer() {
        leftDrawerLocked = false;
    }

    /** Clears the fragment back stack and shows the given fragment instead. */
    public void replaceStack(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .replace(android.R.id.content, fragment, fragment.getClass().getName())
                .commit();
    }

    /** Shows the fragment in the content view; Back returns to the one it replaces. */
    @Override
    public void pushToStack(Fragment fragment) {
        String tag = fragment.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void popStack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void clearStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** Goes back to the fragment pushed under the given tag, which stays shown. */
    @Override
    public void clearStackToFragment(String fragmentTag) {
        getSupportFragmentManager().popBackStack(fragmentTag, 0);
    }

    /** Expands (or collapses) the screen's app bar, when its layout has one. */
    public void expandAppBar(boolean expanded) {
        AppBarLayout appBar = findAppBar(getRootView());
        if (appBar != null) {
            appBar.setExpanded(expanded);
        }
    }

    /**
     * Opens the share dialog for an ad: subject, text, short text, HTML and link of the ad go with
     * the share intent, and the share is tracked with the button position and content source.
     */
    protected void zalteRo(Ad ad, String shareButtonPosition, String contentSource) {
        if (ad == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.EmailSubjectTitle),
                getString(R.string.brand_name), ad.getTitle()));
        intent.putExtra(Intent.EXTRA_TEXT, AdShareTextHelper.shareText(ad));
        intent.putExtra("ShortShareText", AdShareTextHelper.shortShareText(ad));
        intent.putExtra("SHARE_FROM_KEY", true);
        intent.putExtra("sharedAdHtml", AdShareTextHelper.sharedAdHtml(ad));
        String adLink = AdShareTextHelper.sharedAdLink(ad);
        if (adLink != null && !adLink.trim().isEmpty()) {
            intent.putExtra("sharedAdLink", adLink);
        }
        intent.putExtra("adId", ad.getId());

        ShareDialogFragment dialog = ShareDialogFragment.newInstanceWithTracking(intent, getString(R.string.ShareThisAd),
                "ZalteRo", AdShareTextHelper.trackingBundle(ad, shareButtonPosition), contentSource, shareButtonPosition);
        dialog.show(this, getSupportFragmentManager(), dialog.getClass().getName());
    }

    public void showAppBar() {
        expandAppBar(true);
    }

    public void hideAppBar() {
        expandAppBar(false);
    }

    private static AppBarLayout findAppBar(View view) {
        if (view instanceof AppBarLayout) {
            return (AppBarLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AppBarLayout found = findAppBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
