/*
 * Provides the redesigned top bar's back-arrow icon as a single lambda instance. It uses the
 * MeteorIcons ArrowLeft vector with the default tint and the "back" test tag.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.icons.ArrowLeft
import app.icons.MeteorIcons

internal object SrpTopBarRedesignSingletons {
    val backArrowLambda: @Composable () -> Unit = {
        Icon(
            imageVector = MeteorIcons.ArrowLeft,
            contentDescription = "back arrow",
            modifier = Modifier.testTag("back")
        )
    }
}
