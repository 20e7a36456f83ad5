/*
 * Draws a full-screen category picker: a top bar with back navigation, a scrolling list of
 * categories from the view model, and a bottom Apply button. Each row reads its name, indent,
 * icon, count and indicator from the item, and tapping a row hands its id to
 * viewModel.selectCategory. The highlighted row is the one whose id equals
 * viewModel.getSelectedId(), checked again each time a row is composed. Apply and back only invoke
 * the caller's callbacks, which receive no data.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.ui.buttons2.ButtonPrimary
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import colors.HighlightColors
import colors.IconColors
import colors.IndicatorColors
import app.ui.colors.SurfaceColors
import colors.muted
import colors.positive
import colors.primary
import colors.secondary
import colors.selected
import colors.standard
import app.ui.fonts.SubheadlineTextStyles
import fonts.captionStyle
import fonts.regular
import com.velderex.pickercategorylocation.ui.viewmodels.CategoryPickerViewModel
import com.velderex.uicomponents.views.TopAppBarFull
import ui.icons.IconResolver

/**
 * Holds no state of its own, so the selection and category list come only from the view model.
 */
@Composable
fun CategoryPickerScreen(
    viewModel: CategoryPickerViewModel,
    onApplyClicked: () -> Unit,
    onBackClick: () -> Unit
) {
    // safeDrawingPadding insets the whole Scaffold, so the bars and list stay clear of system bars
    // and display cutouts.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
    ) {
        // The Scaffold's paddingValues reserve room for the top and bottom bars, and the body
        // applies them so rows are not hidden behind either bar.
        Scaffold(
            topBar = {
                    TopAppBarFull(
                        title = "Category",
                        onBackClick = onBackClick
                    )
            },
            bottomBar = {
                Column {
                    // Separates the Apply button from the last visible list row.
                    Divider(color = DividerColors.standard)
                    ButtonPrimary(
                        onClick = { onApplyClicked() },
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        text = "Apply",
                        fillMaxWidth = true
                    )
                }
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier.padding(paddingValues)
            ) {
                // LazyColumn needs a bounded height inside a Column, and weight(1f) gives it all
                // the height left over.
                LazyColumn(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .weight(1f) // Ocupa todo o espaço entre o topBar e bottomBar
                ) {
                    // Read once per composition of the list content; an empty result draws no rows
                    // and no dividers.
                    val items = viewModel.getCategories()
                    // The index is used only to skip the divider on the first row, so dividers
                    // appear between rows, never above the first or below the last.
                    itemsIndexed(items) { index, item ->
                        if (index != 0) {
                            Divider(color = DividerColors.standard)
                        }
                        // Both sides may be null, so a null selected id also highlights any item
                        // whose id is null.
                        val backgroundColor =
                            if (viewModel.getSelectedId() == item.getId()) {
                                HighlightColors.selected
                            } else {
                                SurfaceColors.primary
                            }

                        // background comes before padding, so the colour fills the whole row.
                        // Because clickable comes after padding, only the area inside the padding
                        // responds to taps. The start inset is the item's own indent plus 16, so
                        // getPaddingLeft() of 24 gives 40.dp.
                        Row(
                            modifier = Modifier
                                .background(backgroundColor)
                                .padding(
                                    start = (item.getPaddingLeft() + 16).dp,
                                    top = 16.dp,
                                    end = 16.dp,
                                    bottom = 16.dp
                                )
                                .wrapContentHeight()
                                .fillMaxWidth()
                                .clickable { viewModel.selectCategory(item.getId()) },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The leading icon appears only when the item has an id and
                            // IconResolver returns a vector for it; otherwise the name starts
                            // right at the start padding.
                            item.getId()?.let { id ->
                                IconResolver.getImageVector(id)?.let { imageVector ->
                                    Image(
                                        imageVector = imageVector,
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(end = 10.dp)
                                            .size(24.dp),
                                        contentScale = ContentScale.Fit,
                                        colorFilter = ColorFilter.tint(
                                            IconColors.positive
                                        )
                                    )
                                }
                            }

                            // A null name shows as empty text rather than failing.
                            Text(
                                text = item.getName() ?: "",
                                style = SubheadlineTextStyles.regular
                            )

                            // Takes all the free width, pushing the count and indicator to the
                            // row's end.
                            Spacer(modifier = Modifier.weight(1f))

                            Row(
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // getItemsCount() already returns text, so it is displayed as
                                // given.
                                Text(
                                    text = item.getItemsCount(),
                                    color = CopyColors.secondary,
                                    style = captionStyle()
                                )

                                // getIcon() must be a drawable resource id, since painterResource
                                // loads it and tints it with the muted indicator colour.
                                Image(
                                    painter = painterResource(item.getIcon()),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(12.dp),
                                    contentScale = ContentScale.Fit,
                                    colorFilter = ColorFilter.tint(
                                        IndicatorColors.muted
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
