/*
 * Fetches the location tree from the API as a conditional request, sending the stored ETag, or "0"
 * when the caller forces a refresh, and keeping the server's new ETag after a successful response.
 */
package app.location3;

import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.ETagPreferences;

import app.api.proxy.ApiProxyImpl;
import app.network.ResponseFetcher;

import java.io.IOException;

import retrofit2.Response;

class LocationFetcher implements ResponseFetcher<Location> {
    private ApiProxyInterface api;
    private ETagPreferences etagStore;

    LocationFetcher() {
        this(ApiProxyImpl.getInstance(), new ETagPreferences());
    }

    LocationFetcher(ApiProxyInterface api, ETagPreferences etagStore) {
        this.api = api;
        this.etagStore = etagStore;
    }

    @Override
    public Response<Location> fetch(boolean overrideCache) throws IOException {
        // With overrideCache the stored tag is not sent, so the previous ETag plays no part in
        // this request.
        String etag = overrideCache ? "0" : etagStore.getLocationsETag();
        Response<Location> response = api.getLocation(etag).execute();

        if (response.isSuccessful()) {
            // Only successful responses update the stored tag; a failed call leaves the old tag
            // for the next attempt.
            etagStore.setLocationsETag(response.headers().get("ETag"));
        }

        return response;
    }
}
