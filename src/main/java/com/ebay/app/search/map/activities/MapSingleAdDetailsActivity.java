/*
 * Single-ad details screen opened from the map card. It only swaps the page name and gallery event
 * category for their map variants.
 */
package com.ebay.app.search.map.activities;

import com.ebay.app.common.activities.SingleAdDetailsActivity;

/**
 * @see SingleAdDetailsActivity
 */
public class MapSingleAdDetailsActivity extends SingleAdDetailsActivity {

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
