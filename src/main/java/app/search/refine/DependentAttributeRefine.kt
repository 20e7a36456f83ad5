/*
 * Drives a refine drawer section for an attribute whose options can each carry a second level of
 * dependent options, keyed by the parent option value. createCollapsedItems picks one of three row
 * layouts: prefix search results over both levels once the search text has at least two
 * characters, the chosen parent with its dependent options, or a flat list of parent options.
 * buildItems caches the rows so that selectItem can find the tapped row by position and route it
 * to applySelection or selectDependentOption, which update both attribute objects and rebuild the
 * search parameters. selectedValue holds the choice at either level, while selectedParentOption
 * holds the parent it belongs to.
 */
package app.search.refine

import android.text.TextUtils
import app.config4.AppConfig
import com.ebay.app.R
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import refine2.DrawerRow
import refine2.OptionRow
import refine2.QuickFilterRow

/**
 * Handles selecting an attribute that may have dependency option to filter by
 */
class DependentAttributeRefine
    @JvmOverloads constructor(
        attributeData: AttributeData,
        private val dependentAttribute: AttributeData = AttributeData()
            ) : AttributeRefineOption(attributeData) {

    // Equals selectedValue when a parent option is chosen and differs when a dependent option is
    // chosen, which summary uses to tell the two apart.
    private var selectedParentOption: String = ""
    // Pairs behind the current search result rows; the parent value comes first and is null for
    // parent-level options. selectItem takes a non-empty list to mean the tapped row came from a
    // search.
    private var filteredOptions: List<Pair<String?, SupportedValue>> = ArrayList()
    private var searchText: String = ""

    // Set when an option is picked while searching; the next createCollapsedItems passes it to the
    // quick filter row, then clears it along with filteredOptions.
    private var resetPending = false
    // Cached by buildItems because selectItem looks rows up by position.
    private var refineItems: List<DrawerRow> = ArrayList()

    override val title: String
        get() {
            // Example: display strings A and B give the title "A & B".
            return if (!TextUtils.isEmpty(dependentAttribute.displayString))
                String.format("%s & %s", attributeData.displayString, dependentAttribute.displayString)
            else
                attributeData.displayString
        }

    override val summary: String
        get() {
            // The localized Any label is treated like an empty selection.
            if (TextUtils.isEmpty(selectedValue) || TextUtils.equals(selectedValue, context.resources.getString(R.string.Any))) {
                return ""
            } else if (selectedValue != selectedParentOption && selectedValue.isNotEmpty() && selectedParentOption.isNotEmpty()) { // Dependent option value is selected
                // Shows both levels joined by a space, taken from the selected options stored on
                // the two attribute objects.
                return attributeData.getOptionDisplayFromOption(attributeData.selectedOption) + " " +
                        dependentAttribute.getOptionDisplayFromOption(dependentAttribute.selectedOption)
            } else {
                return attributeData.getOptionDisplayFromOption(selectedValue)
            }
        }

    // Lists every parent option paired with null, then every dependent option paired with its
    // parent key, grouped by key in the map's iteration order; this is what addSearchResults
    // searches.
    private val optionPairs: List<Pair<String?, SupportedValue>>
        get() {
            val results = mutableListOf<Pair<String?, SupportedValue>>()
            attributeData.optionsList.forEach { option ->
                results.add(Pair(null, option))
            }

            if (dependentAttribute.dependentAttributeData != null) {
                dependentAttribute.dependentAttributeData.optionsListMap.keys.forEach { parent ->
                    dependentAttribute.dependentAttributeData.getOptionsListMap()[parent]?.forEach { option ->
                        results.add(Pair(parent, option))
                    }
                }
            }

            return results
        }

    // The Any row has no backing value, which selectItem treats as clearing the selection, and it
    // is checked when nothing is selected.
    private fun addFlatOptions(options: MutableList<DrawerRow>): MutableList<DrawerRow> {
        options.add(OptionRow(sourceId,
                context.resources.getString(R.string.Any),
                null,
                null,
                dependentAttribute.hasDependentParent(),
                false,
                TextUtils.isEmpty(selectedValue), null, null, false))

        attributeData.optionsList.forEach { option ->
            options.add(OptionRow(sourceId,
                    option.localizedLabel,
                    null,
                    null,
                    dependentAttribute.hasDependentParent(),
                    false,
                    selectedValue == option.value, option.value, null, false))
        }
        return options
    }

    private fun addSearchResults(options: MutableList<DrawerRow>): MutableList<DrawerRow> {
        val searchPairs = optionPairs
        // Matches labels that start with the search text, ignoring case, at both levels.
        val searchTermList = searchPairs.filter { pair ->
            pair.second.localizedLabel.startsWith(searchText, true)
        }
        // Kept so that selectItem can map a tapped result row back to its pair; it stays empty
        // when nothing matches.
        filteredOptions = searchTermList.toMutableList()
        val matchResults = filteredOptions.map { option ->
            OptionRow(
                    sourceId,
                    option.second.localizedLabel,
                    getOptionParentLabel(searchTermList, option),
                    null,
                    false,
                    false,
                    selectedValue == option.second.value,
                    option.second.value, null, false)
        }

        if (matchResults.isNotEmpty()) {
            options.addAll(matchResults)
        } else {
            options.add(OptionRow(sourceId, context.resources.getString(R.string.NoResults), null,
                    null, false, true, false, null, null, false))
        }
        return options
    }

    // The parent row's backing value is selectedParentOption, so tapping it goes through
    // selectItem's parent-level branch; it is checked only when a parent-level value is selected.
    private fun addDependentOptions(options: MutableList<DrawerRow>): MutableList<DrawerRow> {
        // Any
        options.add(OptionRow(sourceId,
                context.resources.getString(R.string.Any),
                null,
                null,
                dependentAttribute.hasDependentParent(),
                false,
                TextUtils.isEmpty(selectedValue), null, null, false))

        // Parent option
        options.add(OptionRow(sourceId,
                attributeData.getOptionDisplayFromOption(selectedParentOption),
                null,
                null,
                true,
                false,
                attributeData.optionsList.any { it.value == selectedValue }, selectedParentOption, null, false))

        // Children of parent option
        dependentAttribute.dependentAttributeData?.getOptionsList(selectedParentOption)?.forEach { dependentOption ->
            options.add(OptionRow(sourceId,
                    dependentOption.localizedLabel,
                    null,
                    null,
                    false,
                    false,
                    selectedValue == dependentOption.value,
                    dependentOption.value, null, false))
        }

        return options
    }

    override fun buildItems(): List<DrawerRow> {
        refineItems = super.buildItems()
        return refineItems
    }

    override fun selectItem(position: Int, searchParameters: SearchParameters): Pair<List<DrawerRow>, SearchParameters> {
        // The position indexes the rows cached by the last buildItems call.
        val row = refineItems[position]
        return when (row) {
            is OptionRow -> {
                // Picking while a search is active schedules a reset of the quick filter row on
                // the next build.
                if (searchText.isNotEmpty()) {
                    resetPending = true
                }
                val selectedValue = row.backingData
                when {
                    // Rows with no backing value, such as Any or the no-results row, clear the
                    // selection.
                    TextUtils.isEmpty(selectedValue) -> {
                        applySelection(searchParameters, "", false)
                    }
                    // Refine list was from a searched list
                    filteredOptions.isNotEmpty() -> {
                        // Position 2 maps to filteredOptions[0]; the pair is read before
                        // setSearchText empties the list.
                        val result = filteredOptions[toOptionIndex(position)]
                        setSearchText("")
                        // A non-null parent marks a dependent option, and that parent must become
                        // selectedParentOption before selectDependentOption looks the value up
                        // under it.
                        result.first?.let {
                            selectedParentOption = it
                            selectDependentOption(selectedValue, searchParameters)
                        } ?: run {
                            selectedParentOption = result.second.value
                            applySelection(searchParameters, result.second.value, false)
                        }
                    }
                    // Refine list not from a search result & parent value is not selected yet
                    (selectedParentOption.isEmpty() || containsOptionValue(selectedValue)) -> {
                        // Reached when no parent is chosen yet or the tapped value is a
                        // parent-level value; it selects the matching parent option.
                        applySelection(searchParameters, attributeData.optionsList
                            .filter { it.value == selectedValue }[0].value ?: "", false)
                    }
                    // Refine list not from search result & parent value is selected
                    else -> {
                        selectDependentOption(selectedValue, searchParameters)
                    }
                }
            }
            else -> {
                // Non-option rows, such as the quick filter row, leave the parameters unchanged.
                buildResult(searchParameters)
            }
        }
    }

    override fun initialize(searchParameters: SearchParameters, collapseView: Boolean): List<DrawerRow> {
        // Search state is cleared first so that a fresh initialize builds the flat or dependent
        // layout.
        setSearchText("")
        return super.initialize(searchParameters, collapseView)
    }

    /**
     * Whether the quick filter row is shown for the given options, based on the configured limit.
     */
    private fun isWithinDisplayLimit(options: List<SupportedValue>?): Boolean {
        val maxDisplay = AppConfig.getInstance().maxLength
        // Example: a limit of 10 shows the quick filter for 10 or more options, and a limit of 0
        // or less never shows it.
        return (options != null && maxDisplay > 0 && maxDisplay <= options.size)
    }

    override fun createCollapsedItems(): MutableList<DrawerRow> {
        val options = super.createCollapsedItems()

        val optionsList = attributeData.optionsList
        if (isWithinDisplayLimit(optionsList)) {
            options.add(QuickFilterRow(sourceId,
                    hintText,
                    null,
                    resetPending, title, false))
        }
        // The flag reaches the quick filter row before being cleared, so each reset is delivered
        // once.
        if (resetPending) {
            resetPending = false
            filteredOptions = emptyList()
        }
        // A single typed character is not enough to search; the flat or dependent layout stays
        // until two are typed.
        if (searchText.length > 1) {
            return addSearchResults(options)
        } else if (selectedParentOption.isNotEmpty() && dependentAttribute.hasDependentParent()) {
            return addDependentOptions(options)
        } else {
            return addFlatOptions(options)
        }
    }

    override fun refreshSelectedValue(searchParameters: SearchParameters) {
        // When the dependent attribute has a value, that value is the selection; otherwise the
        // superclass refresh runs. In both cases, selectedParentOption is read from the parent
        // attribute, and a missing value becomes an empty string.
        if (searchParameters.attributes[dependentAttribute.name] != null) {
            selectedValue = (searchParameters.attributes[dependentAttribute.name]) as String? ?: ""
            selectedParentOption = (searchParameters.attributes[attributeData.name]) as String? ?: ""
        } else {
            super.refreshSelectedValue(searchParameters)
            selectedParentOption = (searchParameters.attributes[attributeData.name]) as String? ?: ""
        }
    }

    private fun setSearchText(searchText: String) {
        this.searchText = searchText
        // Dropping the result pairs along with the text stops selectItem from indexing stale
        // pairs.
        this.filteredOptions = mutableListOf()
    }

    override fun onSearchTextChanged(searchText: String): List<DrawerRow> {
        setSearchText(searchText)
        return super.onSearchTextChanged(searchText)
    }

    private fun containsOptionValue(optionValue: String): Boolean {
        return attributeData.optionsList.filter { it.value == optionValue }.isNotEmpty()
    }

    private fun toOptionIndex(position: Int): Int {
        // Converts a row position into a filteredOptions index, so 2 becomes 0.
        return position - 2
    }

    private fun getOptionParentLabel(options: List<Pair<String?, SupportedValue>>, option: Pair<String?, SupportedValue>): String {
        // Ambiguity is judged only among the current matches. Example: if two parents each have a
        // matching dependent option with the same label, each row shows its parent's display text;
        // parent-level options never get one.
        val siblings = options.filter { it.second.localizedLabel == option.second.localizedLabel }
        return if (siblings.size > 1 && option.first != null) {
            val parentDisplayValue = attributeData.getOptionDisplayFromOption(option.first!!)
            parentDisplayValue ?: ""
        } else {
            ""
        }
    }

    // Leaves the attributes alone and returns the original parameters when the value is unchanged.
    // A parent-level pick makes the value the parent and clears the dependent selection. A
    // dependent pick keeps selectedParentOption, links it into the dependent attribute and stores
    // the value there. An empty value clears both levels.
    private fun applySelection(searchParameters: SearchParameters, newSelectedValue: String, dependentDataOptionSelected: Boolean): Pair<List<DrawerRow>, SearchParameters> {
        if (newSelectedValue != this.selectedValue) {
            selectedValue = newSelectedValue

            if (!dependentDataOptionSelected) {
                selectedParentOption = newSelectedValue
                attributeData.selectedOption = selectedParentOption
                dependentAttribute.selectedOption = null
            } else {
                attributeData.selectedOption = selectedParentOption
                dependentAttribute.setParentValue(attributeData)
                dependentAttribute.selectedOption = selectedValue
            }

            // Analytics
            if (attributeData.name.isNotEmpty() && dependentAttribute.name.isNotEmpty()) {
                // With both names set, one event is sent, with names and values each joined by
                // ';', such as "a;b" and "x;y".
                sendParameterChangeAnalytics(
                    attributeData.name + ";" + dependentAttribute.name,
                    attributeData.selectedOption + ";" + dependentAttribute.selectedOption
                )
            } else if (attributeData.name.isNotEmpty()) {
                sendParameterChangeAnalytics(attributeData.name, attributeData.selectedOption)
            } else if (dependentAttribute.name.isNotEmpty()) {
                sendParameterChangeAnalytics(dependentAttribute.name, dependentAttribute.selectedOption)
            }

            // Both attributes go to the builder, including a dependent attribute whose selection
            // was just cleared.
            val newParams = SearchParametersFactory.Builder(searchParameters)
                    .updateAttribute(attributeData)
                    .updateAttribute(dependentAttribute)
                    .build()
            return buildResult(newParams)
        } else {
            return buildResult(searchParameters)
        }
    }

    private fun selectDependentOption(selectedValue: String, searchParameters: SearchParameters): Pair<List<DrawerRow>, SearchParameters> {
        // Only the dependent options under selectedParentOption are searched.
        val dependentOptions = dependentAttribute.dependentAttributeData.getOptionsList(selectedParentOption)
                .filter { it.value == selectedValue }

        // When the value is not found, the current selectedValue is reused, which applySelection
        // sees as unchanged and answers with the original parameters.
        val afterSelectionValue = if (dependentOptions.isNotEmpty()) {
            dependentOptions[0].value // Item was selected from list of dependent options
        } else {
            this@DependentAttributeRefine.selectedValue // Item was selected from parent option list
        }

        // A non-empty value marks the pick as dependent.
        return applySelection(searchParameters, afterSelectionValue, afterSelectionValue.isNotEmpty())
    }

}
