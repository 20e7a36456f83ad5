package helpers;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory log of error reports by time, so a report seen by several activities is forwarded once
 * (AppBaseActivity.onEvent(ErrorReport)); also logs errors that have no report.
 */
public final class ErrorLog {
    private static final int MAX_ENTRIES = 100;

    private static final Map<Long, String> recorded = new LinkedHashMap<Long, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, String> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private ErrorLog() {
    }

    public static synchronized boolean isRecent(long time) {
        return recorded.containsKey(time);
    }

    public static synchronized void record(long time, String message) {
        recorded.put(time, message);
    }

    public static void log(String tag, String message) {
        Log.e(tag, message);
    }
}
