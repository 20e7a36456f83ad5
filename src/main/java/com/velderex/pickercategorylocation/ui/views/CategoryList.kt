/*
 * Renders a scrollable list of the view model's category items above a row of bottom buttons. Each
 * row is indented by the item's own left padding and shows an icon looked up by item id when one
 * exists, the name, an optional count line and a trailing image. Tapping a row passes its id to
 * viewModel.selectItem, and the caller's onCancel is handed on to BottomButtons.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velderex.categorylocation.category.CategoryIconProvider
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import app.theme.ThemeAccessors

@Composable
fun CategoryList(
    viewModel: PickerViewModel,
    showCounts: Boolean,
    onCancel: () -> Unit
) {
    Column {
        // weight(1f) gives the list only the height left after BottomButtons is measured, so the
        // buttons stay below even a long list.
        LazyColumn(
            modifier = Modifier
                .padding(
                    start = 8.dp,
                    top = 20.dp,
                    end = 16.dp,
                )
                .weight(1f),
        ) {
            val items = viewModel.items

            items(items) { item ->
                val imageId = CategoryIconProvider[item.id]
                // The start padding adds 8 to the item's paddingLeft, so an item with paddingLeft
                // 16 starts 24.dp in; the click area covers the whole row.
                Row(
                    Modifier
                        .padding(
                            start = (item.paddingLeft + 8).dp,
                            top = 8.dp,
                            bottom = 8.dp
                        )
                        .wrapContentWidth()
                        .fillMaxHeight()
                        .clickable(
                            onClick = {
                                viewModel.selectItem(item.id)
                            },
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The provider lookup can return null, in which case no leading icon is drawn
                    // and the text starts right at the row's padding.
                    imageId?.let {
                        Image(
                            painter = painterResource(it),
                            contentDescription = "unselect icon",
                            modifier = Modifier.padding(end = 10.dp),
                            contentScale = ContentScale.Fit
                        )
                    }
                    Column {
                        // A null name is shown as an empty string.
                        Text(
                            text = item.name ?: "",
                            fontSize = 16.sp,
                        )

                        // The count line is shown only when the caller sets showCounts.
                        if (showCounts) {
                            Text(
                                text = item.itemsCount,
                                fontSize = 12.sp,
                                color = ThemeAccessors.colorScheme.primary,
                            )
                        }
                    }
                    // The weighted spacer takes the row's spare width, pushing ItemImage toward
                    // the row's end.
                    Spacer(Modifier.weight(1f))
                    ItemImage(item.icon)
                }
            }
        }

        // BottomButtons gets the same view model instance that backs the list.
        BottomButtons(
            viewModel = viewModel,
            onCancel = { onCancel() }
        )
    }
}
