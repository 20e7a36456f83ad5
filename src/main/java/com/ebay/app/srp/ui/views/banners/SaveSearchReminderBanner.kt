/*
 * Draws a tinted save-search reminder banner with a message and two uppercase action labels,
 * reporting taps only through the two callbacks given. A tap anywhere on the banner, the yes label
 * included, calls onSaveSearchClicked, while the no-thanks label takes its own tap and calls
 * hideSaveSearchReminder; the banner holds no state, so removing it is up to the caller.
 */
package com.ebay.app.srp.ui.views.banners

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
import com.ebay.app.srp.R
import com.drarotor.au.app.refinesearches.R as RefineR
import com.velderex.pickercategorylocation.R as PickerR
import com.velderex.uicomponents.R as UiR
import app.theme.ButtonTextStyles
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.TextDefaults
import java.util.Locale

@Composable
fun SaveSearchReminderBanner(
    hideSaveSearchReminder: () -> Unit,
    onSaveSearchClicked: () -> Unit,
) {
    // The clickable sits on the outermost Column, so the whole banner area starts saving the
    // search.
    Column(
        modifier = Modifier
            .background(colorResource(UiR.color.save_search_reminder_background))
            .clickable { onSaveSearchClicked.invoke() }
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
        ) {
            val savedSearchText: String = stringResource(R.string.saved_search_reminder)
            Text(
                savedSearchText,
                modifier = Modifier
                    .padding(start = 4.dp),
                color = ThemeColors.neutralColors().textPrimary(),
                style = TextDefaults.bodyStyle(),
            )
            // Aligned to the column's end with a 24dp end inset, so both labels sit together on
            // the right, no-thanks first.
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(start = 0.dp, end = 24.dp, top = 4.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // This label's own clickable consumes the tap, so the banner's outer click does
                // not also fire. Locale.ROOT keeps uppercasing independent of device language,
                // avoiding rules such as Turkish dotted i.
                Text(
                    stringResource(
                        PickerR.string.no_thanks
                    ).uppercase(Locale.ROOT),
                    modifier = Modifier.clickable { hideSaveSearchReminder.invoke() },
                    color = ThemeColors.neutralColors().textSecondary(),
                    style = ButtonTextStyles.label()
                )
                // Without a click modifier, a tap here reaches the outer Column and calls
                // onSaveSearchClicked.
                Text(
                    stringResource(
                        RefineR.string.yes
                    ).uppercase(Locale.ROOT),
                    modifier = Modifier.padding(start = 24.dp),
                    color = ThemeColors.accentColors().primary(),
                    style = ButtonTextStyles.label()
                )
            }
        }
    }
}
