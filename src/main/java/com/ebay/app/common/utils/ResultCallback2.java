package com.ebay.app.common.utils;

import app.ads.api.ApiError;

/**
Result callback that holds a return value, used to pass ApiError data on failures in API results
 */
public interface ResultCallback2<T> {
    /**
     * Called when the attempted operation succeeds
     */
    void onSuccess(T result);

    /**
     * Called when the attempted operation fails
     */
    void onError(ApiError error);
}
