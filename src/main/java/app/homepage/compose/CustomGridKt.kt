/*
 * Lays out itemCount cells in rows of `columns` boxes, top to bottom and left to right. It calls
 * content with each cell's flat index. Slots beyond the last item still get an empty box, so the
 * final row keeps its column positions.
 */
package app.homepage.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CustomGrid(columns: Int, itemCount: Int, modifier: Modifier = Modifier, content: @Composable (Int) -> Unit) {
    // Round up so a partially filled last row is still laid out
    val rowCount = itemCount / columns
    // For 7 items in 3 columns, 7 / 3 = 2 with remainder 1, giving 3 rows. columns must be
    // positive, or the division above fails.
    val rows = if (itemCount.mod(columns) > 0) rowCount + 1 else rowCount

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        repeat(rows) { rowIndex ->
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                repeat(columns) { columnIndex ->
                    val itemIndex = (rowIndex * columns) + columnIndex
                    Box(contentAlignment = Alignment.Center) {
                        // The Box is still emitted for out-of-range slots, so only real items
                        // invoke content.
                        if (itemIndex < itemCount) {
                            content(itemIndex)
                        }
                    }
                }
            }
        }
    }
}
