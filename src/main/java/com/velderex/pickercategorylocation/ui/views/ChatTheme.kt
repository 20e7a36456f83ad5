/*
 * Holds two reusable composable lambdas, one drawing the localized search-location text and one
 * drawing the search vector icon, so callers can pass them as slot content without building new
 * lambdas.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.velderex.pickercategorylocation.R

object ChatTheme {
    val searchLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.search_location)
        )
    }

    val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_search),
            contentDescription = "search icon"
        )
    }

}
