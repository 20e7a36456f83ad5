/*
 * Holds the two text pieces of a delete-confirmation prompt. Each is read from string resources
 * when composed, so it follows the current locale.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.velderex.pickercategorylocation.R

public object RecentLocationsSingletons {
    /**
     * This is internal, unlike the public object and its message lambda, so only this module can
     * use the bold title.
     */
    internal val deleteTitleLambda: @Composable () -> Unit =
        {
            Text(
                text = stringResource(id = R.string.please_confirm_delete),
                fontWeight = FontWeight.Bold
            )
        }

    /**
     * Start alignment keeps the message against the leading edge of the reading direction.
     */
    val deleteMessageLambda: @Composable () -> Unit =
        { Text(text = stringResource(id = R.string.please_confirm_delete_message), textAlign = TextAlign.Start) }
}
