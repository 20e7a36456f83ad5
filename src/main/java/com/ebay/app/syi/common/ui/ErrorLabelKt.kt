/*
 * Stacks caller-supplied content in a column and, only when a message is given, adds a themed
 * error text beneath it.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import styles.errorStyle
import app.theme.ThemeAccessors

/** Shows [content] with an error label below it when [text] is not empty. */
@Composable
fun ErrorLabelHelper(
    modifier: Modifier = Modifier,
    text: String = "",
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier) {
        content()
        // With the default empty text no label is composed, so no 4dp gap is left under the
        // content.
        if (text.isNotEmpty()) {
            Text(
                text = text,
                modifier = Modifier.padding(top = 4.dp),
                color = ThemeAccessors.spacingScheme.errorColor,
                style = TextStyle.errorStyle()
            )
        }
    }
}
