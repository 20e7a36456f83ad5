/*
 * Lists each listing property as a bold name above its value in secondary-colored regular text, in
 * a scrollable column and in the caller's order. An empty list leaves only the padded, empty
 * column.
 */
package app.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ads.dto.ListingInfoResponse
import app.ui.colors.CopyColors
import app.ui.fonts.BodyTextStyles

@Composable
fun ListingInfoScreen(
    listingInfo: List<ListingInfoResponse>
) {
    // Scroll is applied before fillMaxSize and padding, so the 20dp and 32dp insets scroll along
    // with the content.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 32.dp)
    ){
        // Each inner Column keeps a name and its value touching, while the outer spacedBy(16.dp)
        // separates one pair from the next.
        listingInfo.forEach {property ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = property.name.toString(),
                    style = BodyTextStyles.bold,
                    color = CopyColors.defaultCopyColor
                )
                Text(
                    text = property.value.toString(),
                    style = BodyTextStyles.regular,
                    color = CopyColors.defaultCopySecondaryColor
                )
            }
        }
    }
}
