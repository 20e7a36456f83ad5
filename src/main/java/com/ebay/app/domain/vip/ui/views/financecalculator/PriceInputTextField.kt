/*
 * Wraps Input as a single-line price field. The caller keeps the raw text, and
 * CurrencyVisualTransformation adds the dollar sign and digit grouping only on screen. Edits and
 * focus changes go straight back to the caller, and a blank error message becomes null so no error
 * is shown.
 */
package com.ebay.app.domain.vip.ui.views.financecalculator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.velderex.meteor.molecule.inputs.Input

@Composable
fun PriceInputTextField(
    modifier: Modifier = Modifier,
    onValueChanged: (value: String) -> Unit,
    onFocusChanged: (focused: Boolean) -> Unit,
    value: String,
    errorMessage: String,
    label: String
) {
    Input(
        value = value,
        onValueChange = {
            onValueChanged(it)
        },
        modifier = modifier,
        label = label,
        error = errorMessage.ifBlank { null },
        visualTransformation = CurrencyVisualTransformation(),
        keyboardKey = KeyboardType.Number,
        singleLine = true,
        onFocusChanged = {
            onFocusChanged(it)
        },
    )
}
