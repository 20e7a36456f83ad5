/*
 * A search repository whose request map adds extended-search options from its query spec. On top
 * of the superclass map, it always puts "nearby", and it adds "sortType" and "zoomType" only when
 * they are non-empty. It adds "distance" only when that value parses to a positive integer. Both
 * cache checks report false.
 */
package app.search.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.proxy.ApiProxyImpl;
import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.repositories.TaskQueue;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchParameters;

import java.util.Map;

import app.config4.AppConfig;

/**
 * Extended-search aware ad repository.
 */
class ExtendedSearchLoader extends SearchAdRepository {
    private ExtendedSearchQuerySpec querySpec;

    /**
     * Private, so it is reached only through the two-argument constructor, which supplies a new
     * task queue and the shared API proxy.
     */
    private ExtendedSearchLoader(SearchParameters searchParameters,
                                 ExtendedSearchQuerySpec querySpec,
                                 TaskQueue taskQueue, ApiProxyInterface apiProxy) {
        super(searchParameters, taskQueue, apiProxy, AppConfig.getInstance());
        this.querySpec = querySpec;
    }

    ExtendedSearchLoader(SearchParameters searchParameters, ExtendedSearchQuerySpec querySpec) {
        this(searchParameters, querySpec, new TaskQueue(), ApiProxyImpl.getInstance());
    }


    /**
     * Returns the spec's distance text unchanged when it parses to an integer above zero; "12"
     * stays "12", while "0", "-5", "abc" or null give "".
     */
    private String getValidDistance() {
        String distanceString = querySpec.getDistance();
        int distance = 0;
        try {
            if (distanceString != null) {
                distance = Integer.parseInt(distanceString);
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return distance > 0 ? distanceString : "";
    }

    @NonNull
    @Override
    protected Map<String, String> buildSearchRequestMap(SearchParameters searchParameters) {
        final Map<String, String> searchRequestMap;
        searchRequestMap = super.buildSearchRequestMap(searchParameters);

        Boolean nearby = querySpec.isNearby();
        String sortType = querySpec.getSortType();
        String zoomType = querySpec.getZoomType();
        // A null nearby value is sent as "false".
        searchRequestMap.put("nearby", String.valueOf(nearby != null && nearby));

        if(!TextUtils.isEmpty(sortType)) {
            searchRequestMap.put("sortType", sortType);
        }

        if(!TextUtils.isEmpty(zoomType)) {
            searchRequestMap.put("zoomType", zoomType);
        }

        String distance = getValidDistance();
        if(!TextUtils.isEmpty(distance)) {
            searchRequestMap.put("distance", distance);
        }
        return searchRequestMap;
    }

    @Override
    public boolean canUseLocalCache() {
        return false;
    }

    @Override
    protected boolean allowsExtendedSearchCache() {
        return false;
    }
}
