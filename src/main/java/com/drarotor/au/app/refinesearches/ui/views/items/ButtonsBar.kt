/*
 * Draws a bottom bar with three uppercase text actions (cancel, clear, done), right-aligned under
 * a divider. Each label's click only calls its matching callback, so the caller owns all state and
 * the bar keeps none. The labels always appear in the same left-to-right order.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.R
import theme.TextStyles
import app.theme.ThemeAccessors

@Composable
fun ButtonsBar(onBackClick: () -> Unit, onDone: () -> Unit, onClear: () -> Unit) {
    // Only the horizontal and bottom navigation-bar insets are applied, so the bar moves clear of
    // a bottom or side navigation bar while its top edge stays flush with the content above.
    Column(modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)).padding(top = 0.dp), verticalArrangement = Arrangement.Bottom) {
        Divider()
        // Aligning the row to End places the three actions against the right edge of the column.
        Row(modifier = Modifier.align(Alignment.End).padding(top = 16.dp, end = 24.dp, bottom = 18.dp)) {
            Text(text = stringResource(R.string.cancel).uppercase(), modifier = Modifier.clickable(onClick = { onBackClick() }), color = ThemeAccessors.contentColors.secondary, style = TextStyles.buttonLabel,)
            Spacer(Modifier.width(55.dp))
            Text(text = stringResource(R.string.clear).uppercase(), modifier = Modifier.clickable(onClick = { onClear() }), color = ThemeAccessors.contentColors.secondary, style = TextStyles.buttonLabel,)
            Spacer(Modifier.width(55.dp))
            // Done uses the accent color instead of the secondary color of the other two labels,
            // which marks it as the main action.
            Text(text = stringResource(R.string.done).uppercase(), modifier = Modifier.clickable(true, onClick = { onDone() }), color = ThemeAccessors.elevationScheme.accent, style = TextStyles.buttonLabel,)
        }
    }
}
