/*
 * Renders a Material chip whose colors, star icon and label switch between a saved look and an
 * unsaved look. The saved flag comes from the view model once, on first composition, and every
 * visual choice reads its value. A click only calls the supplied callback, so the chip never
 * changes the flag itself.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.R
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.velderex.uicomponents.theme.ThemeColors

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SaveSearchChip(viewModel: SearchViewModel, onSaveSearchClicked: () -> Unit) {
    // The view model exposes the saved flag as a state; it is held in a remembered state of its own
    val savedState by remember {
        // Remember has no keys, so a different view model passed on a later recomposition is not
        // read again; changes appear only through the first state's value.
        mutableStateOf(viewModel.getSavedChangedStateView())
    }
    // Keyed on the callback, so the wrapper lambda is rebuilt only when the caller passes a new
    // one.
    val handleClick = remember(onSaveSearchClicked) {
        { onSaveSearchClicked() }
    }

    // Saved gives an active background, white content color and an active border; unsaved gives a
    // white background with the inactive color for the content and the border.
    Chip(
        onClick = handleClick,
        colors = ChipDefaults.chipColors(
            backgroundColor = if (savedState.value) ThemeColors.palette().activeColor() else Color.White,
            contentColor = if (savedState.value) Color.White else ThemeColors.palette().inactiveColor()
        ),
        border = BorderStroke(
            width = ChipDefaults.OutlinedBorderSize,
            color = if (savedState.value) ThemeColors.palette().activeColor() else ThemeColors.palette().inactiveColor()
        ),
        leadingIcon = {
            Icon(
                painter = painterResource(
                    if (savedState.value) R.drawable.ic_star else R.drawable.ic_star_green
                ),
                contentDescription = "star",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(18.dp)
            )
        },
        content = {
            Text(
                text = stringResource(
                    if (savedState.value) R.string.search_saved else R.string.save_this_search
                ),
                color = if (savedState.value) Color.White else ThemeColors.palette().inactiveColor()
            )
        }
    )
}
