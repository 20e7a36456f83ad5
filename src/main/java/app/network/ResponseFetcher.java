/*
 * Single-method interface that performs a request and returns its Retrofit response.
 */
package app.network;

import java.io.IOException;

import retrofit2.Response;

/**
 * Fetches a response.
 */
public interface ResponseFetcher<T> {
    public Response<T> fetch(boolean isBackgroundRequest) throws IOException;
}
