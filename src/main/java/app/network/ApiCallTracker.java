package app.network;

import logging.Logger;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each API call the auth interceptor sends: the request line when it goes out, and the
 * status and duration when its response comes back. The response is passed on unchanged.
 */
class ApiCallTracker {
    private static final String TAG = Logger.makeTag(ApiCallTracker.class);

    void onRequest(Request request) {
        Logger.debug(TAG, request.method() + " " + request.url());
    }

    Response onResponse(Response response, long durationMillis) {
        if (response != null) {
            Logger.debug(TAG, response.code() + " " + response.request().url() + " in " + durationMillis + " ms");
        }
        return response;
    }
}
