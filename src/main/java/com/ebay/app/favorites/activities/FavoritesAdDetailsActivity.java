/*
 * Reuses the base ad-details screen but supplies the FavoritesRepository singleton as its data
 * source.
 */
package com.ebay.app.favorites.activities;

import com.ebay.app.common.repositories.AdRepository;

public class FavoritesAdDetailsActivity extends com.ebay.app.common.adDetails.activities.BaseAdDetailsActivity
{
    @Override
    public AdRepository getRepository()
    {
        return com.ebay.app.favorites.repositories.FavoritesRepository.getInstance();
    }
}
