/*
 * Builds the price refinement card for a search chip. It reads the chip's current price bounds and
 * price type, turns them into display strings, and passes them with edit callbacks to PriceItem.
 * Every edit goes straight to SearchViewModel, and the card itself keeps no state. Both the item's
 * apply action and the Done text call onDismiss(true) and then onRefresh.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.chips.models.CategoryMetadataChip
import com.ebay.app.srp.chips.models.CategoryMetadataValue
import com.ebay.app.srp.chips.models.SearchChip
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.ui.views.items.PriceItem
import com.velderex.uicomponents.R
import com.velderex.uicomponents.theme.TextStyles
import com.velderex.uicomponents.theme.ThemeColors
import refine.RefineChipRow

@Composable
internal fun ChipsValueUpdaterFooter(
        chip: SearchChip<*>,
        refineRow: RefineChipRow,
        values: List<String>,
        onDismiss: (Boolean) -> Unit,
        onRefresh: () -> Unit,
        viewModel: SearchViewModel,
) {
    // chip must be a CategoryMetadataChip or this hard cast throws. Its value only needs to be a
    // CategoryMetadataValue; otherwise metaValue is null and every field derived below falls back
    // to null or an empty string.
    val metaValue = (chip as CategoryMetadataChip<*>).value as? CategoryMetadataValue
    val priceTypeIndex = priceTypeLabel(metaValue?.priceType)
    // A missing bound becomes an empty string, so a null maxPrice and a stored -1 both end up as
    // an empty field.
    val priceHigh = metaValue?.maxPrice?.toString() ?: ""
    val priceLow = metaValue?.minPrice?.toString() ?: ""
    val title = refineRow.title
    // "-1" marks an unset bound and is shown as empty
    val lowDisplay = priceLow.replace("-1", "")
    val highDisplay = priceHigh.replace("-1", "")
    // The typed text is passed to the view model as is; the bounds shown on the card are still
    // read from the chip.
    val onLowChange: (String) -> Unit = { viewModel.onMinPriceChanged(it) }
    val onHighChange: (String) -> Unit = { viewModel.onMaxPriceChanged(it) }
    val onTypeChange: (String) -> Unit = { viewModel.onPriceTypeChanged(it) }
    // Dismiss runs before refresh, the same order as the Done handler below.
    val onApplyClick: () -> Unit = {
        onDismiss(true)
        onRefresh()
    }

    // The fixed 180dp height is what lets the weighted Spacer push the Done row to the bottom
    // edge.
    Column(
            modifier =
                    Modifier.fillMaxWidth()
                            .height(180.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.White)
                            .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
    ) {
        // The arguments are positional, so their order must match PriceItem's parameters. Swapping
        // lowDisplay and highDisplay would still compile.
        PriceItem(
                title,
                values,
                priceTypeIndex,
                lowDisplay,
                highDisplay,
                onLowChange,
                onHighChange,
                onTypeChange,
                onApplyClick,
        )

        Spacer(modifier = Modifier.weight(1f))

        Row {
            Spacer(modifier = Modifier.weight(1f))

            Text(
                    text = stringResource(R.string.done).uppercase(),
                    modifier =
                            Modifier.clickable {
                                onDismiss(true)
                                onRefresh()
                            },
                    color = ThemeColors.brand.action,
                    style = TextStyles.button,
            )
        }
    }
}
