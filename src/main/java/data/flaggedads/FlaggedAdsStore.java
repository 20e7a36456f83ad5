/*
 * Keeps ad ids in the FlaggedAds table of a SQLite database opened through DatabaseHelper:
 * insertFlag adds a row, deleteFlag removes the rows for an id, and isFlagged checks whether one
 * exists. Each call opens and closes the database itself. Failures are logged and reported to
 * AnalyticsLogger instead of being thrown.
 */
package data.flaggedads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.logging2.AnalyticsLogger;

import logging.Logger;

import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.TrackingUtils;

import db.DatabaseHelper;

public class FlaggedAdsStore {
    private static final String TAG = Logger.tagFor(FlaggedAdsStore.class);
    /**
     * Protected and not final, so a subclass can swap the helper used by all three methods.
     */
    protected SQLiteOpenHelper dbHelper = new DatabaseHelper(AppInstance2.getInstance());

    public void insertFlag(String adId) {
        SQLiteDatabase db = null;
        TrackingUtils.check();
        ContentValues values = new ContentValues(1);
        values.put("AdId", adId);
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            db.insert("FlaggedAds", null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            // The exception is swallowed, so callers cannot tell a failed insert from a successful
            // one.
            Logger.log(TAG, "insertValue() failure.", e);
            AnalyticsLogger.getInstance().logException(e);
        } finally {
            if (db != null) {
                // If insert threw after beginTransaction, ending here without
                // setTransactionSuccessful rolls the transaction back; the inTransaction check
                // avoids a second endTransaction after the normal path already ended it.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }

    public void deleteFlag(String adId) {
        TrackingUtils.check();
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The where clause matches every row with this id, so duplicate rows are all removed.
            db.delete("FlaggedAds", "AdId=?", new String[]{adId});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            Logger.log(TAG, "insertValue() failure.", e);
            AnalyticsLogger.getInstance().logException(e);
        } finally {
            if (db != null) {
                // Same cleanup as insertFlag: an unfinished transaction is ended unsuccessfully
                // before the database is closed.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }

    public boolean isFlagged(String adId) {
        TrackingUtils.check();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            cursor = db.query("FlaggedAds", new String[]{"AdId"}, "AdId=?", new String[]{adId}, null, null, null);
            // Any matching row gives true; the finally block still closes the cursor and database
            // before the value is returned.
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            Logger.log(TAG, "getValue() failure.", e);
            AnalyticsLogger.getInstance().logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Reached both on no match and after any exception, so a failed read reports the ad as not
        // flagged.
        return false;
    }
}
