package com.ebay.app.common.utils;

import android.os.Looper;
import android.util.Log;

/**
 * Thread checks for the stores that touch the database or walk large lists: that work belongs off
 * the main thread, so a call on it is logged with its stack.
 */
public final class TrackingUtils {

    private static final String TAG = "TrackingUtils";

    private TrackingUtils() {
    }

    /** Logs a warning, with the caller's stack, when called on the main thread. */
    public static void checkThread() {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(TAG, "work on the main thread", new Throwable());
        }
    }

    /** Same check as {@link #checkThread()}. */
    public static void check() {
        checkThread();
    }
}
