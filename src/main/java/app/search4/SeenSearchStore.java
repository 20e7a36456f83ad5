/*
 * Tracks, for each saved search id, which result ads have been shown, using two SQLite tables
 * reached through SearchResultsDatabase. SeenSearches records search ids already met, and
 * SearchResults holds one row per ad with a BeenSeen flag. saveResults and saveAds feed ad ids
 * into saveSeenAds, markSearchSeen sets every flag of a search, and hasUnseenItems asks whether
 * any flag is still 0. Each public method locks on helper and opens and closes the database within
 * the call. Failures are logged and swallowed, so callers get false or no change rather than an
 * exception.
 */
package app.search4;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;
import app.logging2.AnalyticsLogger;
import app.search3.SearchResultsDatabase;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

public class SeenSearchStore {
    private static final String TAG = Logger.makeTag(SeenSearchStore.class);

    /**
     * Also serves as the lock for every public method, so calls on one store run one at a time.
     */
    protected final SQLiteOpenHelper helper;

    public SeenSearchStore() {
        helper = new SearchResultsDatabase(AppInstance2.getInstance());
    }

    /**
     * Returns true only the first time a search id is met. It counts the SeenSearches rows for the
     * id and, on zero, inserts the id, so a second call for the same id returns false. Callers
     * must hold the helper lock, as saveSeenAds does. A failed query leaves the result false and
     * skips the insert.
     */
    private boolean isUnseenSearch(String savedSearchId) {
        boolean newSearch = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            cursor = db.rawQuery("SELECT COUNT(*) FROM SeenSearches WHERE SavedSearchId=?", new String[]{savedSearchId});

            // this saved search has not been recorded as seen yet
            if (cursor != null && cursor.moveToNext() && cursor.getInt(0) == 0) {
                newSearch = true;
            }
        } catch (Exception ex) {
            Logger.logError(TAG, "searchHasNewItems() failure.", ex);
            AnalyticsLogger.getInstance().logException(ex);
        } finally {
            // The read handle is closed here, before the insert below opens a writable one.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        //if we didn't find anything, mark this search as seen
        if (newSearch) {
            ContentValues newTableValue = new ContentValues(3);
            newTableValue.put("SavedSearchId", savedSearchId);
            try {
                db = helper.getWritableDatabase();
                db.beginTransaction();
                db.insertWithOnConflict("SeenSearches", null, newTableValue, SQLiteDatabase.CONFLICT_IGNORE);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.logError(TAG, "insertValue() failure.", ex);
                AnalyticsLogger.getInstance().logException(ex);
            } finally {
                if (db != null) {
                    // isOpen is checked because getWritableDatabase may have thrown, which leaves
                    // db pointing at the read handle already closed above.
                    if (db.isOpen() && db.inTransaction()) {
                        db.endTransaction();
                    }
                    db.close();
                }
            }
        }
        return newSearch;
    }

