package com.ebay.app.common.networking.api;

import app.ads.api.ApiError;

import retrofit2.Response;

/**
 * A retrofit callback that turns unsuccessful responses into an {@link ApiError}.
 *
 * @param <T> The response type we expect.
 */
public abstract class ApiCallback<T> extends BaseApiCallback<T> {

    /**
     * Non-2xx responses are converted by ApiErrorHelper.toApiError, so subclasses only handle
     * onFail with an ApiError.
     */
    @Override
    protected void onResponseFail(Response<T> response) {
        onFail(ApiErrorHelper.toApiError(response));
    }

    @Override
    public abstract void onSuccess(T response);

    @Override
    public abstract void onFail(ApiError response);
}
