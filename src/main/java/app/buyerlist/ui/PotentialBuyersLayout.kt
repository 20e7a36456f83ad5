/*
 * Shows buyers as a scrolling column of BuyerItem rows, marks the row whose index equals
 * selectedIndex and reports taps through onIndexChanged. The caller holds the selection and must
 * pass the new index back for the highlight to move.
 */
package app.buyerlist.ui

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
    buyers: List<PotentialBuyerData>,
    selectedIndex: Int,
    onIndexChanged: (Int) -> Unit = {}
) {
    LazyColumn(modifier = modifier) {
        itemsIndexed(
            items = buyers,
            contentType = { _, _ -> null },
        ) { index: Int, buyer: PotentialBuyerData ->
            BuyerItem(
                buyer = buyer,
                selected = index == selectedIndex
            ) { onIndexChanged.invoke(index) }

            // Draws a light grey divider between rows, with none after the last row.
            if (index != buyers.size - 1) {
                TabRowDefaults.Divider(
                    thickness = 1.dp,
                    color = Color(220, 220, 220)
                )
            }
        }
    }
}
