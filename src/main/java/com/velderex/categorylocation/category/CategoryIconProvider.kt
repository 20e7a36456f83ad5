/*
 * Maps category id strings to drawable resource ids, filled once when the singleton object is
 * initialised. Because it is a plain HashMap, an id without an entry yields null from get, and any
 * caller can add or replace entries at runtime.
 */
package com.velderex.categorylocation.category

import com.velderex.categorylocation.R

object CategoryIconProvider : HashMap<String, Int>() {
    init {
        put("0", R.drawable.cat0)
        put("18297", R.drawable.cat18297)
        put("18308", R.drawable.cat18308)
        put("18314", R.drawable.ic_cat18314)
        put("18318", R.drawable.cat18318)
        put("18319", R.drawable.cat18319)
        put("18361", R.drawable.cat18361)
        put("18393", R.drawable.cat18393)
        put("18397", R.drawable.ic_cat18397)
        put("18420", R.drawable.cat18420)
        put("18433", R.drawable.cat18433)
        put("20045", R.drawable.ic_cat20045)
        put("55555", R.drawable.cat55555)
        put("9296", R.drawable.cat9296)
        put("9299", R.drawable.ic_cat9299)
        put("9300", R.drawable.cat9300)
        put("9302", R.drawable.cat9302)
        put("9303", R.drawable.cat9303)
    }
}
