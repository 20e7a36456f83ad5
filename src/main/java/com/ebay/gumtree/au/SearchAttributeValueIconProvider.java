/*
 * Maps vehicle body-type attribute value codes to car icon drawables in one eagerly created
 * instance. The table is filled through the inherited put in a private constructor, and
 * getGumtreeAU returns that instance.
 */
package com.ebay.gumtree.au;

import com.ebay.app.R;
import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;

public class SearchAttributeValueIconProvider extends DefaultSearchAttributeValueIconProvider{

    private static SearchAttributeValueIconProvider instance = new SearchAttributeValueIconProvider();

    /**
     * Keys are the attribute value strings exactly as matched, for example htchbck for the hatch
     * icon.
     */
    private SearchAttributeValueIconProvider() {
        put("coup", R.drawable.ic_car_coupe);
        put("sedan", R.drawable.ic_car_sedan);
        put("htchbck", R.drawable.ic_car_hatch);
        put("conv", R.drawable.ic_car_convertible);
        put("suv", R.drawable.ic_car_suv);
        put("ute", R.drawable.ic_car_ute);
        put("wagon", R.drawable.ic_car_wagon);
        put("vanmini", R.drawable.ic_car_van);
    }

    public static SearchAttributeValueIconProvider getGumtreeAU() {
        return instance;
    }
}
