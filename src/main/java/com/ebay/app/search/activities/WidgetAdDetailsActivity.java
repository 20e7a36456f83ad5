/*
 * Ad details screen that returns a new search repository, built by a factory from the current
 * search parameters, on each call.
 */
package com.ebay.app.search.activities;

import repositories.SearchRepository;
import repositories.SearchRepositoryFactory;

public class WidgetAdDetailsActivity extends SearchAdDetailsActivity
{
    @Override
    public SearchRepository getRepository()
    {
        return new SearchRepositoryFactory().create(getSearchParameters());
    }
}
