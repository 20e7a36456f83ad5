/*
 * Renders one selectable list row: a radio button, then an optional small caption (the item's
 * parent) above the item's name. The row counts as checked when the item's id equals
 * selectedValue, which the caller owns. Tapping the row or the radio button sends the id to
 * onClickListener, and a long press sends it to onLongClickListener. All three handlers skip the
 * callback when the id is null, so such an item is shown but can never be selected.
 */
package com.velderex.pickercategorylocation.ui.views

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
import app.picker.SimpleListItem
import theme.BodyStyles
import theme.CaptionStyles
import theme.neutralColors
import theme.primaryColors

@Composable
internal fun RadioButtonItemV2(
    item: SimpleListItem,
    selectedValue: String,
    onClickListener: (value: String) -> Unit,
    onLongClickListener: (value: String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp)
            .combinedClickable(
                onLongClick = { rowLongClick(item, onLongClickListener) },
                onClick = { rowClick(item,onClickListener) }
            ),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null id compared with the non-null String selectedValue is always false, so that
        // button renders unchecked.
        RadioButton(
            selected = item.id== selectedValue,
            modifier = Modifier.size(20.dp),
            onClick = { radioSelect(item,onClickListener) },

            colors = RadioButtonDefaults.colors(
                selectedColor = primaryColors.main,
                unselectedColor = neutralColors.dark
            )
        )
        Column {
            // When name is null the whole column stays empty, parent caption included, so a parent
            // without a name is never shown.
            item.name?.let { name ->
                item.parent?.let {
                    Text(text = it, color = neutralColors.medium, style = CaptionStyles.small)
                }
                Text(text = name,
                    modifier = Modifier.fillMaxHeight(),
                    color = neutralColors.dark,
                    style = BodyStyles.regular)
            }
        }
    }
}

private inline fun radioSelect(item: SimpleListItem, onClick: (id:String) -> Unit) {
    item.id?.let {
        onClick.invoke(it)
    }
}

private inline fun rowClick(item: SimpleListItem, onClick: (id: String) -> Unit) {
    item.id?.let {
        onClick.invoke(it)
    }
}

/**
 * The body matches rowClick and radioSelect, and only the listener passed in differs, so a long
 * press can send the id somewhere other than a tap does.
 */
private inline fun rowLongClick(item: SimpleListItem, onClick: (id: String) -> Unit) {
    item.id?.let {
        onClick.invoke(it)
    }
}
