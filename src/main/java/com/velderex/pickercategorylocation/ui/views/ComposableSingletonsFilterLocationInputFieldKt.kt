/*
 * Holds two stateless composable lambdas as top-level values: a label reading the search_location
 * string resource and an icon drawn from the ic_search vector drawable, ready to pass as slot
 * content.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.velderex.pickercategorylocation.R

val searchLocationLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.search_location)
    )
}

val searchIcon: @Composable () -> Unit = {
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_search),
        contentDescription = "search icon"
    )
}
