/*
 * Shows a multilevel list dialog for one chip row, only when the row has options. It works out
 * which option to mark selected, and a dependent-value click updates the refine row through both
 * view models and then calls onRefresh.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.drarotor.au.app.refinesearches.ui.views.selectedDisplayValue
import refinerow.RefineChipRow
import refinerow.RefineRowItem

/**
 * Lambda for the content lambda of MultilevelListDialog in ChipsValueUpdater.
 * Extracts selectedIndex computation and the updateDependentValue callback.
 */
internal class ChipsMultilevelContent(
    private val refineRow: RefineRowItem,
    private val onDismiss: (Boolean) -> Unit,
    private val refineViewModel: RefineViewModel,
    private val viewModel: SearchViewModel,
    private val attributeName: String,
    private val onRefresh: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Precondition: refineRow must be a RefineChipRow, or this cast throws ClassCastException.
        val refine = refineRow as RefineChipRow
        val options = refine.options
        val selectedValue = refine.selectedValue
        val selectedAttributeDisplayName = refine.dependentAttributeName

        // With no options nothing is drawn, so no dialog appears for an empty row.
        if (options.isNotEmpty()) {
            val itemSelected = selectedDisplayValue(refine, stringResource(R.string.any))
            // Without a selected value, fall back to the option matching the default display text
            val selectedIndex = if (selectedValue.isEmpty()) {
                // Case-insensitive match on display name, e.g. "Any" matches "any"; with no match
                // firstOrNull gives null and indexOf yields -1.
                options.indexOf(options.firstOrNull { it.displayName.lowercase() == itemSelected.lowercase() })
            } else {
                // Otherwise match on exact value, again -1 when no option carries selectedValue.
                options.indexOf(options.firstOrNull { it.value == selectedValue })
            }

            // The dialog passes the dependent value first, while applyDependentAttributeValue
            // takes the attribute value first.
            val updateDependentValue: (String, String) -> Unit = { dependentAttributeValue, attributeValue ->
                refineViewModel.updateRefineRow(
                    viewModel.applyDependentAttributeValue(
                        attributeValue,
                        dependentAttributeValue,
                        attributeName,
                        selectedAttributeDisplayName,
                        refine.title,
                    ),
                )
                onRefresh()
            }

            MultilevelListDialog(
                title = refine.title,
                options = options,
                selectedIndex = selectedIndex,
                onDismiss = onDismiss,
                onDependentValueClick = updateDependentValue,
            )
        }
    }
}
