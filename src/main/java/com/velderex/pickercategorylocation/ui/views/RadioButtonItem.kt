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
import com.velderex.uicomponents.theme.AppTypography
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors
import model.CategorySelection

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RadioButtonItem(
    item: CategorySelection,
    selectedValue: String,
    onClickListener: (String) -> Unit,
    onLongClickListener: (String) -> Unit
) {
    // The whole row takes clicks and long clicks, passing item.value; a null value makes both do
    // nothing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = item.startPadding.dp, end = 0.dp, top = 8.dp, bottom = 8.dp)
            .combinedClickable(
                onClick = { item.value?.let { onClickListener(it) } },
                onLongClick = { item.value?.let { onLongClickListener(it) } }
            ),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            val itemTitle = item.title

            // Texts are shown only when the item has a title
            itemTitle?.let { title ->
                val itemSub = item.subtitle
                // The subtitle is drawn above the title, and only when present.
                itemSub?.let { sub ->
                    Text(
                        text = sub,
                        color = ThemeColors.textColors().secondary(),
                        style = AppTypography.caption()
                    )
                }

                Text(
                    text = title, modifier = Modifier.fillMaxHeight(),
                    color = ThemeColors.textColors().primary(), style = TextDefaults.body()
                )
            }
        }

        // Selected when item.value equals selectedValue; a null value never matches the non-null
        // selectedValue. Its click calls the same listener as the row.
        RadioButton(
            selected = item.value == selectedValue,
            onClick = { item.value?.let { onClickListener(it) } },
            modifier = Modifier.size(20.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = ThemeColors.accentColors().main(),
                unselectedColor = ThemeColors.textColors().primary()
            )
        )
    }
}
