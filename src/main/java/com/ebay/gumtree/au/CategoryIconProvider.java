/*
 * Holds one eagerly built table that maps category key strings to marker drawable resources,
 * filled through the inherited put in the private constructor. getGumtreeAU hands out that single
 * shared instance, so every caller reads the same table.
 */
package com.ebay.gumtree.au;

import com.ebay.app.R;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;

/**
 * The {@link CategoryIconProvider} class provides hard-coded mappings of the category marker
 * icons for each category.
 */
public class CategoryIconProvider extends DefaultCategoryIconProvider {

    /**
     * Built during class initialization, so the table is complete before getGumtreeAU can first
     * return it.
     */
    private static CategoryIconProvider instance = new CategoryIconProvider();

    /**
     * Private so that the static instance is the only one; each put adds one string key paired
     * with its drawable.
     */
    private CategoryIconProvider() {

        put("0", R.drawable.cat0);

        put("18297", R.drawable.cat18297);
        put("18308", R.drawable.cat18308);
        put("18314", R.drawable.cat18314);
        put("18318", R.drawable.cat18318);
        put("18319", R.drawable.cat18319);
        put("18361", R.drawable.cat18361);
        put("18393", R.drawable.cat18393);
        put("18397", R.drawable.cat18397);
        put("18420", R.drawable.cat18420);
        put("18433", R.drawable.cat18433);
        put("20045", R.drawable.cat20045);

        put("55555", R.drawable.cat55555);

        put("9296", R.drawable.cat9296);
        put("9299", R.drawable.cat9299);

        put("9300", R.drawable.cat9300);
        put("9302", R.drawable.cat9302);
        put("9303", R.drawable.cat9303);
    }

    /**
     * Returns the same instance on every call.
     */
    public static CategoryIconProvider getGumtreeAU() {
        return instance;
    }

}
