package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.velderex.uicomponents.R
import adform.ui.common.Text

/**
 * Lambda singletons for the large dropdown selection field
 */

// Empty content lambda
internal val emptyContent: @Composable () -> Unit = {}

// Search label text composable - "Search: "
internal val searchLabel: @Composable () -> Unit = { Text("Search: ") }

// Search icon composable - uses ic_search drawable
internal val searchIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_search),
        contentDescription = null
    )
}
