package com.ebay.app.syi.common.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors.elevationScheme

/**
 * Generic Bordered Column for Compose
 * the border color comes from the app's elevation scheme
 *
 * Caller can add any composable content to the column by adding the desired composable function as a lambda within the
 * {} block. All composables within the {} block will be bordered by the same border attributes of the parent column
 */

@Composable
fun BorderColumn(
    content: @Composable ColumnScope.() -> Unit
) {

    // Padding comes after the border, so content sits 16dp inside the 4dp-rounded outline. With no
    // width modifier, the column is only as wide as its content.
    Column(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = elevationScheme.outline,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Content runs in ColumnScope, so children can use Column modifiers such as weight and
        // align.
        content()
    }

}
