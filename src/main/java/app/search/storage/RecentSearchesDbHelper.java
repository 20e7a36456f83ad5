/*
 * Manages the SQLite file that stores recent searches in a single recent_searches table of search
 * criteria, a serialized attributes blob, summary, thumbnail and locale columns. onCreate builds
 * the table. When the requested version is higher than the stored one, SQLiteOpenHelper calls
 * onUpgrade, which reads the ten newest rows into SearchParameters objects, drops and recreates
 * the table, and writes those searches back. Any failure during that migration leaves an empty,
 * freshly created table. The schema version comes from the app configuration, so changing that
 * flag is what triggers the migration.
 */
package app.search.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.config4.AppConfig;
import logging.Logger;
import app.recentsearch.RecentSearchDao;

import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public final class RecentSearchesDbHelper extends SQLiteOpenHelper {
    private static final String TAG = Logger.tag(RecentSearchesDbHelper.class);

    /**
     * Read once when the class is initialised; SQLiteOpenHelper rejects a version below 1.
     */
    private static final int DATABASE_VERSION = AppConfig.getInstance().getDeliveryFlag();

    public RecentSearchesDbHelper(Context context) {
        super(context, "searches.db", null, DATABASE_VERSION);
    }

    /**
     * A failed drop is only logged, so the caller's following onCreate call still runs.
     */
    private void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", "recent_searches"));
            Logger.debug(TAG, "Deleted table: recent_searches");
        } catch (SQLException e) {
            Logger.error(TAG, "Upgrade: Failed to drop table: recent_searches", e);
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS keeps this from failing when an earlier drop failed and the old table
            // is still present; a failure here is only logged and leaves the database without the
            // table.
            db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY," +
                    " time LONG, category TEXT, location TEXT, distance TEXT, sort_type TEXT," +
                    " ad_type TEXT, price_type TEXT, min_price TEXT, max_price TEXT, keyword TEXT," +
                    " require_images BOOLEAN, attributes BLOB, attreibutes_display BLOB," +
                    " summary TEXT, thumbnail TEXT, locale TEXT )", "recent_searches"));
            Logger.debug(TAG, "Created new table: recent_searches");
        } catch (SQLException e) {
            Logger.error(TAG, "Upgrade: Failed to create table: recent_searches", e);
        }
    }

    /**
     * Only the criteria columns and attributes are carried over; summary, thumbnail, display
     * attributes and the old locale and time values are not read from the old rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<SearchParameters> searchParamsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            //loading up the old search params
            cursor = db.query("recent_searches", RecentSearchDao.COLUMNS, "", new String[]{}, null, null, "time DESC", "10");
            // The query returns at most ten rows, newest first; an empty table goes straight to
            // the drop and recreate.
            if(cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    // Prices are read as ints from TEXT columns, and require_images counts as true
                    // only when it is stored as 1.
                    SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder()
                            .setCategoryId(cursor.getString(cursor.getColumnIndex("category")))
                            .setLocationIdCsv(cursor.getString(cursor.getColumnIndex("location")))
                            .setMaxDistance(cursor.getString(cursor.getColumnIndex("distance")))
                            .setSortType(cursor.getString(cursor.getColumnIndex("sort_type")))
                            .setAdType(cursor.getString(cursor.getColumnIndex("ad_type")))
                            .setPriceType(cursor.getString(cursor.getColumnIndex("price_type")))
                            .setMinPrice(cursor.getInt(cursor.getColumnIndex("min_price")))
                            .setMaxPrice(cursor.getInt(cursor.getColumnIndex("max_price")))
                            .setKeyword(cursor.getString(cursor.getColumnIndex("keyword")))
                            .setRequireImages(cursor.getInt(cursor.getColumnIndex("require_images")) == 1);
                    // The blob must hold a serialized Hashtable of strings; a null blob or any
                    // other object type throws, which sends the whole migration to the catch block
                    // and discards every saved search.
                    ObjectInputStream attributesInputStream = new ObjectInputStream(
                            new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("attributes"))));
                    builder.setAttributes(AppFormatUtils.toHashMap((Hashtable<String,String>) attributesInputStream.readObject()));
                    attributesInputStream.close();
                    searchParamsList.add(builder.build());
                    cursor.moveToNext();
                }
            }
            // Closed before the drop, because the cursor reads from the table that is about to be
            // replaced.
            if(cursor!=null)
                cursor.close();

            // Dropping and then recreating gives the current schema whatever the old table looked
            // like.
            dropTable(db);
            this.onCreate(db);

            //saving the old table content to the new schema
            for (SearchParameters searchParameters : searchParamsList) {
                ContentValues contentValues = new ContentValues();
                // Each restored row gets the time of the migration instead of its original search
                // time.
                contentValues.put("time", System.currentTimeMillis());
                contentValues.put("category", searchParameters.getCategoryId());
                contentValues.put("location", searchParameters.getFormattedLocationIds());
                contentValues.put("distance", searchParameters.getMaxDistance());
                contentValues.put("sort_type", searchParameters.getSortType());
                contentValues.put("ad_type", searchParameters.getAdType());
                contentValues.put("price_type", searchParameters.getPriceType());
                contentValues.put("min_price", searchParameters.getMinPrice());
                contentValues.put("max_price", searchParameters.getMaxPrice());
                contentValues.put("keyword", searchParameters.getKeyword());
                contentValues.put("require_images", searchParameters.isRequireImages());
                // The locale is the device default at migration time, not the value from the old
                // row.
                contentValues.put("locale", Locale.getDefault().toString());

                // Attributes go back to a Hashtable before serializing, which is the same format
                // the read loop expects.
                ByteArrayOutputStream attributesOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream attributesObjectStream = new ObjectOutputStream(attributesOutputStream);
                attributesObjectStream.writeObject(AppFormatUtils.toHashtable(searchParameters.getAttributes()));
                attributesObjectStream.close();
                contentValues.put("attributes", attributesOutputStream.toByteArray());
                db.insert("recent_searches", null, contentValues);
            }

        } catch (Exception e) {
            // Any exception, such as a bad blob, a stream error or an SQL error, closes the cursor
            // if it is still open and rebuilds an empty table, so rows already reinserted are lost
            // too.
            Logger.warn(TAG, "Problem migrating Recent Searches table.", e);
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            dropTable(db);
            this.onCreate(db);
        }

    }


}
