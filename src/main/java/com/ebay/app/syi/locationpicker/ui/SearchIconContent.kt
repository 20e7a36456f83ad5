/*
 * Renders the search drawable as one shared lambda, tinted with the elevation scheme's icon tint.
 */
package com.ebay.app.syi.locationpicker.ui

import androidx.compose.material.Icon
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import app.theme.ThemeAccessors

/**
 * Search icon for the text field.
 */
internal object SearchIconContent {
    val instance: @Composable () -> Unit = {
        content()
    }

    @Composable
    private fun content() {
        // The content description gives accessibility services a spoken label, and the modifier
        // fixes the icon at 16 dp whatever the drawable's own size.
        Icon(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = "Search icon",
            modifier = Modifier.size(16.dp),
            tint = ThemeAccessors.getElevationScheme().iconTint()
        )
    }
}
