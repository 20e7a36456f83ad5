/*
 * Ad details screen for ads inside a map cluster. It builds its repository from cluster search
 * parameters passed in its arguments, and it reports its page name and gallery zoom events under
 * map-specific labels.
 */
package com.ebay.app.search.map.activities;

import com.ebay.app.common.adDetails.activities.AdDetailsActivity;
import com.ebay.app.common.repositories.Repository;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;
import com.ebay.app.search.map.repositories.MapAdRepository;
import com.ebay.app.search.map.repositories.MapRepositoryFactory;

public class MapClusterAdDetailsActivity extends AdDetailsActivity
{

    private MapAdRepository repository;
    private ClusterAdSearchParameters searchParameters;

    @Override
    public Repository getRepository()
    {
        // The repository is created lazily on the first call, from the
        // "cluster_ad_search_parameters" parcelable in the arguments. Later calls return that same
        // instance, and searchParameters keeps the values it was built from.
        if(repository == null) {
            searchParameters = getArguments().getParcelable("cluster_ad_search_parameters");
            repository = MapRepositoryFactory.getInstance().create(searchParameters);
        }
        return repository;
    }

    @Override
    protected boolean isHomeAsUpEnabled()
    {
        return true;
    }

    @Override
    protected String getPageName()
    {
        return "MapVIP";
    }

    @Override
    protected String getGaEventCategoryForZoomImage()
    {
        return "MapVIPGallery";
    }

}
