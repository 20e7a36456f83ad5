/*
 * Draws a save-search reminder banner with a message and two uppercase choices, and reports taps
 * through the two callbacks the caller passes in. A tap anywhere on the banner, including the YES
 * label, calls onSaveSearchClicked. The NO THANKS label has its own click handler, which calls
 * hideSaveSearchReminder instead. The composable keeps no state, so whether the banner stays on
 * screen is up to the caller.
 */
package app.srp.banners

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.BodyTextStyles
import app.theme.ButtonTextStyles
import app.theme.ThemeAccessors
import com.ebay.app.srp.R
import com.drarotor.au.app.refinesearches.R as RefineSearchesR
import com.velderex.pickercategorylocation.R as PickerCategoryLocationR
import com.velderex.uicomponents.R as UiComponentsR

@Composable
fun SaveSearchReminderBanner(
    hideSaveSearchReminder: () -> Unit,
    onSaveSearchClicked: () -> Unit,
) {
    // The whole banner is the click target for saving, so the YES label needs no handler of its
    // own; taps on it reach this outer clickable.
    Column(
        modifier =
        Modifier
            .background(color = colorResource(id = UiComponentsR.color.save_search_reminder_background))
            .clickable(onClick = { onSaveSearchClicked() }),
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.saved_search_reminder),
                modifier = Modifier.padding(start = 4.dp),
                color = ThemeAccessors.contentColors.bannerText,
                style = BodyTextStyles.regular,
            )
            // The button row is centred within the column even though the column aligns to Start.
            // The 24 dp end padding then shifts the pair toward the start edge.
            Row(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(
                        top = 4.dp,
                        bottom = 4.dp,
                        end = 24.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This label's own clickable consumes the tap, so dismissing does not also fire
                // the banner-wide save handler.
                Text(
                    text = stringResource(id = PickerCategoryLocationR.string.no_thanks).uppercase(),
                    modifier = Modifier.clickable { hideSaveSearchReminder() },
                    color = ThemeAccessors.contentColors.dismissText,
                    style = ButtonTextStyles.regular,
                )
                // Its colour comes from the elevation scheme rather than from the content colours
                // the other two texts use.
                Text(
                    text = stringResource(id = RefineSearchesR.string.yes).uppercase(),
                    modifier = Modifier
                        .padding(start = 24.dp),
                    color = ThemeAccessors.elevationScheme.confirmText,
                    style = ButtonTextStyles.regular,
                )
            }
        }
    }
}
