/*
 * Stores the user's recent searches in the recent_searches SQLite table and reads them back as
 * RecentSearch objects. Each write serialises the search's attribute map into a Hashtable blob and
 * stamps the current time, and each read rebuilds SearchParameters through the factory builder and
 * deserialises that blob. The table is kept at about ten rows: inserts first delete the rows with
 * the lowest _id, and getRecentSearches trims to ten before querying newest first. Public methods
 * call TrackingUtils.checkThread first, and each database operation opens its own database from
 * dbHelper and closes it when done.
 */
package app.recentsearch;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import logging.Logger;

import app.logging2.AnalyticsLogger;
import app.search.storage.RecentSearchesDbHelper;

import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.TrackingUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.recentSearch.models.RecentSearch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class RecentSearchDao {

    private static final String tag = Logger.makeTag(RecentSearchDao.class);

    /**
     * Projection used by countSearches, where only the row count matters.
     */
    public static final String[] ID_COLUMNS = new String[]{"_id"};

    /**
     * Projection for getRecentSearches; readSearches and readParameters look columns up by name,
     * so every column they read must be listed here.
     */
    public static final String[] COLUMNS = new String[]{
            "_id",
            "time",
            "category",
            "location",
            "summary",
            "distance",
            "sort_type",
            "thumbnail",
            "ad_type",
            "price_type",
            "min_price",
            "max_price",
            "keyword",
            "require_images",
            "attributes",
            "attreibutes_display"
    };

    /**
     * Created with the application instance when the DAO is constructed; each method gets its
     * database from it.
     */
    final RecentSearchesDbHelper dbHelper = new RecentSearchesDbHelper(AppInstance2.getInstance());

    /**
     * Removes the single row with the smallest _id and returns the new count, so trimToLimit can
     * loop on the result without a separate query.
     */
    private int deleteOldestSearch(SQLiteDatabase db) {
        db.execSQL("delete from recent_searches where _id in (select _id from recent_searches order by _id LIMIT 1)");
        return countSearches(db);
    }

    private int countSearches(SQLiteDatabase db) {
        // An empty selection with no arguments matches every row; only the cursor's count is used
        // before it is closed.
        Cursor cursor = db.query("recent_searches", ID_COLUMNS, "", new String[0], null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Reads from the cursor's current row, so the caller must already have moved the cursor onto a
     * row.
     */
    private SearchParameters readParameters(Cursor primaryCursor) {
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder()
                .setCategoryId(primaryCursor.getString(primaryCursor.getColumnIndex("category")))
                .setLocationIdCsv(primaryCursor.getString(primaryCursor.getColumnIndex("location")))
                .setMaxDistance(primaryCursor.getString(primaryCursor.getColumnIndex("distance")))
                .setSortType(primaryCursor.getString(primaryCursor.getColumnIndex("sort_type")))
                .setAdType(primaryCursor.getString(primaryCursor.getColumnIndex("ad_type")))
                .setPriceType(primaryCursor.getString(primaryCursor.getColumnIndex("price_type")))
                .setMinPrice(primaryCursor.getInt(primaryCursor.getColumnIndex("min_price")))
                .setMaxPrice(primaryCursor.getInt(primaryCursor.getColumnIndex("max_price")))
                .setKeyword(primaryCursor.getString(primaryCursor.getColumnIndex("keyword")))
                .setRequireImages(primaryCursor.getInt(primaryCursor.getColumnIndex("require_images")) == 1);
        // A missing or unreadable attributes blob is logged and reported to analytics, and the
        // builder is still built, just without setAttributes.
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(primaryCursor.getBlob(primaryCursor.getColumnIndex("attributes")));
            ObjectInputStream ois = new ObjectInputStream(bais);
            @SuppressWarnings("unchecked")
            Hashtable<String, String> serializableHashtable = (Hashtable<String, String>) ois.readObject();
            builder.setAttributes(AppFormatUtils.toHashMap(serializableHashtable));
            ois.close();

        } catch (Exception e) {
            Logger.logError(tag, "getSearchParams(): Error de-serializing attributes.", e);
            AnalyticsLogger.getInstance().logException(e);
        }

        return builder.build();
    }

    private boolean isRecentSearchEnabled() {
        // Defaults to true, so searches are saved until the EnableRecentSearch preference is set
        // to false.
        return PreferenceManager
                .getDefaultSharedPreferences(AppInstance2.getInstance())
                .getBoolean("EnableRecentSearch", true);
    }

    private void fillContentValues(SearchParameters params, ContentValues values) {
        long datetime = System.currentTimeMillis(); // milliseconds since the epoch

        // Stored as epoch milliseconds; readSearches turns it back into a Date and
        // getRecentSearches orders by it.
        values.put("time", datetime);
        values.put("category", params.getCategoryId());
        values.put("location", params.getFormattedLocationIds());
        values.put("distance", params.getMaxDistance());
        values.put("sort_type", params.getSortType());
        values.put("ad_type", params.getAdType());
        values.put("price_type", params.getPriceType());
        values.put("min_price", params.getMinPrice());
        values.put("max_price", params.getMaxPrice());
        values.put("keyword", params.getKeyword());
        // The boolean is stored as 1 or 0, and readParameters treats only 1 as true.
        values.put("require_images", params.isRequireImages());
        values.put("locale", Locale.getDefault().toString());
        // On a serialisation failure the attributes column is left out of values, so an insert
        // stores no blob and an update keeps the previous blob.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            Hashtable<String, String> hashTable = AppFormatUtils.toHashtable(params.getAttributes());
            oos.writeObject(hashTable);
            oos.close();
            values.put("attributes", baos.toByteArray());
        } catch (Exception e) {
            Logger.logMessage(tag, "Error serializing Attributes");

        }
    }

    /**
     * Deletes rows with the lowest _id one at a time until at most ten remain; for example, 13
     * rows trigger three deletes.
     */
    private void trimToLimit(SQLiteDatabase db) {
        int recentSearchLimit = Integer.parseInt("10");
        int currentCount = countSearches(db);
        while (currentCount > recentSearchLimit) {
            currentCount = deleteOldestSearch(db);
        }
    }

    private void insertSearch(SearchParameters params, String tableName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Make room for the new entry when the limit is reached
        int recentSearchLimit = Integer.parseInt("10");
        // At ten or more rows, trim to ten and then drop one more, so the new row brings the total
        // back to ten; for example, 12 rows become 10, then 9, then 10 after the insert.
        if (countSearches(db) >= recentSearchLimit) {
            trimToLimit(db);
            deleteOldestSearch(db);
        }

        ContentValues values = new ContentValues();
        fillContentValues(params, values);
        db.insert(tableName, null, values);
        db.close();
    }

    private List<RecentSearch> readSearches(Cursor cursor) {
        List<RecentSearch> results = new ArrayList<>();

        // A null or empty cursor gives an empty list; a non-null cursor is closed below in either
        // case.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                RecentSearch entity = new RecentSearch();

                // The title holds the row's _id, which deleteSearch and updateSearch take as their
                // id argument.
                entity.setTitle(cursor.getString(cursor.getColumnIndex("_id")));
                // The label comes from the thumbnail column, which among these methods only
                // updateSearch writes.
                entity.setLabel(cursor.getString(cursor.getColumnIndex("thumbnail")));
                entity.setDate(new Date(cursor.getLong(cursor.getColumnIndex("time"))));

                SearchParameters searchParameters = readParameters(cursor);
                entity.setSearchParameters(searchParameters);

                results.add(entity);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return results;
    }

    private void deleteById(String id, String tableName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Parameterised where clause; an id that matches no row deletes nothing.
        db.delete(tableName, "_id = ?", new String[]{id});
        db.close();
    }

    /**
     * Deletes all the recent searches from the recent_searches table.
     */
    public void clearAll() {
        TrackingUtils.checkThread();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A null where clause deletes every row in the table.
        db.delete("recent_searches", null, null);
        db.close();
    }

    /**
     * Deletes a recent search from the table by Id.
     *
     * @param id the unique id of the recent search
     */
    public void deleteSearch(String id) {
        TrackingUtils.checkThread();
        deleteById(id, "recent_searches");
    }

    /**
     * Retrieves the most recent saved searches on the device
     *
     * @return A list of the most recent saved searches.
     */
    public List<RecentSearch> getRecentSearches() {
        TrackingUtils.checkThread();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Trimming first leaves at most ten rows, and the query limit of ten returns them ordered
        // newest first by time.
        trimToLimit(db);
        Cursor cursor = db.query("recent_searches", COLUMNS, "", new String[0], null, null, "time DESC", "10");

        List<RecentSearch> results = readSearches(cursor);
        cursor.close();
        db.close();

        return results;
    }

    /**
     * Save the search parameters to the database if recent searches are enabled
     */
    public void addSearch(SearchParameters params) {
        TrackingUtils.checkThread();
        // When recent searches are disabled, the call does nothing and no database is opened.
        if (isRecentSearchEnabled())
            insertSearch(params, "recent_searches");
    }

    /**
     * Update the stored search with the given id
     */
    public void updateSearch(String id, SearchParameters params, String label) {
        TrackingUtils.checkThread();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // thumbnail holds the label; fillContentValues then overwrites every search column and
        // resets time to now, so the updated row sorts as the newest.
        values.put("thumbnail", label);
        fillContentValues(params, values);

        // UPDATE recent_searches (params) WHERE _id='id'
        db.update("recent_searches", values, "_id = ?", new String[]{id});
        db.close();
    }

}
