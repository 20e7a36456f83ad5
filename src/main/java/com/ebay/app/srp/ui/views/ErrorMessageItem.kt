/*
 * Lays out a centred column with the message above a Retry text button. It keeps no state, so the
 * caller decides when the row shows and what a retry does.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors
import com.ebay.app.srp.R

/**
 * A row of the results list telling that loading failed, with the error message and a retry
 * button that calls [onRetry].
 */
@Composable
fun ErrorMessageItem(message: String, onRetry: () -> Unit) {
    // A Compose test finds the row by the tag srpErrorMessage, so renaming the tag changes what
    // such lookups match.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .testTag("srpErrorMessage"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = message,
            color = ThemeAccessors.contentColors.textPrimary,
            style = TextStyleGroupH.textStyleB
        )
        // onRetry is passed straight through, so each tap calls it again. The button does not
        // disable itself while a retry runs.
        TextButton(onClick = onRetry) {
            Text(text = stringResource(R.string.Retry))
        }
    }
}
