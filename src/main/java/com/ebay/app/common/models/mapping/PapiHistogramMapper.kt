/*
 * Turns a PAPI histogram response into SearchHistogramData. Each of the three raw maps is
 * converted on its own by getHistogramTable, and a null response or null map yields an empty
 * table. Integer counts become string values.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.raw.RawPapiHistogram
import com.ebay.app.search.models.SearchHistogramData

import java.util.Hashtable

import app.api.proxy.Mapper

class PapiHistogramMapper : Mapper<SearchHistogramData, RawPapiHistogram> {

    // Blank keys and blank counts are left out of the table
    private fun getHistogramTable(histogramData: Map<String, Int>?): Hashtable<String, String> {
        val histogramTable = Hashtable<String, String>()
        histogramData?.let { myHistogramData ->
            myHistogramData.keys
                .filterNot { it.isNullOrBlank() }
                .mapNotNull { key -> myHistogramData[key]?.toString()?.ifBlank { null }?.let { key to it } }
                .forEach { histogramTable[it.first] = it.second }
        }
        return histogramTable
    }

    override fun mapFromRaw(rawValue: RawPapiHistogram?): SearchHistogramData {
        val locationHistogramTable =
            getHistogramTable(rawValue?.attributeHistogram)
        val categoryHistogramTable = getHistogramTable(rawValue?.categoryHistogram)
        val attrHistogramTable = getHistogramTable(rawValue?.locationHistogram)
        return SearchHistogramData(categoryHistogramTable, attrHistogramTable, locationHistogramTable)
    }

}
