/*
 * Defines a composable lambda that draws a snackbar for given SnackbarData, padded 8 dp and
 * coloured from the ThemeColors snackbar background and text values.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.theme.ThemeColors

val locationSnackbar: @Composable (SnackbarData) -> Unit = {
    Snackbar(
        modifier = Modifier.padding(8.dp),
        backgroundColor = ThemeColors.backgrounds().snackbar(),
        contentColor = ThemeColors.foregrounds().snackbarText()
    ) {
        // Only the message is drawn; any action label in the data is ignored.
        Text(
            text = it.message
        )
    }
}
