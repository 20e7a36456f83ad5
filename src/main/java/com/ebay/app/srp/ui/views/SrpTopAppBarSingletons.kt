/*
 * Holds the top app bar's back-arrow icon as a single lambda instance. It is built from a vector
 * drawable and tinted with the theme's primary content color, and its "back" test tag lets UI
 * tests find it.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import com.velderex.uicomponents.R
import theme.AppTheme

object SrpTopAppBarSingletons {
    val backArrowLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_back_arrow_black),
            contentDescription = "back arrow",
            modifier = Modifier.testTag("back"),
            tint = AppTheme.contentColors.primary
        )
    }
}
