/*
 * Draws a full-width header row with the listing count on the left and a sort icon on the right
 * that opens a dropdown of four sort options. Whether the menu is open is local remembered state,
 * while the selected option belongs to the caller and is passed back in. Picking an item reports
 * its key through onSortOptionSelected and closes the menu. The checkmark follows
 * selectedSortOption, so it moves only after the caller recomposes this bar with the new key.
 */
package priralio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.icons.MeteorIcons
import app.icons.Check
import app.icons.Sort
import app.ui.colors.ColorSlotFive
import app.ui.colors.ManageListingHolder
import app.ui.colors.DefaultManageListingColor
import app.ui.colors.defaultMiniprofileColorTwo
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles

@Composable
fun MyAdListingTopBar(
    listingCount: Int,
    selectedSortOption: String,
    onSortOptionSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Kept across recompositions by remember, but it starts closed again whenever this composable
    // leaves and re-enters composition.
    var menuExpanded by remember { mutableStateOf(false) }

    // Each pair maps the key that is sent to onSortOptionSelected and compared with
    // selectedSortOption to the label shown, and list order is menu order.
    val sortOptions = listOf(
        "NEWEST" to "Newest",
        "OLDEST" to "Oldest",
        "VIEW_MOST" to "Most viewed",
        "VIEW_LESS" to "Less viewed")

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color = ManageListingHolder.DefaultManageListingColor)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The count is shown as is, with no plural handling, so 1 renders as "1 listings"; the
        // test tag lets UI tests find this text.
        Text(
            text = "$listingCount listings",
            style = SubheadlineTextStyles.getRegular(),
            color = ColorSlotFive.defaultMiniprofileColorTwo,
            modifier = Modifier.testTag("listing_count_text")
        )

        // Anchor for the dropdown menu, wrapping the clickable sort icon
        Box {
            // Gives a 40dp touch target around the 24dp icon, and a click here only opens the menu
            // and never changes the sort.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clickable { menuExpanded = true },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = MeteorIcons.Sort,
                    contentDescription = "Sort listings",
                    modifier = Modifier.size(24.dp),
                    tint = ColorSlotFive.defaultMiniprofileColorTwo
                )
            }

            // The menu anchors to the enclosing Box, and dismissing it by tapping outside or
            // pressing back closes it without calling onSortOptionSelected.
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false }
            ) {
                // Each item's click first reports its key to the caller and then closes the menu.
                sortOptions.forEach { (value, label) ->
                    DropdownMenuItem(
                        onClick = {
                            onSortOptionSelected(value)
                            menuExpanded = false
                        }
                    ) {
                        Text(
                            text = label,
                            fontWeight = FontWeight.Medium,
                            style = BodyTextStyles.getRegular()
                        )

                        // An exact, case-sensitive match, so a selectedSortOption outside the four
                        // keys, such as "newest", shows no checkmark at all.
                        if (value == selectedSortOption) {
                            // A fixed 136dp gap rather than a column alignment, so the checkmark's
                            // horizontal position shifts with the width of each label.
                            Spacer(modifier = Modifier.width(136.dp))
                            Icon(
                                imageVector = MeteorIcons.Check,
                                contentDescription = "Selected",
                                modifier = Modifier.size(16.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}
