/*
 * Drawer entry for favourites with a numeric badge. Its icon is resolved from the launching
 * activity's theme when it is built. The gate is fetched once from the dependency container, and
 * getItemClass reads it on each call to choose between the two watchlist activities.
 */
package com.ebay.app.common.models;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

import com.ebay.app.R;
import com.ebay.app.domain.watchlist.meteor.WatchlistMeteorActivity;
import com.ebay.app.domain.watchlist.ui.views.WatchlistActivity;

import app.config5.BaseConfig;

import org.koin.java.KoinJavaComponent;

import kf.gate.NewWatchlistGate;

public class FavoritesDrawerMenuItem extends DrawerMenuItem {

    private final NewWatchlistGate watchlistFeatureFlags;
    
    public FavoritesDrawerMenuItem(Activity activity) {
        super(WatchlistActivity.class, R.string.Favorites, 0, BadgeType.NUMERIC, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
        mModuleActionManager = BaseConfig.getDefault().createProvider();
        mDrawable = getFavoritesIcon(activity);
        watchlistFeatureFlags = KoinJavaComponent.get(NewWatchlistGate.class);
    }

    /**
     * If the theme does not define the attribute, the fresh TypedValue keeps a resourceId of 0.
     */
    private int getFavoritesIcon(Activity activity) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(R.attr.favoritesIconDrawer, typedValue, true);
        return typedValue.resourceId;
    }

    @Override
    public Class<?> getItemClass() {
        // The gate is checked on every call, so a flag change takes effect without rebuilding the
        // item.
        if (watchlistFeatureFlags.isNewWatchlistEnabled()) {
            return WatchlistMeteorActivity.class;
        } else {
            return super.getItemClass();
        }
    }

}
