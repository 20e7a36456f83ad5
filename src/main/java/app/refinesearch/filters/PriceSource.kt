/*
 * Supplies the price filter row, whose options come from PriceFormatter.buildPriceTypes over the
 * search metadata and whose current key is kept in selectedValue2. applySearchParameters stores
 * histogramOffset and histogramCount as the minimum and maximum before the parent's apply, which
 * parses histogramRegion into the key and then builds the rows. The options are attached only when
 * more than one exists, and the range bounds surface as the subtitle and unit strings.
 */
package app.refinesearch.filters

import android.content.Context
import android.text.TextUtils
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.network.api.capi.model.SupportedValue
import app.refinesearch.models.RefineSource
import app.refinesearch.models.StringMapEntry
import app.search2.PriceFormatter

/**
 * A filter source for [RefineSourceId.Type.PRICE].
 */
internal class PriceSource(context: Context) : StringRefineSource(context) {

    /**
     * Sentinel for an unset price or index; while it is in place, getSubtitle and getUnit return
     * "-1".
     */
    private val noneValue = -1

    private var priceOptions: MutableList<StringMapEntry> = ArrayList()
    private var minPrice = noneValue
    private var maxPrice = noneValue
    private var minIndex = noneValue
    private var maxIndex = noneValue

    private fun hasMultipleOptions(): Boolean {
        return priceOptions.size > 1
    }

    override fun createRows(): MutableList<RefineSource> {
        val sources = super.createRows()

        // buildRowsFromMetadata sets selected to whether at most one option exists, so a single
        // option or an empty option list gets no supported values.
        if (!selected) {
            minIndex = noneValue
            maxIndex = noneValue

            val supportedList: MutableList<SupportedValue?> = ArrayList<SupportedValue?>()
            for (entry in priceOptions) {
                // Each option is marked "true" when its key equals the current key, and is paired
                // with its display text.
                supportedList.add(
                    SupportedValue(
                        TextUtils.equals(
                            entry.key,
                            selectedValue2
                        ).toString(), entry.value
                    )
                )
            }

            val source = sources.firstOrNull { it.sourceId.type == RefineSourceId.Type.PRICE }
            source?.setSupportedValues(supportedList.filterNotNull())
        }
        return sources
    }

    override fun parseValue(searchParameters: SearchParameters): String {
        return searchParameters.histogramRegion
    }

    override fun buildRowsFromMetadata(searchMetaData: SearchMetadata?): MutableList<RefineSource> {
        // Options are replaced only when metadata is present and yields a different list; null
        // metadata keeps the previous options but the rows are still rebuilt.
        if (searchMetaData != null && priceOptions != PriceFormatter.buildPriceTypes(
                context.resources,
                searchMetaData
            )
        ) {
            priceOptions =
                PriceFormatter.buildPriceTypes(context.resources, searchMetaData).toMutableList()
            // With several options and no key yet, the first option's key becomes the default.
            if (hasMultipleOptions() && TextUtils.isEmpty(selectedValue2)) {
                selectedValue2 = priceOptions[0].key
            }
        }
        selected = (!hasMultipleOptions())

        return createRows()
    }

    override fun applySearchParameters(searchParameters: SearchParameters): MutableList<RefineSource> {
        minPrice = searchParameters.histogramOffset
        maxPrice = searchParameters.histogramCount
        return super.applySearchParameters(searchParameters)
    }

    override fun getSourceId(): RefineSourceId {
        return RefineSourceId(RefineSourceId.Type.PRICE, null)
    }

    /**
     * Key "ALL" shows nothing, "PRICE_RANGE" becomes a range label built from the stored bounds,
     * and any other key shows its option text, or empty if no option has that key.
     */
    override val selectedValue: String get() {
        return if (selectedValue2 == "ALL") {
            ""
        } else if (selectedValue2 == "PRICE_RANGE") {
            val resources = context.resources
            PriceFormatter.priceRangeLabel(resources, selectedValue2, minPrice, maxPrice, priceOptions)
        } else if (selectedValue2.isNotEmpty()) {
            (priceOptions.firstOrNull { it.key == selectedValue2})?.value ?: ""
        } else {
            ""
        }
    }

    override fun getLabel(): String {
        return context.resources.getString(R.string.price)
    }

    override val key2: String get() {
        return ""
    }

    override val dependentKey: String get() {
        return ""
    }

    override val secondaryValue: String get() {
        return ""
    }

    override fun getUnit(): String {
        return maxPrice.toString()
    }

    override fun getSubtitle(): String {
        return minPrice.toString()
    }
}
