/*
 * Defines the SQLite schema for saved-search results: which ads belong to each saved search with a
 * BeenSeen flag, plus a table of saved search ids.
 */
package app.search3;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.search.repository.SearchResultsRepository;
import logging.Logger;

public class SearchResultsDatabase extends SQLiteOpenHelper {

    /**
     * Messages are logged under the tag of SearchResultsRepository.
     */
    private static final String logTag = Logger.getTag(SearchResultsRepository.class);
    private static final String DATABASE_NAME = "SearchResults.db";
    private static final int DATABASE_VERSION = 2;

    public SearchResultsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            Logger.debug(logTag, "Created table: SearchResults");
            // The composite key allows one row per saved search and ad pair.
            String sql = "CREATE TABLE IF NOT EXISTS SearchResults (SavedSearchId TEXT, AdId TEXT, BeenSeen BOOLEAN, PRIMARY KEY (SavedSearchId, AdId) )";
            db.execSQL(sql);

            Logger.debug(logTag, "Created table: SeenSearches");
            sql = "CREATE TABLE IF NOT EXISTS SeenSearches (SavedSearchId TEXT, PRIMARY KEY (SavedSearchId) )";
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.error(logTag, "Could not create SearchResults tables", e);
            // Rethrown after logging so the failure still reaches the caller opening the database.
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and all their rows, then rebuilds the empty schema.
        db.execSQL("DROP TABLE IF EXISTS SearchResults");
        db.execSQL("DROP TABLE IF EXISTS SeenSearches");
        onCreate(db);
    }

}
