/*
 * Builds a text-entry row for an attribute, using two entry fields with min and max hints when the
 * attribute is a range. applySearchParameters parses the attribute's comma-separated value into
 * minValue and maxValue, then rebuilds the row so its selected value shows those bounds. The
 * keyboard type follows the attribute's data type.
 */
package app.refinesearch.filters

import android.content.Context
import androidx.compose.ui.text.input.KeyboardType
import app.helpers.ContextUtils
import app.helpers.NumberParser
import app.refinesearch.models.RefineRowData
import app.refinesearch.models.RefineSource
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.AttributeData
import com.drarotor.au.app.refinesearches.models.AttributeType
import com.drarotor.au.app.refinesearches.models.SearchParameters

internal class RangeRefineRow(
    context: Context,
    attributeData: AttributeData
) : AttributeRefineRow(context, attributeData) {
    /**
     * -1 marks an unset bound; parseRange resets both bounds before each parse.
     */
    private var minValue = -1
    private var maxValue = -1

    private fun getInputType(): KeyboardType {
        // STRING and UNKNOWN use a text keyboard, FLOAT and DECIMAL a decimal one, and every other
        // type a number keyboard.
        return when (attribute.type) {
            AttributeData.AttributeType.STRING -> KeyboardType.Text
            AttributeData.AttributeType.FLOAT, AttributeData.AttributeType.DECIMAL -> KeyboardType.Decimal
            AttributeData.AttributeType.UNKNOWN -> KeyboardType.Text
            else -> KeyboardType.Number
        }
    }

    private val isRange: Boolean
        get() {
            // A row is a range when subType is exactly "RANGE", or when searchStyle equals
            // "RANGE" ignoring case, such as "range".
            return ("RANGE" == attribute.subType
            ) || "RANGE".equals(attribute.searchStyle, true)
        }

    private fun parseRange(searchParameters: SearchParameters) {
        // Resetting first keeps bounds from earlier parameters from surviving when the attribute
        // is now absent.
        minValue = -1
        maxValue = -1
        if (searchParameters.attributes.get(attribute.name) != null) {
            val value = searchParameters.attributes.get(attribute.name) as? String
            // "10,50" gives min 10 and max 50. "10" sets only min and leaves max unset. An
            // unparsable part becomes -1. If the attribute is absent, both bounds are left
            // unset.
            val values: Array<String> = value?.split(",".toRegex())
                ?.toTypedArray() ?: arrayOf()
            if (values.isNotEmpty()) {
                minValue = NumberParser.parseNumberOrDefault(values[0], -1)
                if (values.size > 1) {
                    maxValue = NumberParser.parseNumberOrDefault(values[1], -1)
                }
            }
        }
    }

    override fun createRows(): MutableList<RefineSource> {
        // Only the first row from the parent is kept, cast to RefineRowData; the returned list
        // always holds that one row.
        val refineRowData = super.createRows()[0] as RefineRowData
        refineRowData.min =
            if (isRange) context.resources.getString(R.string.min) else ""
        refineRowData.max =
            if (isRange) context.resources.getString(R.string.max) else ""

        refineRowData.inputType = getInputType()
        refineRowData.setAttributeType(
            if (isRange) AttributeType.DOUBLE_TEXT_ENTRY
            else AttributeType.TEXT_ENTRY
        )
        return mutableListOf(refineRowData)
    }

    override val key2: String
        get() = ""

    override val dependentKey: String
        get() = ""


    override val secondaryValue: String
        get() = ""

    override val selectedValue: String
        get() {
            // Zero counts as unset here too, so min 0 and max 0 show nothing, while min 5 with max
            // -1 still goes to formatRange. A non-range row shows only minValue, which is -1 when
            // only max is set.
            if (minValue > 0 || maxValue > 0) {
                return if (isRange) {
                    ContextUtils.formatRange(minValue, maxValue)
                } else {
                    minValue.toString()
                }
            } else {
                return ""
            }
        }

    override fun applySearchParameters(searchParameters: SearchParameters): MutableList<RefineSource> {
        // Bounds are parsed before createRows so that the row's selected value reflects these
        // parameters.
        super.applySearchParameters(searchParameters)
        parseRange(searchParameters)
        return createRows()
    }

    override fun parseValue(searchParameters: SearchParameters): String {
        return searchParameters.attributes.get(attribute.name) as? String ?: ""
    }

}
