/*
 * Keeps one shared composable lambda that draws the search drawable as an icon.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.velderex.uicomponents.R

object ComposableSingletonsMultilevelListDialog {
    /**
     * Its null content description means accessibility services do not announce the icon.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_search), contentDescription = null)
    }
}
