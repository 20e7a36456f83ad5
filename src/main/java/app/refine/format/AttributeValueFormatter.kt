/*
 * Turns a raw attribute value into display text, choosing the output by the attribute's type.
 * Boolean values show only the attribute label, enum values show the matching supported value's
 * label, and range and scalar types show "label: value", with ranges formatted by
 * RangeFormatter.parseRange. A value that matches no case is returned unchanged.
 */
package app.refine.format

import android.text.TextUtils
import app.refinesearch.chips.AttributeChipFormatter
import com.drarotor.au.app.refinesearches.models.AttributeData.AttributeType
import com.velderex.network.api.capi.model.CapiAttribute

/**
 * This class is used to format attribute values (to display).
 */
class AttributeValueFormatter : AttributeChipFormatter.ValueFormatter {

    companion object {
        /**
         * Compared ignoring case for BOOLEAN values but case-sensitively for ENUM values.
         */
        private const val CONST_YES = "y"
        private const val CONST_NO = "n"
        private const val CONST_COLON = ": "
    }

    /**
     * The attribute must be non-null for every type that reads it, because it is dereferenced with
     * !!; a null attributeValue that matches no case comes back as null.
     */
    override fun formatValue(attributeType: AttributeType?, attribute: CapiAttribute?, attributeValue: String?): String? {

        when (attributeType) {
            // formatter must return the type not boolean value

            AttributeType.BOOLEAN -> if (attributeValue.equals(CONST_YES, ignoreCase = true)
                    || attributeValue.equals("1", ignoreCase = true)
                    || attributeValue.equals("true", ignoreCase = true)
                    || attributeValue.equals(CONST_NO, ignoreCase = true)) {
                // Matches "y", "1", "true" and "n" ignoring case; any other value, such as
                // "false", falls through to the final return unchanged.
                return attribute!!.localizedLabel // We don't want to show whether it is true or false
            }

            AttributeType.ENUM -> {
                // Yes/no values are prefixed with the attribute label, other values show their label only.
                if (attribute!!.supportedValues != null) {
                    for ((stringValue, stringLabel) in attribute.supportedValues!!.map { it.value to it.localizedLabel }) {
                        if (TextUtils.equals(stringValue, attributeValue)) {
                            // For example, value "y" with label "Yes" gives "<attribute label>:
                            // Yes"; an unmatched value or missing supportedValues falls through to
                            // the raw value.
                            return if (stringValue == CONST_YES
                                    || stringValue == CONST_NO) attribute.localizedLabel + CONST_COLON + stringLabel else stringLabel
                        }
                    }
                }
            }

            // For example, ",200" parses to min -1 and max 200, so the text ends in "Under 200".
            AttributeType.RANGE -> return attribute!!.localizedLabel + CONST_COLON + RangeFormatter.parseRange(attributeValue)
            AttributeType.STRING,
            AttributeType.DATE,
            AttributeType.LONG,
            AttributeType.FLOAT,
            AttributeType.DECIMAL,
            AttributeType.NUMBER,
            AttributeType.INTEGER,
            AttributeType.SHORT,
            AttributeType.DATETIME -> return StringBuilder().apply {
                append(attribute!!.localizedLabel)
                append(CONST_COLON)
                // subType is compared case-sensitively and searchStyle ignoring case; either one
                // set to RANGE routes the value through parseRange.
                append(if ("RANGE" == attribute.subType || "RANGE".equals(attribute.searchStyle, ignoreCase = true)) RangeFormatter.parseRange(attributeValue) else attributeValue)
            }.toString()

            else -> {
            }
        }
        return attributeValue
    }


}
