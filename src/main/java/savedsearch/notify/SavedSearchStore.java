/*
 * Keeps the titles of saved-search notifications in their own preferences file, one entry per
 * alertId, and clears them together with the notification that shows them.
 */
package savedsearch.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.common.utils.AppInstance2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SavedSearchStore {
    /**
     * getAll is a snapshot taken before the put, so an unseen alertId's title appears once, first,
     * followed by the stored titles in the map's own order; a known alertId just gets the stored
     * titles back.
     */
    public List<String> recordAndListSearches(String alertId, String newNotificationTitle) {
        Context app = AppInstance2.getInstance();
        SharedPreferences storage = app.getSharedPreferences("SAVED_SEARCH_PREF_KEY", Context.MODE_PRIVATE);
        Map<String, ?> storedSearchTitles = storage.getAll();
        List<String> listSavedSearch = new ArrayList(storedSearchTitles.size());

        if (!storedSearchTitles.containsKey(alertId)) {
            listSavedSearch.add(newNotificationTitle);
            SharedPreferences.Editor editor = storage.edit();
            editor.putString(alertId, newNotificationTitle);
            editor.apply();
        }

        for (String key : storedSearchTitles.keySet()) {
            listSavedSearch.add(storedSearchTitles.get(key).toString());
        }
        return listSavedSearch;
    }

    /**
     * Cancels id 10000000, which SavedSearchPushHandler posts, and empties the titles so the next
     * list starts fresh.
     */
    public void clearAll() {
        NotificationManager mNotificationManager = (NotificationManager) AppInstance2.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(10000000);
        SharedPreferences.Editor editor = AppInstance2.getInstance().getSharedPreferences("SAVED_SEARCH_PREF_KEY", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }
}
