/*
 * Stacks caller-supplied content in a vertical column and, when an error message is given, shows
 * it beneath that content in the theme's critical feedback color.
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
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyMd
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun ErrorLabelHelper(
    modifier: Modifier = Modifier,
    error: String = "",
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        // Content is emitted first, so the error text always sits below it.
        content()
        // The default empty string means no error, so no text is drawn and no space is taken.
        if (error.isNotEmpty()) {
            // The 4dp top padding separates the message from the content above it.
            Text(
                text = error,
                modifier = Modifier.padding(top = 4.dp),
                color = ThemeColors.feedbackColors().critical(),
                style = TextStyle.RegularBodyMd(),
            )
        }
    }
}
