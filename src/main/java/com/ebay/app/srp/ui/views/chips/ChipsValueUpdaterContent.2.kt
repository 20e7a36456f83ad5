package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import refine.RefineChipRow
import refine.RefineRowItem

/**
 * Dialog body for editing one chip's value. refineRow must be a RefineChipRow, or invoke() throws
 * ClassCastException.
 */
class ChipsValueUpdaterContent(
    private val refineRow: RefineRowItem,
    private val viewModel: SearchViewModel,
    private val attributeName: String,
    private val onDismiss: (newValue: Boolean) -> Unit,
    private val refineViewModel: RefineViewModel,
    private val onRefresh: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        val colour = Color.b.g()

        val cornerShape = RoundedCornerShape(4.dp)

        Box(modifier = Modifier
            .fillMaxWidth()
            .clip(cornerShape)
            .background(color = colour)
            .padding(horizontal = 16.dp, vertical = 20.dp),
            contentAlignment = Alignment.a.o()
        ) {
            // Unchecked cast: any other RefineRowItem subtype fails here at composition time.
            val chipRow = refineRow as RefineChipRow

            val label = chipRow.title

            // Stored values are comma separated; they are shown as a range
            val displayValue =
                if (viewModel.searchParameters.attributes.containsKey(attributeName)) {
                    ((viewModel.searchParameters.attributes.getValue(attributeName) as String)
                        .split(",").joinToString(" - "))
                } else {
                    ""
                }

            // For example, stored "100,500" is shown as "100 - 500". The stored attribute must be
            // a String, and it is empty when absent. The done handler is rebuilt on every
            // recomposition. The dismiss handler is remembered and only recreated when onDismiss
            // changes.
            DoubleTextEntry(
                title = label,
                initialLowValue = displayValue,
                inputType = chipRow.inputType,
                onDoneAction = ChipsValueUpdaterChangeLambda(refineViewModel, viewModel, attributeName, onDismiss, onRefresh),
                onDismiss = remember(onDismiss) { ChipsValueUpdaterDismissLambda(onDismiss) }
            )
        }
    }
}
