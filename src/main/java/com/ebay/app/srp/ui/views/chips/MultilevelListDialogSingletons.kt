/*
 * Holds a single shared composable lambda that draws the search drawable as an icon with no
 * content description.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.velderex.uicomponents.R

object MultilevelListDialogSingletons {
    val iconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = null
        )
    }
}
