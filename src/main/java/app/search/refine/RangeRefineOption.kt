/*
 * Drives an attribute filter that shows one entry field, or min and max fields when the attribute
 * is marked as a range. initialize reads bounds from the search parameters, and text edits update
 * the bounds and set a dirty flag. onItemClick or applyToParameters then write the pending bounds
 * back into new parameters. Bounds use -1 for unset and are written as "min,max", with
 * non-positive bounds written as empty text.
 */
package app.search.refine

import android.text.InputType
import com.ebay.app.R
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.common.utils.NumberUtil
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import refine2.DrawerRow
import refine2.TextEntryRow

class RangeRefineOption(attributeData: AttributeData) : AttributeRefineOption(attributeData) {

    /**
     * Set by text edits and cleared in applyRangeToBuilder, so unchanged bounds never rebuild the
     * parameters.
     */
    private var dirty = false

    private val separator = ","

    /**
     * -1 marks an unset bound; entry fields show empty text for it, and a 0 bound is kept but
     * written out as empty.
     */
    private var minValue = -1
    private var maxValue = -1

    /**
     * The style check is true when searchStyle equals "RANGE", ignoring case, e.g.
     * "range".
     */
    private val isRange: Boolean
        get() {
            val subType = attributeData.subType
            val searchStyle = attributeData.searchStyle
            // A range is flagged either by the subtype or by the search style
            return "RANGE" == subType || "RANGE".equals(searchStyle, true)
        }

    private fun formatRangeBound(rangeValue: Int): String {
        return if (rangeValue > 0) rangeValue.toString() else ""
    }

    /**
     * For a range with no stored selection, a new value of "," (both bounds empty) or an empty
     * value counts as unchanged, so no analytics or update is sent.
     */
    private fun isSameSelection(selectedOption: String?, newSelection: String?): Boolean {
        return if (isRange && (selectedOption == null || selectedOption.isEmpty())) {
            newSelection == separator || newSelection == null || newSelection.isEmpty()
        } else {
            selectedOption == newSelection
        }
    }

    private fun buildRangeValue(): String {
        return if (isRange) {
            // E.g. min 5 and max -1 give "5,"; a non-range attribute writes only the min bound.
            String.format("%s,%s", formatRangeBound(minValue), formatRangeBound(maxValue))
        } else {
            formatRangeBound(minValue)
        }
    }

    private val inputType: Int
        get() = when (attributeData.type) {
            AttributeData.AttributeType.STRING, AttributeData.AttributeType.UNKNOWN -> InputType.TYPE_CLASS_TEXT
            AttributeData.AttributeType.FLOAT, AttributeData.AttributeType.DECIMAL -> InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            else -> InputType.TYPE_CLASS_NUMBER
        }

    private fun parseSelectedRange(searchParameters: SearchParameters) {
        // Bounds are only overwritten when the attribute is present; "10,20" sets min 10 and max
        // 20, while "10" sets min and leaves max as it was.
        if (searchParameters.attributes[attributeData.name] != null) {
            val rangeValue = searchParameters.attributes?.get(attributeData.name)
            val values = rangeValue?.split(Regex(","))?.toTypedArray() ?: emptyArray()

            if (values.isNotEmpty()) {
                minValue = NumberUtil.parseInt(values[0], -1)
                if (values.size > 1) {
                    maxValue = NumberUtil.parseInt(values[1], -1)
                }
            }
        }
    }

    private fun applyRangeToBuilder(newSearchParametersBuilder: SearchParametersFactory.Builder) {
        // Cleared before comparing, so a repeated call without new edits does nothing.
        dirty = false

        val newSelection = buildRangeValue()
        if (!isSameSelection(attributeData.selectedOption, newSelection)) {
            attributeData.selectedOption = newSelection
            sendParameterChangeAnalytics(attributeData.name, attributeData.selectedOption)
            newSearchParametersBuilder.updateAttribute(attributeData)
        }
    }

    override fun computeValue(searchParameters: SearchParameters): String {
        return searchParameters.attributes?.get(attributeData.name) ?: ""
    }

    override fun onSearchTextChanged(position: Int, newText: String): List<DrawerRow> {
        dirty = true
        when (position) {
            // Position 1 is the min field; any other position is treated as max, and non-numeric
            // text resets the bound to -1.
            1 -> minValue = newText.toIntOrNull() ?: -1  // Safe conversion with default value
            else -> maxValue = newText.toIntOrNull() ?: -1
        }
        return buildItems()
    }

    override fun onItemClick(position: Int, searchParameters: SearchParameters): Pair<List<DrawerRow>, SearchParameters> {
        return if (dirty) {
            val builder = SearchParametersFactory.Builder(searchParameters)
            applyRangeToBuilder(builder)
            super.onItemClick(position, builder.build())
        } else {
            super.onItemClick(position, searchParameters)
        }
    }

    override fun getSummary(): String {
        return when {
            // Uses <= 0 rather than -1, so bounds of 0 also yield no summary, matching how
            // buildRangeValue drops them.
            minValue <= 0 && maxValue <= 0 -> ""
            isRange -> AppFormatUtils.makeRangeString(minValue, maxValue)
            else -> minValue.toString()
        }
    }

    override fun createCollapsedItems(): MutableList<DrawerRow> {
        val rows = super.createCollapsedItems()
        rows.add(
            TextEntryRow(
                sourceId = sourceId,
                text = if (isRange) context.resources.getString(R.string.min) else "",
                initialValue = if (minValue > -1) minValue.toString() else "",
                inputType = inputType,
                lastTextInputFieldInSelection = !isRange)
        )

        if (isRange) {
            rows.add(
                TextEntryRow(
                    sourceId = sourceId,
                    text = context.resources.getString(R.string.max),
                    initialValue = if (maxValue > -1) maxValue.toString() else "",
                    inputType = inputType,
                    lastTextInputFieldInSelection = true)
            )
        }
        return rows
    }

    override fun initialize(searchParameters: SearchParameters, collapseView: Boolean): List<DrawerRow> {
        // The super call runs first, then the bounds are parsed, so the rows built here show
        // values from the parameters.
        super.initialize(searchParameters, collapseView)
        parseSelectedRange(searchParameters)
        return buildItems()
    }

    override fun applyToParameters(searchParameters: SearchParameters): SearchParameters {
        // Without pending edits, the same parameters object is returned unchanged.
        if (dirty) {
            val builder = SearchParametersFactory.Builder(searchParameters)
            applyRangeToBuilder(builder)
            return builder.build()
        } else {
            return searchParameters
        }
    }
}
