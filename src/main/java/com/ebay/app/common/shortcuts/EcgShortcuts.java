/*
 * Manages the app's three dynamic launcher shortcuts, for searching, posting an ad and my ads,
 * through Android's ShortcutManager, and tracks their use. Each shortcut is built from
 * ShortcutData's labels and icons and carries a VIEW intent whose URI is the app scheme with the
 * shortcut id as host. getTargetActivity reads that host back to pick the Activity class.
 * refreshShortcuts compares the device's shortcut count with the configured count and restores the
 * full or the missing set. Most entry points check ShortcutData.isEnabled and isShortcutId first,
 * which also keeps null ids out of the string switches.
 */
package com.ebay.app.common.shortcuts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import util.StringUtils;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.srp.ui.views.SrpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config4.AppConfig;

import app.deeplink.SearchDeepLinkMapper;

/**
 * Provides functionality around EcgShortcuts. This includes building dynamic shortcuts and handling intents
 * that open the application with shortcuts used.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class EcgShortcuts {

    private static final String SHORTCUT_ID_SEARCH = "shortcutsearch";
    private static final String SHORTCUT_ID_POST = "shortcutpost";
    private static final String SHORTCUT_ID_MYADS = "shortcutmyads";
    private static final String SHORTCUT_EXTRA_SHORTCUT_ID_KEY = "EcgShortcuts_Extra_ShortcutId";

    private static EcgShortcuts instance;
    private final ShortcutData data;
    private final ShortcutAnalytics analytics;
    private final SearchDeepLinkMapper deepLinkMapper;

    /**
     * Default singleton access.
     */
    public static EcgShortcuts getInstance(@NonNull AppInstance2 context) {

        // Creates the instance once under the class lock, re-checking inside it; later calls
        // ignore the context argument and return the first instance.
        if(EcgShortcuts.instance == null) {
            synchronized (EcgShortcuts.class) {
                if(EcgShortcuts.instance == null) {
                    final ShortcutData data = new ShortcutData(context);
                    final SearchDeepLinkMapper deepLinkMapper = new SearchDeepLinkMapper();
                    final ShortcutAnalytics analytics = new ShortcutAnalytics();
                    EcgShortcuts.instance = new EcgShortcuts(deepLinkMapper, data, analytics);
                }
            }
        }
        return EcgShortcuts.instance;
    }

    /**
     * Full Constructor
     */
    EcgShortcuts(@NonNull SearchDeepLinkMapper deepLinkMapper,
                  @NonNull ShortcutData data,
                  @NonNull ShortcutAnalytics tracker) {
        this.data = data;
        this.analytics = tracker;
        this.deepLinkMapper = deepLinkMapper;
    }

    /**
     * Get the target Activity class of any shortcut given the shortcut's deep link Uri.
     * @return a String with the fully qualified Java class name for shortcut Activity destinations. If the
     *   Uri doesn't map to a target shortcut Activity, then the standard home page will be returned.
     */
    @NonNull
    public String getTargetActivity(@NonNull final Uri uri) {
        final String shortcutId = uri.getHost();

        // Checked before the switch because switching on a null String throws
        // NullPointerException; null, empty or unknown hosts yield the configured home page name.
        if(!data.isShortcutId(shortcutId)) {
            return AppConfig.getConfig().getHomePageName();
        }

        switch(shortcutId) {
            case SHORTCUT_ID_POST: return PostActivity.class.getName();
            case SHORTCUT_ID_SEARCH: return SrpActivity.class.getName();
            case SHORTCUT_ID_MYADS: return MyAdsActivity.class.getName();
            default: return AppConfig.getConfig().getHomePageName();
        }
    }

    /**
     * Responds to app war returning to the foreground and decides if shortcuts need to be re-added. This
     * capability will not be invoked if shortcuts are not enabled.
     */
    public void refreshShortcuts() {
        if(!data.isEnabled()) return;

        final ShortcutManager shortcutManager = data.getShortcutManager();
        // The number of dynamic shortcuts the device holds now becomes previousCount for the
        // comparison.
        final List<ShortcutInfo> enabled = shortcutManager.getDynamicShortcuts();
        onShortcutCountChanged(enabled.size());
    }

    /**
     * Compares the device's count with the configured count of three. Zero means the set is gone,
     * so the full list replaces it and the method returns. A smaller positive count adds only the
     * missing ones: with search alone published, post and my ads are added. An equal or larger
     * count changes nothing.
     */
    void onShortcutCountChanged(int previousCount) {
        if(!data.isEnabled()) return;

        final int currentCount = data.shortcutCount();

        final boolean allShortcutsRemoved = previousCount == 0;
        final boolean hasNewShortcuts = previousCount < currentCount;

        if(allShortcutsRemoved) {
            final List<ShortcutInfo> newShortcuts = currentShortcuts();
            replaceShortcuts(newShortcuts);
            return;
        }

        if(hasNewShortcuts) {
            final List<ShortcutInfo> newShortcuts = missingShortcuts();
            addDynamicShortcuts(newShortcuts);
        }
    }

    /**
     * Push the latest shortcuts to the device.
     */
    public void publishShortcuts() {
        // ShortcutManager.updateShortcuts only updates shortcuts already published with the same
        // ids, so this refreshes labels, icons and intents but adds none that are absent.
        final List<ShortcutInfo> shortCuts = currentShortcuts();
        updateShortcuts(shortCuts);
    }

     public boolean isSearchShortcut(final @NonNull String shortcutId) {
        return SHORTCUT_ID_SEARCH.equals(shortcutId);
     }

    /**
     * Attempts to track the found shortcut id with the proper tracking for the shortcut used.  This capability will not
     * be invoked if the given shortcuts are not the currently deployed shortcuts.
     *
     * @param extras : may be null
     */
    public void onShortcutOpened(final Bundle  extras) {
        // The id is read before the enabled check; null extras leave it null, which isShortcutId
        // rejects before the switch.
        String shortcutId = null;
        if (extras != null) {
            shortcutId = extras.getString(SHORTCUT_EXTRA_SHORTCUT_ID_KEY);
        }
        if(!data.isEnabled()) return;

        if(!data.isShortcutId(shortcutId)) return;

        switch (shortcutId) {
            case SHORTCUT_ID_SEARCH: analytics.trackSearchOpened(); break;
            case SHORTCUT_ID_POST: analytics.trackPostAdOpened(); break;
            case SHORTCUT_ID_MYADS: analytics.trackMyAdsOpened(); break;
            default: break;
        }
    }

    /**
     * Adds the a given shortcut id to the given Bundle.
     */
    public void putShortcutExtra(@NonNull final Bundle extras, final String shortcutId) {
        if(data.isEnabled() && data.isShortcutId(shortcutId)) { //only if shortcuts are enabled and id is an expected shortcut key
            extras.putString(SHORTCUT_EXTRA_SHORTCUT_ID_KEY, shortcutId);
        }
    }

    /**
     * Records shortcut use by a User.
     */
    public void onShortcutBegin(final String shortcutId) {
        // As in onShortcutOpened, null, empty or unknown ids return before the switch.
        if(!data.isEnabled()) return;

        if(!data.isShortcutId(shortcutId)) return;

        switch (shortcutId) {
            case SHORTCUT_ID_SEARCH: analytics.trackSearchBegin(); break;
            case SHORTCUT_ID_POST: analytics.trackPostAdBegin(); break;
            case SHORTCUT_ID_MYADS: analytics.trackMyAdsBegin(); break;
            default: break;
        }
    }

    void updateShortcuts(@NonNull final List<ShortcutInfo> shortcuts) {
        if(!data.isEnabled()) return;

        final ShortcutManager shortcutManager = data.getShortcutManager();
        shortcutManager.updateShortcuts(shortcuts);
    }

    void addDynamicShortcuts(@NonNull final List<ShortcutInfo> shortcuts) {
        if(!data.isEnabled()) return;

        final ShortcutManager shortcutManager = data.getShortcutManager();
        shortcutManager.addDynamicShortcuts(shortcuts);
    }

    public void replaceShortcuts(@NonNull final List<ShortcutInfo> shortcuts) {
        if(!data.isEnabled()) return;

        final ShortcutManager shortcutManager = data.getShortcutManager();
        // setDynamicShortcuts replaces the whole dynamic set, whereas addDynamicShortcuts adds to
        // it or updates entries with matching ids.
        shortcutManager.setDynamicShortcuts(shortcuts);
    }

    private List<ShortcutInfo> currentShortcuts() {
        final List<String> enabledShortcutIds = data.getShortcutIds();
        return buildShortcuts(enabledShortcutIds);
    }

    @NonNull
    ShortcutInfo.Builder shortcutBuilder(@NonNull final String shortcutId) {
        // Only the three known ids are accepted; any other throws IllegalArgumentException, so
        // callers pass ids taken from ShortcutData.
        switch (shortcutId) {
            case SHORTCUT_ID_SEARCH: return data.searchShortcutBuilder();
            case SHORTCUT_ID_POST: return data.postShortcutBuilder();
            case SHORTCUT_ID_MYADS: return data.myAdsShortcutBuilder();
            default: throw new IllegalArgumentException("Invalid shortcut id to build shortcut labels");
        }
    }

    /**
     * Produces one ShortcutInfo per id, in list order. The icon lookup is unboxed to an int
     * resource id, so every id passed needs an entry in getIconResources, which maps all three
     * configured ids.
     */
    private List<ShortcutInfo> buildShortcuts(@NonNull final List<String> ids) {
        final HashMap<String, Integer> icons = data.getIconResources();
        final List<ShortcutInfo> shortcuts = new ArrayList<>(data.shortcutCount());

        for(final String id : ids) {
            final Integer iconDrawable = icons.get(id);
            final ShortcutInfo shortcutInfo = shortcutBuilder(id)
                    .setIcon(Icon.createWithResource(AppInstance2.getInstance(), iconDrawable))
                    .setIntent(shortcutIntent(id, data.getUrlScheme()))
                    .build();
            shortcuts.add(shortcutInfo);
        }
        return shortcuts;
    }

    @NonNull
    Intent shortcutIntent(@NonNull final String shortCutId, @NonNull final String appScheme) {
        final Uri data;
        switch(shortCutId) {
            case SHORTCUT_ID_SEARCH: data = Uri.parse(appScheme + "://" + SHORTCUT_ID_SEARCH); break;
            case SHORTCUT_ID_POST: data = Uri.parse(appScheme + "://" + SHORTCUT_ID_POST); break;
            case SHORTCUT_ID_MYADS: data = Uri.parse(appScheme + "://" + SHORTCUT_ID_MYADS); break;
            default: throw new IllegalArgumentException("Invalid shortcut id to build shortcut target");
        }
        return new Intent(Intent.ACTION_VIEW, data);
    }

    private List<ShortcutInfo> missingShortcuts() {
        // work on a copy so the configured shortcut ids stay intact
        final List<String> allShortcuts = new ArrayList<>(data.getShortcutIds());
        final ShortcutManager shortcutManager = data.getShortcutManager();
        final List<ShortcutInfo> enabled = shortcutManager.getDynamicShortcuts();

        // Removes each published id from the copy, leaving the configured ids the device lacks;
        // empty ids are skipped, and ids not in the list are ignored by remove.
        for(final ShortcutInfo shortcutInfo : enabled) {
            final String id = shortcutInfo.getId();
            if(!StringUtils.isEmpty(id)) {
                allShortcuts.remove(id);
            }
        }

        return buildShortcuts(allShortcuts);
    }


    /**
     * Storage for the shortcut ids, their labels, icons and the shortcut manager.
     */
    static class ShortcutData {

        /**
         * Holds the application context rather than the one passed in, so an Activity passed in is
         * not kept alive by the singleton.
         */
        private final Context context;
        /**
         * Read once, in the constructor, from the url_scheme string resource.
         */
        private final String urlScheme;
        private ShortcutManager shortcutManager;

        /**
         * Fixed set and order of shortcut ids; the order sets the order of built shortcuts and the
         * size is the configured count.
         */
        private final List<String> shortcutIds = new ArrayList<String>() {{
            add(SHORTCUT_ID_SEARCH);
            add(SHORTCUT_ID_POST);
            add(SHORTCUT_ID_MYADS);
        }};


        ShortcutData(@NonNull final Context context) {
            this.context = context.getApplicationContext();
            this.urlScheme = context.getString(R.string.url_scheme);
        }

        ShortcutInfo.Builder myAdsShortcutBuilder() {
            return new ShortcutInfo.Builder(context, SHORTCUT_ID_MYADS)
                    .setShortLabel(context.getString(R.string.my_ads_shortcut_short_label))
                    .setLongLabel(context.getString(R.string.my_ads_shortcut_long_label));
        }

        ShortcutInfo.Builder postShortcutBuilder() {
            final ShortcutInfo.Builder postShortcutBuilder = new ShortcutInfo.Builder(context, SHORTCUT_ID_POST)
                .setShortLabel(context.getString(R.string.post_shortcut_short_label))
                .setLongLabel(context.getString(R.string.post_shortcut_long_label));
            return postShortcutBuilder;
        }

        ShortcutInfo.Builder searchShortcutBuilder() {
            final ShortcutInfo.Builder searchShortcutBuilder = new ShortcutInfo.Builder(context, SHORTCUT_ID_SEARCH)
                    .setShortLabel(context.getString(R.string.search_shortcut_short_label))
                    .setLongLabel(context.getString(R.string.search_shortcut_long_label));

            return searchShortcutBuilder;
        }

        /**
         * Returns true if shortcut functionality is enabled.
         */
        boolean isEnabled() {
            // Returns a constant true, so the isEnabled guards in EcgShortcuts never stop a call.
            return true;
        }

        /**
         * Returns true if the given shortcutId is a valid shortcut.
         */
        boolean isShortcutId(final String shortcutId) {
            return !StringUtils.isEmpty(shortcutId) && shortcutIds.contains(shortcutId);
        }

        /**
         * The number of shortcuts that are available in this configuration.
         */
        int shortcutCount() {
            return shortcutIds.size();
        }

        List<String> getShortcutIds() {
            return shortcutIds;
        }

        /**
         * Looks up the system ShortcutManager on first use and reuses it afterwards.
         */
        ShortcutManager getShortcutManager() {
            if (shortcutManager == null) {
                shortcutManager = context.getSystemService(ShortcutManager.class);
            }
            return shortcutManager;
        }

        /**
         * Builds a new map on each call, giving each configured id its drawable; ids outside the
         * three known ones get no icon.
         */
        HashMap<String, Integer> getIconResources() {
            final List<String> ids = getShortcutIds();
            final HashMap<String, Integer> icons = new HashMap<>();
            for(final String shortcutId : ids) {
                switch(shortcutId) {
                    case SHORTCUT_ID_SEARCH:
                        icons.put(SHORTCUT_ID_SEARCH, R.drawable.app_shortcut_search_ads);
                        break;
                    case SHORTCUT_ID_POST:
                        icons.put(SHORTCUT_ID_POST, R.drawable.app_shortcut_post_ad);
                        break;
                    case SHORTCUT_ID_MYADS:
                        icons.put(SHORTCUT_ID_MYADS, R.drawable.app_shortcut_my_ads);
                        break;
                    default: break;
                }
            }
            return icons;
        }

        String getUrlScheme() {
            return urlScheme;
        }
    }
}
