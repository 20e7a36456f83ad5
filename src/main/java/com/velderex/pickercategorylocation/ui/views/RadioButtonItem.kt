/*
 * Draws one selectable list row, indented by item.paddingLeft. It shows an optional caption with
 * the item's parent above its name, and SpaceBetween pushes a radio button to the far end. The row
 * holds no selection state of its own. The caller passes selectedValue and gets the item's id back
 * through the click and long-click listeners, so the radio mark changes only when the caller
 * recomposes the row with a new selectedValue.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.fonts.Caption
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors
import app.picker.ListItem

/**
 * The opt-in covers combinedClickable, which the row modifier uses for long clicks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RadioButtonItem(
    item: ListItem,
    selectedValue: String,
    onClickListener: (String) -> Unit,
    onLongClickListener: (String) -> Unit
) {
    // The whole row takes clicks and long clicks, passing item.id; a null value makes both do
    // nothing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = item.paddingLeft.dp, end = 0.dp, top = 8.dp, bottom = 8.dp)
            .combinedClickable(
                onClick = { item.id?.let { onClickListener(it) } },
                onLongClick = { item.id?.let { onLongClickListener(it) } }
            ),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        // Top and Start keep the caption stacked right above the title at the row's start edge.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            val itemTitle = item.name

            // Texts are shown only when the item has a title
            itemTitle?.let { title ->
                val itemSub = item.parent
                // The parent line appears only when the item has both a name and a parent. An item
                // with a parent but no name shows no text at all.
                itemSub?.let { sub ->
                    Text(
                        text = sub,
                        color = ThemeColors.contentColors().secondary(),
                        style = Caption
                    )
                }

                // Emitted after the caption, the title sits below it in the Column, with primary
                // colour and body style to set it apart from the secondary caption.
                Text(
                    text = title, modifier = Modifier.fillMaxHeight(),
                    color = ThemeColors.contentColors().primary(), style = TextDefaults.body()
                )
            }
        }

        // Selected when item.id equals selectedValue; a null value never matches the non-null
        // selectedValue. Its click calls the same listener as the row.
        RadioButton(
            selected = item.id == selectedValue,
            onClick = { item.id?.let { onClickListener(it) } },
            modifier = Modifier.size(20.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = ThemeColors.accentColors().main(),
                unselectedColor = ThemeColors.contentColors().primary()
            )
        )
    }
}
