/*
 * Walks the form's view data and records price currency, description length, photo count and ad
 * type as numbered custom dimensions on this builder, returning the same builder for chaining.
 */
package com.ebay.app.syi.adform.analytics

import com.ebay.app.syi.adform.viewmodel.findFirstType
import com.ebay.app.syi.adform.viewmodel.viewdata.AdTypeViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.GroupViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.PhotosUploadViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.TextViewData
import com.velderex.analytics.AnalyticsBuilder
import viewdata.ViewData
import viewdata.valueAsString

internal fun AnalyticsBuilder.withSyiData(
    data: List<ViewData>
): AnalyticsBuilder {
    data.forEach { viewData ->
        when {
            viewData is GroupViewData && viewData.commonViewData.id == "PRICE_FIELD" -> {
                // Takes the first text view anywhere in the price group; the dimension value is
                // whatever follows its last dot, or the whole text if it has no dot.
                viewData.findFirstType<TextViewData> { true }
                    ?.let { txt ->
                        val currencyCode = txt.text.substringAfterLast(".")
                        customDimension(31, currencyCode)
                    }
            }
            viewData is TextViewData && viewData.commonViewData.name == "description" -> {
                // An empty description still reports "0".
                customDimension(38, viewData.text.length.toString())
            }
            viewData is PhotosUploadViewData -> {
                // Counts photo entries, not uploaded files.
                customDimension(33, viewData.photoInfoList.size.toString())
            }
            viewData is AdTypeViewData && viewData.commonViewData.name == "adType" -> {
                customDimension(34, viewData.valueAsString())
            }
        }
    }
    return this
}
