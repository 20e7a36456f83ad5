package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

// Manage listing color variants.

/**
 Associated with manage listing
 */
@get:Composable
internal val ManageListingHolder.DefaultManageListingColor: Color
    get() = pickColor(
        lightColor = Color(0xFFFFFFFF),
        darkColor = Color(0xFF1F1F1F))
