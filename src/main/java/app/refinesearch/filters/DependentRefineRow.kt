/*
 * Builds a refine row for an attribute that may have a dependent attribute. When the dependent
 * attribute has a dependent parent, createRows turns the first row into a two-level list of parent
 * and child items. Otherwise it becomes a single list of flagged options, shown as a simple list
 * or a drop-down depending on its size. updateFromParameters records the dependent value as the
 * selection and the parent value as previousValue, and the selected and secondary values combine
 * both when they differ.
 */
package app.refinesearch.filters

import android.content.Context
import app.refinesearch.models.MultiLevelItem
import app.refinesearch.models.RefineSource
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.AttributeData
import com.drarotor.au.app.refinesearches.models.AttributeType
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.network.api.capi.model.SupportedValue

internal class DependentRefineRow(
    context: Context,
    attributeData: AttributeData,
    private var dependentAttribute: AttributeData?
) : AttributeRefineRow(context, attributeData) {
    /**
     * isSimpleList needs at least this many options, counting the "any" entry.
     */
    private var simpleListLimit: Int = 10

    /**
     * Parent attribute's value from the last parameters; the selected and secondary values compare
     * it with selectedValue2.
     */
    private var previousValue = ""

    private fun buildMultilevelRows(list: MutableList<RefineSource>): MutableList<RefineSource> {
        list[0].setAttributeType(AttributeType.MULTILEVEL_LIST)
        dependentAttribute?.dependentAttributeData?.getOptionsListMap()?.let { tempMap ->
            // Parent options follow the order of the attribute's own option list.
            val sortedMap = tempMap.toList()
                .sortedBy { (key, _) ->
                    attribute.optionsList?.indexOf(attribute.optionsList?.find { it.textValue == key })
                }
                .toMap()
            // Ids run on across parents and children: parent A with children a1 and a2, then
            // parent B, gives ids 0, 1, 2 and 3. A child missing a name or a label is skipped and
            // takes no id.
            var id = 0
            for ((key, childOptions) in sortedMap) {
                // A key with no matching parent option still adds a level-1 item, with an empty
                // name and label.
                val parentValue: SupportedValue? =
                    (attribute.optionsList?.find { it.textValue == key })
                val parentName = parentValue?.textValue
                val parentLabel = parentValue?.labelText ?: ""
                list[0].getMultiLevelItems().add(
                    MultiLevelItem(
                        id = id,
                        name = parentValue?.textValue ?: "",
                        label = parentValue?.labelText ?: "",
                        level = 1,
                        hidden = false
                    )
                )
                id++
                for (child in childOptions) {
                    val childName = child.textValue
                    val childLabel = child.labelText
                    if (childName != null && childLabel != null) {
                        list[0].getMultiLevelItems().add(
                            MultiLevelItem(
                                id = id,
                                name = childName,
                                label = childLabel,
                                level = 2,
                                parent = parentName,
                                parentLabel = parentLabel
                            )
                        )
                        id++
                    }
                }
            }
        }
        return list
    }

    private fun buildDropDownRows(list: MutableList<RefineSource>): MutableList<RefineSource> {
        var listOfOptions = ArrayList<SupportedValue>()
        // The first value of each option marks whether it is the current selection.
        listOfOptions.add(
            SupportedValue(
                (selectedValue2.isEmpty()).toString(), context.resources.getString(R.string.any)
            )
        )

        // Each option's flag is "true" only when its text value equals selectedValue2; with a null
        // options list the loop does not run.
        for (i in 0..(attribute.optionsList?.lastIndex ?: -1)) {
            var value = attribute.optionsList!![i]
            listOfOptions.add(
                SupportedValue(
                    (selectedValue2 == value.textValue).toString(),
                    value.labelText ?: ""
                )
            )
        }
        list[0].setSupportedValues(listOfOptions)
        if (isSimpleList(listOfOptions.toList())) {
            list[0].setAttributeType(AttributeType.SIMPLE_LIST)
        } else {
            list[0].setAttributeType(AttributeType.DROP_DOWN)
        }
        return list
    }

    private fun isSimpleList(options: List<SupportedValue>?): Boolean {

        if (options != null) {
            val optionsSize = options.size
            // True for 10 or more options. For example, 9 attribute options plus "any" make 10 and
            // give SIMPLE_LIST, while 8 plus "any" make 9 and give DROP_DOWN.
            if (simpleListLimit in 1..optionsSize) {
                return true
            }
        }
        return false
    }

    override fun createRows(): MutableList<RefineSource> {
        var rowData = super.createRows()
        if (dependentAttribute != null && dependentAttribute!!.hasDependentParent()) {
            return buildMultilevelRows(rowData)
        }
        return buildDropDownRows(rowData)
    }

    override val key2: String
        get() = attribute.name

    override val dependentKey: String
        get() = dependentAttribute?.name ?: ""

    override val secondaryValue: String
        get() {
            if (selectedValue2.isEmpty() || selectedValue2 == context.resources.getString(R.string.any)) {

                return ""
            }
            // The dependent attribute's selected option is returned only when the selection
            // differs from a non-empty previousValue; an empty or "any" selection gives nothing.
            if (selectedValue2 != previousValue && selectedValue2.isNotEmpty() && previousValue.isNotEmpty()) {
                return dependentAttribute?.selectedOption ?: ""
            }
            return ""
        }

    override fun getUnit(): String = ""

    override fun getSubtitle(): String = ""

    override val selectedValue: String
        get() {
            if (selectedValue2.isEmpty() || selectedValue2 == context.resources.getString(R.string.any)) {
                return ""
            }
            if (selectedValue2 != previousValue && selectedValue2.isNotEmpty() && previousValue.isNotEmpty()) {
                // Labels come from each attribute's own selectedOption, not from selectedValue2,
                // and are joined with a space.
                var first = attribute.getOptionLabel(attribute.selectedOption ?: "")
                var second =
                    dependentAttribute?.getOptionLabel(dependentAttribute?.selectedOption ?: "")
                return "$first $second"
            }

            return attribute.getOptionLabel(selectedValue2)
        }

    override fun getLabel(): String {


        // When the dependent attribute has a display string, the label reads "<parent> &
        // <dependent>", built from the two display strings.
        if (dependentAttribute?.displayString.isNullOrEmpty()) {
            return attribute.displayString ?: ""
        }

        return String.format(
            "%s & %s",
            attribute.displayString,
            dependentAttribute?.displayString
        )
    }

    override fun updateFromParameters(searchParameters: SearchParameters) {
        val dependentValue = dependentAttribute?.name?.let { searchParameters.attributes[it] }
        // A value under the dependent attribute's name makes that value the selection. In both
        // branches, previousValue gets the parent attribute's value.
        if (dependentValue != null) {
            selectedValue2 =
                dependentAttribute?.name?.let {
                    searchParameters.attributes[it] as? String ?: ""
                } ?: ""

            previousValue = searchParameters.attributes.get(attribute.name) as? String ?: ""
        } else {
            super.updateFromParameters(searchParameters)
            previousValue = searchParameters.attributes.get(attribute.name) as? String ?: ""
        }

    }

}
