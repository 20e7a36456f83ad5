/*
 * Renders the search field's postcode or suburb hint as one shared lambda, in the input field
 * style with the hint color.
 */
package com.ebay.app.syi.locationpicker.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import theme.InputTextStyles
import app.theme.ThemeAccessors

/**
 * Hint text displayed when the search field is empty.
 */
internal object PostcodeHintContent {
    val instance: @Composable () -> Unit = {
        content()
    }

    @Composable
    private fun content() {
        // copy() replaces only the color, keeping the rest of the input field style.
        Text(
            text = "Enter postcode or suburb",
            style = InputTextStyles.field().copy(
                color = ThemeAccessors.getContentColors().textHint()
            )
        )
    }
}
