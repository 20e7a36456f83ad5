/*
 * Holds the label content for a dialog's two buttons as reusable RowScope composable lambdas:
 * "Cancel" in the secondary action text style and "Agree" in the primary one.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import theme.PrimaryActionText
import theme.SecondaryActionText

object EulaDialogComposables {
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            style = SecondaryActionText.style
        )
    }
    val agreeButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Agree",
            style = PrimaryActionText.style
        )
    }

}
