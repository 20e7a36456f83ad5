/*
 * Draws a Material icon from a drawable resource id, drawing nothing when the id is null so
 * callers can pass optional icons straight through.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.common.ui

import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
fun IconUsingResource(
    @DrawableRes id: Int?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    tint: Color = Color.Unspecified
) {
    if (id == null) {
        // Nothing to draw without a resource
        return
    }

    // The default tint of Color.Unspecified leaves the drawable's own colors untouched.
    Icon(
        painter = painterResource(id = id),
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint,
    )
}
