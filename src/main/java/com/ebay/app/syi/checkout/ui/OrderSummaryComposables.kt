/*
 * Holds two reusable composable lambdas: a padded button label and a placeholder hint. Both take
 * their colour and text style from the shared theme.
 */
package com.ebay.app.syi.checkout.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ButtonTextStyles
import theme.InputTextStyles
import theme.contentColors

object OrderSummaryComposables {

    /**
     * The RowScope receiver lets this lambda fill row-scoped content slots, such as a Material
     * button's. The Box keeps 6 dp of side padding and centres the label.
     */
    val removeButtonContent: @Composable (RowScope.() -> Unit) =
            {
                Box(modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
                        contentAlignment = Alignment.Center) {
                    Text(text = "Remove",
                            color = contentColors.actionText,
                            style = ButtonTextStyles.label)
                }
            }

    /**
     * It has no receiver, so it fits slots typed () -> Unit, such as a text field placeholder.
     */
    val discountHintContent: @Composable (() -> Unit) =
            {
                Text(text = "Enter discount code",
                        color = contentColors.placeholderText,
                        style = InputTextStyles.placeholder
                )
            }

}
