/*
 * Turns a raw attribute value and its name into display text for a refine-search chip.
 * formatAttribute looks the name up in the search metadata and takes the localized label from the
 * match. It then hands the value to the injected ValueFormatter along with the parsed attribute
 * type. resolveDependentValue instead picks a label from the options a dependent attribute offers
 * for a given parent value. Results come back as FormattedAttribute, which compares equal by value
 * and label.
 */
package app.refinesearch.chips

import com.drarotor.au.app.refinesearches.models.AttributeData
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.velderex.network.api.capi.model.CapiAttribute
import com.velderex.network.api.capi.model.SupportedValue
import androidx.core.util.Pair

class AttributeChipFormatter(private val attributeValueStringFormatter: ValueFormatter) {

    fun formatAttribute(metaData: SearchMetadata, attributeValue: String?, name: String?): FormattedAttribute {
        var value: String? = attributeValue
        // Only the first attribute with an equal name is used, and later duplicates are ignored; a
        // null attributes list gives no match.
        val option: CapiAttribute? = metaData.attributes?.firstOrNull { it.name == name }
        val label: String?

        if (option != null) {
            label = option.localizedLabel

            val type = option.type
            // Without a value or a type, the raw value is kept unformatted, though the label from
            // the match is still set.
            if (attributeValue != null && type != null) {
                val attributeType = AttributeData.AttributeType.parse(type)
                value = attributeValueStringFormatter.formatValue(attributeType, option, attributeValue)
            }
        } else {
            // With no matching attribute, the chip keeps the raw value and has no label.
            label = null
        }

        return FormattedAttribute(value, label)
    }

    fun resolveDependentValue(
        attributeWithDependent: Pair<String?, AttributeData>,
        name: String?,
        attributeValue: String?
    ): String? {
        // The pair's first element is the dependent attribute name to look for; when it is null
        // nothing can match, so null is returned at once.
        val dependentAttributeName: String = attributeWithDependent.first ?: return null
        val dependentAttributeData: AttributeData = attributeWithDependent.second

        if (attributeValue != null) {
            val options: List<SupportedValue>? =
                dependentAttributeData.dependentAttributeData?.getOptionsForParent(attributeValue)
            if (options != null) {
                for (option in options) {
                    // Matching is by substring, not equality: a name "sedan" matches an option
                    // whose text value is "sedan-4dr", and the first such option in list order
                    // wins.
                    if (option.textValue?.contains(dependentAttributeName) == true) {
                        return option.labelText
                    }
                }
            }
        }

        // Reached when the value is null, the parent value has no options, or no option text
        // contains the name.
        return null
    }

    class FormattedAttribute(private var value: String?, private var label: String?) {
        fun getLabel(): String? {
            return label
        }

        fun getValue(): String? {
            return value
        }

        /**
         * Equality needs the exact same runtime class plus equal value and label, with two nulls
         * counting as equal.
         */
        override fun equals(obj: Any?): Boolean {
            if (this === obj) return true
            if (obj == null || javaClass != obj.javaClass) return false
            val that = obj as FormattedAttribute

            if (value != that.value) return false
            return label == that.label
        }

        /**
         * Null fields hash as 0, so two instances that are equal under equals always produce the
         * same hash.
         */
        override fun hashCode(): Int {
            var result = if (value != null) value.hashCode() else 0
            result = 31 * result + (if (label != null) label.hashCode() else 0)
            return result
        }

        override fun toString(): String {
            return "FormattedAttribute{value='$value', label='$label'}"
        }
    }

    /**
     * formatAttribute calls this only with a non-null value and a matched attribute, so a null
     * here comes only from other callers.
     */
    interface ValueFormatter {
        fun formatValue(
            attributeType: AttributeData.AttributeType?,
            option: CapiAttribute?,
            attributeValue: String?
        ): String?
    }
}
