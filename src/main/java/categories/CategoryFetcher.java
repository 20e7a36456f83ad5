/*
 * Loads the category tree as a conditional request: it sends the stored ETag, or "0" when the
 * cache is overridden, and after a successful answer stores that response's ETag for the next
 * call.
 */
package categories;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.utils.ETagPreferences;

import app.api.proxy.ApiProxyImpl;
import app.network.ResponseFetcher;

import java.io.IOException;

import retrofit2.Response;

class CategoryFetcher implements ResponseFetcher<Category> {
    private ApiProxyInterface api;
    private ETagPreferences etagStore;

    CategoryFetcher() {
        this(ApiProxyImpl.getInstance(), new ETagPreferences());
    }

    CategoryFetcher(ApiProxyInterface api, ETagPreferences etagStore) {
        this.api = api;
        this.etagStore = etagStore;
    }

    @Override
    public Response<Category> fetch(boolean overrideCache) throws IOException {
        String etag = overrideCache ? "0" : etagStore.getCategoriesETag();
        Response<Category> response = api.getCategory(etag).execute();

        if (response.isSuccessful()) {
            // Only successful responses replace the tag, so a failed call keeps the old one; a
            // response without an ETag header stores null.
            etagStore.setCategoriesETag(response.headers().get("ETag"));
        }

        return response;
    }
}
