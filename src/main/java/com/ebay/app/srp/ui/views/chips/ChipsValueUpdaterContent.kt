/*
 * Draws a white rounded card holding a slider over the given values and a tappable DONE label. The
 * slider starts at the position of value within values. Each slider choice goes through
 * ChipValueSelectedAction, which sets the distance on the view model and then calls onRefresh.
 * Tapping the label calls onDismiss(true) through ChipDismissAction. invoke must run from a
 * composable context.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.ui.views.items.SliderItem
import com.velderex.uicomponents.R
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.ThemeTypography
import java.util.Locale
import refine.RefineChipRow

class ChipsValueUpdaterContent(
    private val refineRow: RefineChipRow,
    private val values: List<String>,
    private val value: String,
    private val viewModel: SearchViewModel,
    private val onRefresh: () -> Unit,
    private val onDismiss: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Clip comes before background so the white fill takes the rounded corners; padding comes
        // last, so it insets the content inside the fill.
        val modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White)
                .padding(
                    horizontal = 16.dp,
                    vertical = 20.dp,
                )
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // indexOf returns the first matching position, or -1 when value is not in values, and
            // that number is passed to SliderItem as is.
            SliderItem(refineRow.title, values, values.indexOf(value), ChipValueSelectedAction(viewModel, onRefresh))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Pushes the "done" label to the end of the row
                Spacer(Modifier.weight(1.0f))
                // Locale.ROOT keeps the uppercase mapping independent of the device locale, so
                // locale-specific case rules do not change the label.
                val upperCase =
                    stringResource(R.string.done)
                        .uppercase(Locale.ROOT)
                val modifier2 =
                    Modifier.padding(
                        top = 10.dp,
                    )
                // Keyed on onDismiss, so the same action object is reused across recompositions
                // until a different callback is passed.
                val dismissAction = remember(onDismiss) { ChipDismissAction(onDismiss) }
                Text(
                    upperCase,
                    modifier2.clickable(onClick = dismissAction),
                    color = ThemeColors.colors().textViewNormalBlack,
                    style = ThemeTypography.actionText(),
                )
            }
        }
    }
}
