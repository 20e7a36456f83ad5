package com.ebay.app.common.models

import com.ebay.app.common.models.ad.Ad

/**
 * List entry placed before the ads of an extended search (results from outside the searched
 * area): how many extended results there are and how many the local search had.
 */
class ExtendedSearchInfo(
    val extendedResultsCount: Int,
    val localResultsCount: Int,
) : Ad() {

    override fun getAdProvider(): AdInterface.AdProvider = AdInterface.AdProvider.EXTENDED_SEARCH_INFO
}
