/*
 * Reads and writes the categories and locations ETags in the private "EbayPrefs"
 * SharedPreferences, keying each by its name plus the current default locale, so every locale
 * keeps its own pair.
 */
package com.ebay.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Class for handling ETAG values for each locale
 */
public class ETagPreferences {

    private static final String ETAG_PREFS_NAME = "EbayPrefs";
    private static final String CATEGORIES_ETAG_PREF = "categoriesETag";
    private static final String LOCATIONS_ETAG_PREF = "locationsETag";

    public String getCategoriesETag(){
        return getStoredValue(CATEGORIES_ETAG_PREF);
    }

    public String getLocationsETag(){
        return getStoredValue(LOCATIONS_ETAG_PREF);
    }

    public void setCategoriesETag(String eTag) {
        putPreference(CATEGORIES_ETAG_PREF, eTag);
    }

    public void setLocationsETag(String eTag) {
        putPreference(LOCATIONS_ETAG_PREF, eTag);
    }

    private String getStoredValue(String key) {
        // Appending the default locale's text, e.g. "categoriesETagen_US", makes a locale change
        // read a different entry; a missing one reads as empty.
        key += Locale.getDefault().toString();
        return AppInstance2.getInstance().getSharedPreferences(ETAG_PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    private void putPreference(String key, String value) {
        key += Locale.getDefault().toString();
        SharedPreferences.Editor editor = AppInstance2.getInstance().getSharedPreferences(ETAG_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // A null value removes the key; apply writes asynchronously.
        if (value == null) {
            editor.remove(key);
        }
        else {
            editor.putString(key, value);
        }
        editor.apply();
    }

}
