/*
 * Renders one dropdown menu item per string in values. A click dismisses and collapses the menu,
 * stores the clicked string in itemSelected, then pushes the attribute change through both view
 * models and finally calls onRefresh.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

/**
 * Lambda for the DropdownMenu content lambda of ChipsValueUpdater.
 */
internal class ChipsDropdownContent(
    private val values: List<String>,
    private val onDismiss: (Boolean) -> Unit,
    private val refineViewModel: RefineViewModel,
    private val viewModel: SearchViewModel,
    private val attributeName: String,
    private val onRefresh: () -> Unit,
    private val itemSelected: MutableState<String>,
    private val expanded: MutableState<Boolean>,
) : @Composable ColumnScope.() -> Unit {
    /**
     * Compose calls this with the menu's column scope as receiver, so each item below is laid out
     * in that column.
     */
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        /*
         * Iterate over the values calling the onDismiss, updating the view model,
         * updating the selection state and the expanded state.
         */
        for ((index, value) in values.withIndex()) {
            // Order matters in onClick: itemSelected is written before getAttributeValue reads it,
            // so the lookup uses the clicked string, since values[index] equals value.
            DropdownMenuItem(
                onClick = {
                    onDismiss(true)
                    itemSelected.value = values[index]
                    expanded.value = false
                    refineViewModel.updateRefineRow(
                        viewModel.applyAttributeValue(
                            refineViewModel.getAttributeValue(attributeName, itemSelected.value),
                            attributeName,
                        ),
                    )
                    onRefresh()
                },
            ) {
                // The label shows the same raw string that becomes the selection.
                Text(text = value)
            }
        }
    }
}
