package com.ebay.app.common.networking.api;

import app.ads.api.ApiError;

import app.network.AppExecutors;

import logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A retrofit callback that dispatches its results through the app executors.
 * <p>
 * Successful responses go to onSuccess, unsuccessful responses are handed to onResponseFail
 * and call exceptions end in onFail.
 *
 * @param <T> The response type we expect.
 */
public abstract class BaseApiCallback<T> implements Callback<T> {
    private static final String TAG = Logger.getTag(BaseApiCallback.class);

    @Override
    public void onFailure(Call<T> call, final Throwable throwable) {
        // Both paths go through runOnMainThread, so the subclass callbacks and this logging run
        // there, not on Retrofit's callback thread.
        AppExecutors.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logException(TAG, "Exception making capi call", throwable);
                // Every call exception, including cancellation or a body conversion failure, is
                // reported as a network failure.
                onFail(ApiError.networkFailure());
            }
        });
    }

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        AppExecutors.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // isSuccessful means a 2xx code. The body can still be null, for example on 204,
                // and is passed on unchecked.
                if (response.isSuccessful()) {
                    onSuccess(response.body());
                } else {
                    onResponseFail(response);
                }
            }
        });
    }

    protected abstract void onSuccess(T response);

    protected abstract void onFail(ApiError response);

    protected abstract void onResponseFail(Response<T> response);
}
