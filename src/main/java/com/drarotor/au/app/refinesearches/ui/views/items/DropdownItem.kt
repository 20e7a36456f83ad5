/*
 * Renders a Compose dropdown field: a tappable row shows an uppercased title, the current
 * selection and a tinted icon, with a divider below it. Tapping the row opens a menu listing every
 * entry of itemsList. Picking an entry stores it, passes it to updateValue and closes the menu.
 * Two remembered MutableStates, one for visibility and one for the selection, are read and written
 * only through the small private helpers at the end.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.Image
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors
import theme.BodyStyles
import theme.LabelTextStyles
import com.velderex.uicomponents.R

@Composable
fun DropdownItem(
    title: String,
    itemsList: List<String>,
    index: Int,
    updateValue: (item: String) -> Unit
) {
    // Visibility of the menu: the row click sets it to true, and either a dismiss or an item pick
    // sets it back to false.
    val expanded = remember { mutableStateOf(false) }
    // index must be a valid position in itemsList or this throws; for itemsList ["A","B"] and
    // index 1 the field starts at "B". With no remember keys, this runs only on first composition,
    // so later changes to index or itemsList do not reset the selection.
    val selectedValue = remember { mutableStateOf(itemsList[index])}
    Column {
        // The whole row, not just the icon, is the click target that opens the menu.
        Row(
            modifier = Modifier
                .padding(bottom = 10.dp)
                .clickable { expand(expanded) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                Text(
                    text = title.uppercase(),
                    modifier = Modifier.padding(top = 10.dp),
                    color = ThemeAccessors.contentColors.secondary,
                    style = LabelTextStyles.label,
                )
                Text(
                    text = getSelectedValue(selectedValue),
                    modifier = Modifier.padding(top = 8.dp),
                    color = ThemeAccessors.contentColors.primary,
                    style = BodyStyles.body,
                )
            }

            // The weighted spacer takes the free width, pushing the icon to the row's end.
            Spacer(modifier = Modifier.weight(1f))


            // The Box gives the DropdownMenu an anchor at the icon's position.
            Box {
                Image(
                    painter = painterResource(R.drawable.ic_dropdown),
                    contentDescription = "select",
                    modifier = Modifier.padding(top = 10.dp),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(ThemeAccessors.contentColors.primary)
                )

                // popup options
                DropdownMenu(
                    expanded = isExpanded(expanded),
                    onDismissRequest = { collapse(expanded) }
                ) {

                    for(i in itemsList.indices) {
                        // The selection is stored before calling updateValue, so the callback
                        // receives the item just picked rather than the previous one.
                        DropdownMenuItem(
                            onClick = {
                                setSelectedValue(selectedValue, itemsList[i])
                                updateValue(getSelectedValue(selectedValue))
                                setExpanded(expanded, false)
                            },
                            content = {
                                Text(text = itemsList[i])
                            }
                        )
                    }
                }
            }
        }

        Divider()
    }
}

private fun isExpanded(expanded: MutableState<Boolean>): Boolean {
    return expanded.value
}

private fun collapse(expanded: MutableState<Boolean>) {
    setExpanded(expanded = expanded, setExpanded = false)
}

private fun expand(expanded: MutableState<Boolean>) {
    setExpanded(expanded = expanded, setExpanded = true)
}

/**
 * Every open and close path ends here, so this is the single place the visibility state is
 * written.
 */
private fun setExpanded(expanded: MutableState<Boolean>, setExpanded: Boolean) {
    expanded.value = setExpanded
}

/**
 * Reading .value during composition makes the Text recompose whenever the selection changes.
 */
private fun getSelectedValue(selectedValue: MutableState<String>): String {
    return selectedValue.value
}

private fun setSelectedValue(selectedValue: MutableState<String>, item: String) {
    selectedValue.value = item
}
