package com.ebay.app.search.browse.activities

import com.ebay.app.search.activities.SearchAdListActivity

/**
 * The results of a category opened by browsing (no keyword). It adds no behaviour of its own; being a
 * separate class lets screens tell browse results from keyword results (e.g. for analytics).
 */
class BrowseAdListActivity : SearchAdListActivity()