    private List<String> extractAdIds(AdList ads) {
        // A null AdList or a null inner list gives an empty result, which saveSeenAds treats as
        // nothing to insert.
        if (ads == null || ads.getAdList() == null) return new ArrayList<String>();
        final List<String> ids = new ArrayList<>(ads.getAdList().size());
        for (Ad item : ads.getAdList()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Unlike extractAdIds, ads must not be null here, because the size call would throw.
     */
    private List<String> extractIds(List<Ad> ads) {
        final List<String> ids = new ArrayList<>(ads.size());
        for (Ad item : ads) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Records the search through isUnseenSearch before inserting, so even an empty adIds list
     * marks the search as met. Example: the first save of search 42 with ads A and B stores both
     * with BeenSeen true, so hasUnseenItems("42") is false. A later save that adds ad C stores C
     * with BeenSeen false, which makes it true.
     */
    private void saveSeenAds(String idForTableLookup, List<String> adIds) {
        TrackingUtils.checkThread();
        synchronized (helper) {
            final boolean newSearches = isUnseenSearch(idForTableLookup);
            SQLiteDatabase db = null;
            //don't bother running if there's nothing to insert
            if (adIds.size() != 0) {
                ContentValues newTableValue = new ContentValues(3);
                newTableValue.put("SavedSearchId", idForTableLookup);
                newTableValue.put("BeenSeen", false);

                try {
                    db = helper.getWritableDatabase();
                    db.beginTransaction();
                    for (String adId:adIds) {
                        newTableValue.put("AdId", adId);
                        // results of a search seen for the first time count as already seen
                        newTableValue.put("BeenSeen", newSearches);
                        // CONFLICT_IGNORE skips any row the table's constraints reject without
                        // failing the transaction, so the remaining ads are still written.
                        db.insertWithOnConflict("SearchResults", null, newTableValue, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                    // All inserts commit together, and an exception before this point leaves none
                    // of them in place.
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    Logger.logError(TAG, "insertValue() failure.", ex);
                    AnalyticsLogger.getInstance().logException(ex);
                } finally {
                    if (db != null) {
                        if (db.inTransaction()) {
                            db.endTransaction();
                        }
                        db.close();
                    }
                }
            }

        }
    }

    /**
     * Empties both tables, so every search id afterwards counts as new again and its first saved
     * results are stored as seen.
     */
    public void clearAll() {
        TrackingUtils.checkThread();
        synchronized (helper) {
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                db.delete("SearchResults", null, null);
                db.delete("SeenSearches", null, null);
            } catch (Exception ex) {
                Logger.logError(TAG, "clearTable() failure.", ex);
                AnalyticsLogger.getInstance().logException(ex);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Removes only the SearchResults rows for the id. Its SeenSearches row stays, so ads saved for
     * it later are stored with BeenSeen false and show as unseen.
     */
    public void deleteResultsForSearch(String idForTableLookup) {
        TrackingUtils.checkThread();
        synchronized (helper) {
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                db.beginTransaction();
                db.delete("SearchResults", "SavedSearchId=?", new String[]{idForTableLookup});
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.logError(TAG, "deleteValuesForSearch() failure.", ex);
                AnalyticsLogger.getInstance().logException(ex);
            } finally {
                if (db != null) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    db.close();
                }
            }
        }
    }

    public void saveResults(String idForTableLookup, AdList adList) {
        saveSeenAds(idForTableLookup,extractAdIds(adList));
    }

    public void saveAds(String idForTableLookup, List<Ad> ads){
        saveSeenAds(idForTableLookup, extractIds(ads));
    }

    /**
     * Sets BeenSeen to true on every existing row for the search. An id with no rows changes
     * nothing, and ads saved afterwards are not affected.
     */
    public void markSearchSeen(String idForTableLookup) {
        TrackingUtils.checkThread();
        synchronized (helper) {
            ContentValues updateBackedAds = new ContentValues(1);
            updateBackedAds.put("BeenSeen", true);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                db.beginTransaction();
                db.update("SearchResults", updateBackedAds, "SavedSearchId=?", new String[]{idForTableLookup});
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.logError(TAG, "deleteValuesForSearch() failure.", ex);
                AnalyticsLogger.getInstance().logException(ex);
            } finally {
                if (db != null) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    db.close();
                }
            }
        }
    }

    /**
     * The query yields 1 when at least one row for the id still has BeenSeen 0, and 0 otherwise,
     * so num is never above 1. Any error returns false.
     */
    public boolean hasUnseenItems(String idForTableLookup) {
        TrackingUtils.checkThread();
        synchronized (helper) {
            boolean hasUnseenItems = false;
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                db = helper.getReadableDatabase();
                cursor = db.rawQuery("SELECT COUNT(*) >= 1  FROM SearchResults WHERE SavedSearchId=? AND BeenSeen = 0",
                        new String[]{idForTableLookup});

                if (cursor != null && cursor.moveToNext()) {
                    int num = cursor.getInt(0);
                    if (num > 0) {
                        hasUnseenItems = true;
                    }
                }
            } catch (Exception ex) {
                Logger.logError(TAG, "searchHasNewItems() failure.", ex);
                AnalyticsLogger.getInstance().logException(ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return hasUnseenItems;
        }
    }
}
