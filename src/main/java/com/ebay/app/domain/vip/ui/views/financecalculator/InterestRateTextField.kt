/*
 * Wraps the design-system Input as a number-keyboard field that shows a trailing "%" through
 * InterestRateVisualTransformation, while the caller keeps the raw value and receives each value
 * and focus change.
 */
package com.ebay.app.domain.vip.ui.views.financecalculator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.velderex.meteor.molecule.inputs.Input

@Composable
fun InterestRateTextField(
    modifier: Modifier = Modifier,
    onValueChanged: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    value: String,
    errorMessage: String,
    label: String,
) {
    // A blank errorMessage is passed as null instead of an empty string. A new
    // InterestRateVisualTransformation instance is built on every recomposition.
    Input(
        modifier = modifier,
        value = value,
        onValueChange = { newValue -> onValueChanged(newValue) },
        label = label,
        keyboardKey = KeyboardType.Number,
        visualTransformation = InterestRateVisualTransformation(),
        error = errorMessage.ifBlank { null },
        onFocusChanged = { onFocusChanged(it) },
    )
}
