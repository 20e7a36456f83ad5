/*
 * Keeps the Agree and Cancel button labels as reusable composable lambdas, each drawing fixed text
 * in the shared button style.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.velderex.uicomponents.theme.TextDefaults

object ComposableSingletonsEulaDialog {
    /**
     * The RowScope receiver lets this lambda be passed straight in as a Material button's content
     * slot.
     */
    val agreeButtonText: @Composable RowScope.() -> Unit = {
        // AGREE text
        Text(
            text = "Agree",
            style = TextDefaults.button()
        )
    }

    val cancelButtonText: @Composable RowScope.() -> Unit = {
        // CANCEL text
        Text(
            text = "Cancel",
            style = TextDefaults.button()
        )
    }
}
