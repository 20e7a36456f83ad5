/*
 * Builds SearchHistogramData from a CAPI ad list, filling only the category table from the
 * category facets. A null list, null histograms or null facets all give an empty category table.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.raw.RawCapiAdList
import com.ebay.app.search.models.SearchHistogramData

import java.util.Hashtable

import app.api.proxy.Mapper

class CapiHistogramMapper : Mapper<SearchHistogramData, RawCapiAdList> {

    override fun mapFromRaw(rawCapiAdList: RawCapiAdList?): SearchHistogramData {
        val categoriesFacetValuePair = Hashtable<String, String>()
        val facets = rawCapiAdList?.rawCapiAdsSearchHistograms?.rawAdsCategory

        // Categories without an id or a value are left out of the histogram
        facets?.filterNot {
            it.mId.isNullOrBlank() || it.value.isNullOrBlank()
        }?.forEach {
            categoriesFacetValuePair[it.mId] = it.value
        }

        // The second and third tables are always empty here.
        return SearchHistogramData(categoriesFacetValuePair, Hashtable(), Hashtable())
    }

}
