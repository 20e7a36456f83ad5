/*
 * Supplies the nationwide-shipping filter as a yes/no row. applySearchParameters records
 * isHistogramActive before the parent's apply runs, so parseValue and the later createRows see the
 * same flag. buildRowsFromMetadata sets the selected flag from whether the metadata carries an
 * attribute whose last dotted segment is offer_shipping. createRows attaches the No/Yes options
 * only when such an attribute exists.
 */
package app.refinesearch.filters

import android.content.Context
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.network.api.capi.model.SupportedValue
import app.refinesearch.models.RefineSource

/**
 * A filter source for [RefineSourceId.Type.NATIONWIDE_SHIPPING].
 */
internal class NationwideShippingSource(context: Context) : StringRefineSource(context) {

    companion object {}

    private var selectedSource: String? = null
    private var nationwideShipping = false

    /**
     * The stored raw value is "true" when the flag is on and empty otherwise; it is never "false".
     */
    override fun parseValue(searchParameters: SearchParameters): String {
        return if (searchParameters.isHistogramActive) {
            java.lang.Boolean.TRUE.toString()
        } else {
            ""
        }
    }

    override fun applySearchParameters(searchParameters: SearchParameters): MutableList<RefineSource> {
        selectedSource = searchParameters.categoryId
        nationwideShipping = searchParameters.isHistogramActive
        return super.applySearchParameters(searchParameters)
    }

    override fun buildRowsFromMetadata(searchMetaData: SearchMetadata?): MutableList<RefineSource> {
        // selected ends up true when the metadata is null, has no attributes, or has no attribute
        // ending in offer_shipping; for example, "cars.offer_shipping" makes it false.
        selected = (
            searchMetaData?.attributes?.any { x ->
                x.name?.substringAfterLast(".") == "offer_shipping"
            } != true
        )
        if (searchMetaData?.keyword != selectedSource) {
            selectedSource = searchMetaData?.keyword
        }

        return super.buildRowsFromMetadata(searchMetaData)
    }

    override fun createRows(): MutableList<RefineSource> {
        val sources = super.createRows()

        if (!selected) {
            val supportedList = mutableListOf<SupportedValue?>().apply {
                // Each option's first value is the string "true" for the option that matches the
                // current flag: with shipping off, No gets "true" and Yes gets "false".
                add(SupportedValue("${!nationwideShipping}", "No"))
                add(SupportedValue("$nationwideShipping", "Yes"))
            }
            val source =
                sources.firstOrNull { it.sourceId.type == RefineSourceId.Type.NATIONWIDE_SHIPPING }
            source?.setSupportedValues(supportedList.filterNotNull())
        }
        return sources
    }

    override fun getSourceId(): RefineSourceId {
        return RefineSourceId(RefineSourceId.Type.NATIONWIDE_SHIPPING, null)
    }

    /**
     * Unlike the stored raw value, this always gives a label, returning "No" when the flag is off.
     */
    override val selectedValue: String get() {
        return if (nationwideShipping) {
            "Yes"
        } else {
            "No"
        }
    }

    override fun getLabel(): String {
        return context.getString(R.string.refine_nationwide_shipping)
    }

    override val key2: String get() = ""

    override val dependentKey: String get() = ""

    override val secondaryValue: String get() = ""

    override fun getUnit(): String = ""

    override fun getSubtitle(): String = ""
}
