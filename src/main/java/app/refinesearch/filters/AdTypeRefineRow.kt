/*
 * Builds the ad-type refine row. Search metadata supplies the ad types, which are cached and
 * turned into an option list headed by an "ALL" entry labelled with the "any" string.
 * buildRowsFromMetadata rebuilds the options only when the metadata's supported values differ from
 * the cached ones, then makes sure the stored selection still has a label. createRows attaches the
 * options to the AD_TYPE row. An "ALL" or empty selection shows as no selected value.
 */
package app.refinesearch.filters

import android.content.Context
import android.text.TextUtils
import app.refinesearch.models.RefineSource
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.network.api.capi.model.SupportedValue
import com.velderex.network.api.capi.model.SupportedValuesContainerAdType

internal class AdTypeRefineRow(context: Context) : StringRefineSource(context) {
    /**
     * Ad types from the last metadata applied; buildRowsFromMetadata compares new metadata against
     * them to skip rebuilds when nothing changed.
     */
    private var metadataAdTypes: SupportedValuesContainerAdType? = null
    private var adTypeOptions = SupportedValuesContainerAdType()

    private fun updateOptions(searchMetaData: SearchMetadata?) {
        populateOptions(searchMetaData)
        ensureSelection()
    }

    private fun populateOptions(searchMetaData: SearchMetadata?) {
        metadataAdTypes = searchMetaData?.adTypes
        adTypeOptions = SupportedValuesContainerAdType().also {
            (it.supportedValues as? MutableList<SupportedValue>)?.add(
                SupportedValue(
                    "ALL",
                    context.resources.getString(R.string.any)
                )
            )
            searchMetaData?.adTypes?.supportedValues?.forEach { value ->
                (it.supportedValues as? MutableList<SupportedValue>)?.add(value)
            }
        }
    }

    private fun ensureSelection() {
        // A selection whose value has no label in the new options falls back to the first option's
        // text value. That value is "ALL" whenever the list accepted the added entries.
        if (TextUtils.isEmpty(adTypeOptions.getSupportedValueLabel(selectedValue2))) {
            selectedValue2 = adTypeOptions.supportedValues?.get(0)?.textValue ?: ""
        }
    }

    override fun createRows(): MutableList<RefineSource> {
        return super.createRows().apply {
            val options = adTypeOptions.supportedValues
            if (options != null) {
                val currentSource =
                    firstOrNull { it.sourceId.type == RefineSourceId.Type.AD_TYPE }
                currentSource?.setSupportedValues(options)
            }
        }
    }

    override val key2: String
        get() = ""

    override val dependentKey: String
        get() = ""

    override val secondaryValue: String
        get() = ""

    override fun getUnit(): String = ""

    override fun getSubtitle(): String = ""

    override fun getSourceId(): RefineSourceId = RefineSourceId(RefineSourceId.Type.AD_TYPE, null)

    override val selectedValue: String
        get() {
            return if (selectedValue2 != "ALL" && selectedValue2 != "")
                adTypeOptions.getSupportedValueLabel(selectedValue2)
            else ""
        }

    override fun getLabel(): String = context.resources.getString(R.string.ad_type)

    override fun buildRowsFromMetadata(searchMetaData: SearchMetadata?): MutableList<RefineSource> {
        if (searchMetaData != null) {
            // When both the cached and the new ad types are null, the comparison is equal and no
            // rebuild happens; null metadata also keeps the current options.
            if (metadataAdTypes?.supportedValues != searchMetaData.adTypes?.supportedValues) {
                updateOptions(searchMetaData)
            }
        }
        return createRows()
    }

    override fun parseValue(searchParameters: SearchParameters): String {
        return searchParameters.histogramId
    }
}
