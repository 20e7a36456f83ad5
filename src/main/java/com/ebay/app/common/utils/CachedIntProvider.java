/*
 * Computes an int once per process through double-checked locking on a volatile field; the first
 * caller's Context is the only one passed to computeDefaultValue, and later calls return the
 * stored value.
 */
package com.ebay.app.common.utils;

import android.content.Context;

/**
 * Provides a cached int value computed on first access.
 */
public class CachedIntProvider {

    private static volatile Integer cachedValue = null;

    public static int getCachedValue(Context context) {
        if (cachedValue == null) {
            synchronized (CachedIntProvider.class) {
                if (cachedValue == null) {
                    cachedValue = computeDefaultValue(context);
                }
            }
        }
        return cachedValue;
    }

    private static int computeDefaultValue(Context context) {
        return 1;
    }
}
