package com.ebay.app.common.utils;

/**
 * Receives a result that may be null (no error channel).
 */
public interface ResultCallback3<T> {
    void onResult(T result);
}
