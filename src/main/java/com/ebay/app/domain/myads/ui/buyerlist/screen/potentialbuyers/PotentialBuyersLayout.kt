/*
 * Renders a scrollable column of BuyerItem rows separated by thin dividers. The row whose index
 * equals selectedIndex is drawn as selected, and a tap reports that row's index through
 * itemSelected. The caller keeps the selection and must pass a new selectedIndex to move it.
 */
package com.ebay.app.domain.myads.ui.buyerlist.screen.potentialbuyers

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PotentialBuyersLayout(
    modifier: Modifier = Modifier,
    buyers: List<SelectedConversation>,
    selectedIndex: Int,
    itemSelected: (Int) -> Unit = {},
) {
    // A selectedIndex outside 0 until buyers.size, such as -1, leaves every row unselected.
    LazyColumn(
        modifier = modifier,
        content = {
            itemsIndexed(items = buyers, itemContent = { index, item ->
                BuyerItem(
                    selectedConversation = item,
                    isSelected = index == selectedIndex,
                    onClick = { itemSelected(index) })
                // Divider between items, none after the last one
                if (index != (buyers.size-1)) {
                    // With three buyers, a light grey 1dp line is drawn after index 0 and index 1
                    // only.
                    TabRowDefaults.Divider(
                        thickness = 1.dp,
                        color = Color(220, 220, 220)
                    )
                }
            })
        })
}
