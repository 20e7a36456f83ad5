/*
 * Supplies title and body text composables for a delete confirmation, each resolving its string
 * resource when composed.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.velderex.pickercategorylocation.R

/**
 * Bold weight sets the title apart from the centred message below.
 */
val confirmDeleteTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.please_confirm_delete),
        fontWeight = FontWeight.Bold
    )
}

val confirmDeleteMessage: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.please_confirm_delete_message),
        textAlign = TextAlign.Center
    )
}
