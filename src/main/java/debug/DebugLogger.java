package debug;

import android.util.Log;

/**
 * Writes error reports (AppBaseActivity.onEvent(ErrorReport)) to the device log.
 */
public final class DebugLogger {
    private static final String TAG = "DebugLogger";

    private DebugLogger() {
    }

    public static void report(String message) {
        Log.w(TAG, message);
    }
}
