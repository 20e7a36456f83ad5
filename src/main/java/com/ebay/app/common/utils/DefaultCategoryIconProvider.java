/*
 * Maps category ids to drawable resource ids and loads the mapped drawable, or a separate default
 * icon, through the application context. The shared instance comes from AppConfig.
 */
package com.ebay.app.common.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.config4.AppConfig;

import java.util.HashMap;

public class DefaultCategoryIconProvider extends HashMap<String, Integer> {
    /**
     * -1 means no default icon is set, and getDefaultIcon then returns null.
     */
    protected int mDefaultBrowseIconId = -1;

    public static DefaultCategoryIconProvider get() {
        return AppConfig.getInstance().getCategoryIconProvider();
    }

    public Drawable getIcon(String browseCategoryId) {
        if (containsKey(browseCategoryId))
            return ContextCompat.getDrawable(AppInstance2.getInstance(), get(browseCategoryId));

        return null;
    }

    public Drawable getDefaultIcon() {
        if (mDefaultBrowseIconId != -1) {
            return ContextCompat.getDrawable(AppInstance2.getInstance(), mDefaultBrowseIconId);
        }

        return null;
    }
}
