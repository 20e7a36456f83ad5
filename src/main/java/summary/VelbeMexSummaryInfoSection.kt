/*
 * Renders a listing summary panel with up to four info rows from the state, followed by a centered
 * "View all details" button. Each row variant is drawn through SummaryInfoRow, which places a 16dp
 * icon before variant-specific content. Map rows and listed-by rows are clickable and pass the
 * row's mapAddress or randomUserId to the caller's callbacks. The composable keeps no state of its
 * own: data comes from ListingSummaryState and clicks go back out through the callbacks.
 */
package summary

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonSecondary
import app.ui.colors.CopyColors
import colors.defaultCopyColor
import com.ebay.app.velbemex.viewmodels.ListingSummaryState
import com.ebay.app.velbemex.viewmodels.VelbeMexRow
import app.ui.fonts.BodyTextStyles
import fonts.regular
import fonts.underline
import icons.infoIconFor

@Composable
public fun VelbeMexSummaryInfoSection(
  state: ListingSummaryState,
  onViewAllDetailsClick: () -> Unit,
  onMapClick: (String) -> Unit,
  onViewProfileClick: (String) -> Unit,
  modifier: Modifier = Modifier
) {
  // Padding is applied before fillMaxWidth, so the rows get the parent width minus 32dp.
  Column(
    modifier = modifier
      .padding(horizontal = 16.dp)
      .padding(vertical = 16.dp)
      .fillMaxWidth()
      .testTag("sellerVipV2SummaryInfo"),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Only the first four rows are shown in the summary
    state.rows.take(4).forEachIndexed { index, row ->
      when (row) {
        is VelbeMexRow.RegularRow -> {
          // Only regular rows get an indexed test tag; regular rows at positions 0 and 2 are
          // tagged summaryInfoRow_0 and summaryInfoRow_2, while map and listed-by rows use fixed
          // tags.
          SummaryInfoRow(
            icon = row.icon,
            name = row.name,
            modifier = Modifier.padding(top = 10.dp).fillMaxWidth().testTag("summaryInfoRow_$index"),
          ) {
            Text(
              text = row.value,
              style = BodyTextStyles.regular,
              color = CopyColors.defaultCopyColor,
            )
          }
        }

        is VelbeMexRow.MapRow -> {
          // Keying remember on the callback and the row reuses the same click lambda across
          // recompositions until either one changes.
          val rowClickAction = remember(onMapClick, row) { { onMapClick(row.mapAddress) } }
          SummaryInfoRow(
            icon = row.icon,
            name = "Location",
            modifier = Modifier.padding(top = 10.dp).fillMaxWidth().testTag("summaryInfoMap")
              .clickable(onClick = rowClickAction),
          ) {
            // The address is limited to one line with an ellipsis, so a long address cannot grow
            // the row's height.
            Text(
              text = row.value,
              style = BodyTextStyles.underline,
              color = CopyColors.defaultCopyColor,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
            )
          }
        }

        is VelbeMexRow.ListedByRow -> {
          // This caches the click lambda the same way as the map row, but it forwards the row's
          // randomUserId to the profile callback.
          val rowClickAction = remember(onViewProfileClick, row) { { onViewProfileClick(row.randomUserId) } }
          SummaryInfoRow(
            icon = row.icon,
            name = "Listed by",
            modifier = Modifier.padding(top = 10.dp).fillMaxWidth().testTag("summaryInfoListedBy")
              .clickable(onClick = rowClickAction),
          ) {
            // The name and value sit 4dp apart, and only the value is ellipsized, so a long name
            // leaves less width for the value.
            Row(
              horizontalArrangement = Arrangement.spacedBy(4.dp),
              verticalAlignment = Alignment.Top,
            ) {
              Text(
                text = row.name,
                style = BodyTextStyles.regular,
                color = CopyColors.defaultCopyColor,
              )
              Text(
                text = row.value,
                style = BodyTextStyles.underline,
                color = CopyColors.defaultCopyColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
              )
            }
          }
        }
      }
    }
    Spacer(Modifier.height(20.dp))
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // The button is always enabled, so its click goes straight to onViewAllDetailsClick.
      ButtonSecondary(
        onClick = onViewAllDetailsClick,
        modifier = Modifier.testTag("sellerVipV2ViewAllDetails"),
        text = "View all details",
        enabled = true,
      )
    }
  }
}

@Composable
private fun SummaryInfoRow(
  modifier: Modifier,
  icon: String,
  name: String,
  content: @Composable () -> Unit
) {
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The name becomes the icon's content description, so map and listed-by rows are announced as
    // "Location" and "Listed by" rather than by row.name.
    Image(
      painter = infoIconFor(icon),
      contentDescription = name,
      modifier = Modifier.size(16.dp)
    )
    // The content follows the icon at a 16dp gap and is centered vertically against it.
    content()
  }
}
