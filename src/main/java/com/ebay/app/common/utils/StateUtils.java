/*
 * Reads and writes app preferences and small pieces of saved state in SharedPreferences. Most
 * values live in one private preferences file, search keyword history in its own file, and the
 * notification-unsubscribe flag in the login data file. Flags and numbers are stored directly and
 * id lists as comma-joined strings. The thumbnail map and recent locations are stored as Gson JSON
 * that each update reads, modifies and writes back whole. Getters return a default when a key is
 * absent, and most writes use apply(), so they reach disk asynchronously.
 */
package com.ebay.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config4.AppConfig;

import logging.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import androidx.core.util.Pair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateUtils {
    private static final String TAG = Logger.tagFor(StateUtils.class);

    private static final String PERSISTENT_DATA_KEY = "EbayPrefs";
    private static final String PERSISTENT_LOGIN_DATA = "LoginData";
    private static final String EBAY_SEARCH_KEYWORDS_PREFS = "EbaySearchKeywordsPrefs";
    private static final String EBAY_SEARCH_KEYWORDS_KEY = "EcgSearchKeywords";
    /**
     * Cap on stored search keywords; trimSearchKeywords enforces it after each append.
     */
    private static final int MAX_SAVE_KEYWORDS_COUNT = 15;
    /**
     * Cap on the newest-first list kept by addRecentLocation.
     */
    private static final int MAX_RECENT_LOCATIONS = 5;
    private static final String SAVED_SEARCH_THUMBNAILS = "savedSearchThumbnails";
    private static final String RECENT_LOCATIONS = "recentLocations";
    private static final String RECENT_ADSENSE_QUERY = "RecentAdSenseQueryString";
    private static final String RECENT_ADSENSE_TIME_STAMP = "RecentAdSenseQueryTimeStamp";
    private static final String RECENT_ADSENSE_QUERY_CHANGED = "RecentAdSenseQueryChanged";
    private static final String KEY_ENABLE_ALGOLIA_PROD_INDEX = "enableAlgoliaProdIndex";
    private static final String KEY_DISABLE_LEAK_CANARY = "disableLeakCanary";
    private static final String KEY_BADGE_RATING = "badgeRating";
    private static final String KEY_SEND_ADOBE_LOGS_TO_CONSOLE = "sendAdobeLogsToConsole";
    private static final String KEY_SEND_PUSH_PAYLOAD_TO_QA_CHANNEL = "sendPushPayloadToQAChannel";
    private static final String KEY_SKIP_LOGIN_SELECTION = "skipLoginSelection";
    private static final String KEY_USE_ALTERNATE_HOST = "useAlternateHost";
    private static final String KEY_LOGAPI_CHECK = "logApiCheck";
    private static final String KEY_POST_AD_LOCATION_ID = "postAdLocationId";
    private static final String KEY_SEARCH_CATEGORY_ID = "searchCategoryId";
    private static final String KEY_SEARCH_DISTANCE = "searchDistance";
    private static final String KEY_SEARCH_LOCATION_ID = "searchLocationId";
    private static final String KEY_USE_GPS_ON_HOME_FEED = "useGpsLocationOnHomeFeed";
    private static final String KEY_LOGOUT_USERIDS = "logoutUserIds";
    private static final String KEY_GOOGLE_PLAY_CHECK = "googlePlayCheck";
    private static final String KEY_SHOW_ANALYTICS_OVERLAY = "showAnalyticsOverlay";
    private static final String KEY_SRP_AD_LIST_DEBUG = "srpAdListDebug";
    private static final String SAVED_STATUS_BAR_HEIGHT_KEY = "savedStatusBarHeight";
    private static final String DEVICE_YEAR_CLASS = "deviceYearClass";
    private static final String SAVED_SEARCH_SEEN_KEY = "savedSearchSeen";
    private static final String USE_PHONE_CONTACT = "usePhoneContact";
    private static final String INIT_NOTIF_LOCATION = "initNotificationUnsubscribe";

    /**
     * Once the stored list exceeds the cap, drops the oldest keyword and writes back entries 1
     * through 15, trimmed, skipping blank ones. With 16 entries after an append, entry 0 is
     * removed and the 15 newest remain.
     */
    private void trimSearchKeywords(SharedPreferences eccPref) {
        String keywords = eccPref.getString(EBAY_SEARCH_KEYWORDS_KEY, null);
        if (!TextUtils.isEmpty(keywords)) {
            String[] keywordArray = keywords.split(",");
            int start = keywordArray.length > MAX_SAVE_KEYWORDS_COUNT ? 1 : 0;
            if (start > 0) {
                StringBuilder builder = new StringBuilder("");
                int i;
                // The upper bound is inclusive, so at most 15 entries are kept.
                for (i = start; i <= MAX_SAVE_KEYWORDS_COUNT; i++) {
                    String keyword = keywordArray[i];
                    if (keyword != null && keyword.trim().length() != 0) {
                        builder.append(keyword.trim()).append(",");
                    }
                }

                String result = builder.toString().trim();

                // Removes the trailing comma left by the loop.
                if (!TextUtils.isEmpty(result)) {
                    result = result.substring(0, result.length() - 1);
                }

                Editor edit = eccPref.edit();
                edit.putString(EBAY_SEARCH_KEYWORDS_KEY, result);
                edit.apply();
            }
        }
    }

    private void saveInt(String key, int value) {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(
                PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        settings.edit().putInt(key, value).apply();
    }

    private void saveString(String key, String value) {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(
                PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        // A null value deletes the key rather than storing null.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    private void saveBoolean(String key, boolean value) {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(
                PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        settings.edit().putBoolean(key, value).apply();
    }

    private void saveStringMap(String key, Map<String, String> map) {
        // A null map leaves whatever is stored under the key unchanged.
        if (map != null) {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
            settings.edit().putString(key, json).apply();
        }
    }

    private void saveLocationList(String key, List<Pair<List<String>, String>> locationList) {
        // A null list is ignored and the stored list is kept.
        if (locationList != null) {
            Gson gson = new Gson();
            String json = gson.toJson(locationList);
            SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
            settings.edit().putString(key, json).apply();
        }
    }

    private void appendSearchKeyword(SharedPreferences edEccPref, String eccPrefs, String keyword) {

        String result;
        if (eccPrefs.length() > 0) {
            result = eccPrefs.concat(",").concat(keyword);
        } else {
            result = keyword;
        }
        // The one-shot listener is registered before the write so it sees the change; it
        // unregisters itself before trimming, so the trim's own write does not trigger it again.
        edEccPref.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences eccPref, String key) {
                edEccPref.unregisterOnSharedPreferenceChangeListener(this);
                trimSearchKeywords(edEccPref);
            }
        });
        Editor edit = edEccPref.edit();
        edit.putString(EBAY_SEARCH_KEYWORDS_KEY, result);
        edit.apply();
    }

    private boolean getBoolean2(String key, boolean defaultValue) {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    private int getInt2(String key, int defaultValue) {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    /**
     * Returns the index of the first entry equal to toFind, comparing both the id list and the
     * name, or null when none matches.
     */
    private Integer indexOfLocation(Pair<List<String>, String> toFind, List<Pair<List<String>, String>> fullList) {
        for (int i = 0; i < fullList.size(); i++) {
            Pair<List<String>, String> locationPair = fullList.get(i);
            if (toFind.equals(locationPair)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Falls back to an empty HashMap, which the save and remove methods then modify and write
     * back.
     */
    private Map<String, String> getSavedSearchThumbnails() {
        return getStringMap(SAVED_SEARCH_THUMBNAILS, new HashMap<>());
    }

    private String getString2(String key, String defaultValue) {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    /**
     * An absent, empty or malformed JSON value yields defaultValue; parse errors are logged, not
     * thrown.
     */
    private Map<String, String> getStringMap(String key, Map<String, String> defaultValue) {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        String json = settings.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                Type type = new com.google.gson.reflect.TypeToken<Map<String, String>>() {
                }.getType();
                return gson.fromJson(json, type);
            } catch (JsonSyntaxException jse) {
                Logger.error(TAG, jse.toString());
            }
        }
        return defaultValue;
    }

    /**
     * Same fallback rules as getStringMap, applied to the recent location list.
     */
    private List<Pair<List<String>, String>> getLocationList(String key, List<Pair<List<String>, String>> defaultValue) {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        String json = settings.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                Type type = new com.google.gson.reflect.TypeToken<ArrayList<Pair<List<String>, String>>>() {
                }.getType();
                return gson.fromJson(json, type);
            } catch (JsonSyntaxException jse) {
                Logger.error(TAG, jse.toString());
            }
        }
        return defaultValue;
    }

    public boolean isAlgoliaProdIndexEnabled() {
        return getBoolean2(KEY_ENABLE_ALGOLIA_PROD_INDEX, false);
    }

    public boolean isLeakCanaryDisabled() {
        // Defaults to true when nothing is stored.
        return getBoolean2(KEY_DISABLE_LEAK_CANARY, true);
    }

    public boolean isBadgeRatingEnabled() {
        return getBoolean2(KEY_BADGE_RATING, false);
    }

    public boolean isSendAdobeLogsToConsole() {
        return getBoolean2(KEY_SEND_ADOBE_LOGS_TO_CONSOLE, false);
    }

    public boolean isSendPushPayloadToQAChannel() {
        return getBoolean2(KEY_SEND_PUSH_PAYLOAD_TO_QA_CHANNEL, false);
    }

    public boolean isSkipLoginSelection() {
        return getBoolean2(KEY_SKIP_LOGIN_SELECTION, false);
    }

    /**
     * Reads the whole map, removes the entry and writes it back; a url that is not present leaves
     * the map as it was, but it is still rewritten.
     */
    public void removeSavedSearchThumbnail(String url) {
        Map<String, String> thumbnails = getSavedSearchThumbnails();
        thumbnails.remove(url);
        saveStringMap(SAVED_SEARCH_THUMBNAILS, thumbnails);
    }

    /**
     * Query, time stamp and changed flag go into one editor, so they are applied together.
     */
    public void saveRecentAdSenseQuery(String queryString, long timeStamp) {
        SharedPreferences sharedPreferences = AppInstance2.getInstance().getSharedPreferences(
                PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RECENT_ADSENSE_QUERY, queryString);
        editor.putLong(RECENT_ADSENSE_TIME_STAMP, timeStamp);
        editor.putBoolean(RECENT_ADSENSE_QUERY_CHANGED, true);
        editor.apply();
    }

    public void setUseAlternateHost(boolean useAlternateHost) {
        saveBoolean(KEY_USE_ALTERNATE_HOST, useAlternateHost);
    }

    /**
     * The argument is stored as-is under the disable key, so passing true disables it.
     */
    public void setDisableLeakCanary(boolean enabled) {
        saveBoolean(KEY_DISABLE_LEAK_CANARY, enabled);
    }

    public void setLogApiCheck(boolean enabled) {
        saveBoolean(KEY_LOGAPI_CHECK, enabled);
    }

    public void setPostAdLocationId(String locationId) {
        saveString(KEY_POST_AD_LOCATION_ID, locationId);
    }

    public void setSearchCategoryId(String categoryId) {
        saveString(KEY_SEARCH_CATEGORY_ID, categoryId);
    }

    public void setSearchDistance(String searchDistance) {
        saveString(KEY_SEARCH_DISTANCE, searchDistance);
    }

    /**
     * Appends a keyword unless it is empty or equal to the most recent stored keyword, so
     * repeating the same search adds nothing. The comparison uses the keyword as given, before its
     * commas are replaced.
     */
    public void addSearchKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            SharedPreferences eccPref = AppInstance2.getInstance().getSharedPreferences(EBAY_SEARCH_KEYWORDS_PREFS, Context.MODE_PRIVATE);
            String eccPrefs = eccPref.getString(EBAY_SEARCH_KEYWORDS_KEY, "");
            List<String> keywordList;
            if (eccPrefs.length() > 0) {
                keywordList = Arrays.asList(eccPrefs.split(","));
            } else {
                keywordList = new ArrayList<>();
            }
            int keywordCount = keywordList.size();
            String lastKeyword = "";
            if (keywordCount > 0) {
                lastKeyword = keywordList.get(keywordCount - 1);
            }

            if (!keyword.equals(lastKeyword)) {
                keyword = keyword.replaceAll(",", " "); // commas replaced with spaces, keywords are stored comma separated
                appendSearchKeyword(eccPref, eccPrefs, keyword);
            }
        }
    }

    public void setSearchLocationIds(final List<String> locationIds) {
        // Stored as one comma-joined string; getSearchLocationIds splits it back.
        saveString(KEY_SEARCH_LOCATION_ID, TextUtils.join(",", locationIds));
    }

    public void setSendAdobeLogsToConsole(boolean enabled) {
        saveBoolean(KEY_SEND_ADOBE_LOGS_TO_CONSOLE, enabled);
    }

    public void setSendPushPayloadToQAChannel(boolean enabled) {
        saveBoolean(KEY_SEND_PUSH_PAYLOAD_TO_QA_CHANNEL, enabled);
    }

    public void setSkipLoginSelection(boolean enabled) {
        saveBoolean(KEY_SKIP_LOGIN_SELECTION, enabled);
    }

    public void setUseGpsLocationOnHomeFeed(boolean enabled) {
        saveBoolean(KEY_USE_GPS_ON_HOME_FEED, enabled);
    }

    public void setLogoutUserIds(List<String> ids) {
        saveString(KEY_LOGOUT_USERIDS, TextUtils.join(",", ids));
    }

    /**
     * Keeps a newest-first list of at most five locations, moving an equal entry to the front
     * rather than duplicating it. With five stored and a new one added, the list grows to six and
     * its oldest entry is dropped. A null id list or name does nothing.
     */
    public void addRecentLocation(List<String> locationIds, String name) {
        if (locationIds != null && name != null) {
            Pair<List<String>, String> newLocation = new Pair<>(locationIds, name);

            List<Pair<List<String>, String>> locationList = getRecentLocations();
            Integer indexOfCurrent = indexOfLocation(newLocation, locationList);
            if (indexOfCurrent != null) {
                // The int cast selects remove(int index); passing the Integer would call
                // remove(Object) and search for an equal element instead.
                locationList.remove((int) indexOfCurrent);
            }

            locationList.add(0, newLocation);
            // Drops the oldest entry when the insert pushes the list past the cap.
            if (locationList.size() > MAX_RECENT_LOCATIONS) {
                locationList.remove(locationList.size() - 1);
            }
            saveLocationList(RECENT_LOCATIONS, locationList);
        }
    }

    public void setSavedStatusBarHeight(int height) {
        saveInt(SAVED_STATUS_BAR_HEIGHT_KEY, height);
    }

    /**
     * Read-modify-write of the whole map; a url already present gets the new thumbnail.
     */
    public void saveSearchThumbnail(String url, String thumbnail) {
        Map<String, String> searchThumbnails = getSavedSearchThumbnails();
        searchThumbnails.put(url, thumbnail);
        saveStringMap(SAVED_SEARCH_THUMBNAILS, searchThumbnails);
    }

    public void setDeviceYearClass(int yearClass) {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(
                PERSISTENT_DATA_KEY,
                Context.MODE_PRIVATE);

        settings.edit().putInt(DEVICE_YEAR_CLASS, yearClass).apply();
    }

    /**
     * Returns true only when the flag is not yet stored, and stores it so later calls return
     * false.
     */
    public boolean checkAndMarkSavedSearchSeen() {
        if (getBoolean2(SAVED_SEARCH_SEEN_KEY, false)) {
            return false;
        }

        saveBoolean(SAVED_SEARCH_SEEN_KEY, true);
        return true;
    }

    public void clearUsePhoneContact() {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(USE_PHONE_CONTACT);
        editor.apply();
    }

    /**
     * Written to the login data file with commit(), which writes synchronously, while the clearing
     * method uses apply().
     */
    public void setInitNotificationUnsubscribe() {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(PERSISTENT_LOGIN_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(INIT_NOTIF_LOCATION, true);
        editor.commit();
    }

    public void clearInitNotificationUnsubscribe() {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(PERSISTENT_LOGIN_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(INIT_NOTIF_LOCATION);
        editor.apply();
    }

    public boolean isUseGpsLocationOnHomeFeed() {
        // Defaults to true when nothing is stored.
        return getBoolean2(KEY_USE_GPS_ON_HOME_FEED, true);
    }

    public boolean isUseAlternateHost() {
        return getBoolean2(KEY_USE_ALTERNATE_HOST, false);
    }

    public boolean isGooglePlayCheckEnabled() {
        return getBoolean2(KEY_GOOGLE_PLAY_CHECK, false);
    }

    public String getRecentAdSenseQueryString() {
        SharedPreferences sharedPreferences = AppInstance2.getInstance().getSharedPreferences(
                PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getString(RECENT_ADSENSE_QUERY, "");
    }

    public boolean isLogApiCheck() {
        // Falls back to the app's debug setting when nothing is stored; isSrpAdListDebug does the
        // same.
        return getBoolean2(KEY_LOGAPI_CHECK, AppSettings.getInstance().isDebug());
    }

    /**
     * Splits the stored comma-joined ids; an empty string is the default when none are stored.
     */
    @NonNull
    public List<String> getLogoutUserIds() {
        return AppFormatUtils.splitCommaList(getString2(KEY_LOGOUT_USERIDS, ""));
    }

    public List<Pair<List<String>, String>> getRecentLocations() {
        return getLocationList(RECENT_LOCATIONS, new ArrayList<Pair<List<String>, String>>());
    }

    /**
     * Returns the first id of the most recent location, or null when there are none or its id list
     * is empty.
     */
    public String getLastRecentLocation() {
        List<Pair<List<String>, String>> locations = getRecentLocations();
        return !locations.isEmpty() && locations.get(0) != null && !locations.get(0).first.isEmpty() ? locations.get(0).first.get(0) : null;
    }

    public String getSearchDistance() {
        // Falls back to AppConfig's getNumberOfScreens value when no distance is stored.
        return getString2(KEY_SEARCH_DISTANCE, AppConfig.getInstance().getNumberOfScreens());
    }

    /**
     * Returns a list holding just the first stored id, or an empty list.
     */
    public List<String> getSearchLocationIds() {
        final List<String> locationIds = AppFormatUtils.splitCommaList(getString2(KEY_SEARCH_LOCATION_ID, null));
        if (locationIds.size() > 0)
            // only support for single selection, everything after first element is irrelevant
            return new ArrayList<String>() {{
                add(locationIds.get(0));
            }};
        else
            return new ArrayList<>();
    }

    public int getSavedStatusBarHeight() {
        return getInt2(SAVED_STATUS_BAR_HEIGHT_KEY, 0);
    }

    public boolean isShowAnalyticsOverlay() {
        return getBoolean2(KEY_SHOW_ANALYTICS_OVERLAY, false);

    }

    public boolean isSrpAdListDebug() {
        return getBoolean2(KEY_SRP_AD_LIST_DEBUG, AppSettings.getInstance().isDebug());
    }

    public int getDeviceYearClass() {
        SharedPreferences settings = AppInstance2.getInstance().getSharedPreferences(
                PERSISTENT_DATA_KEY,
                Context.MODE_PRIVATE);
        // -1 means no year class has been stored.
        return settings.getInt(DEVICE_YEAR_CLASS, -1);
    }
}
