/*
 * Supplies a reusable icon slot that draws the search vector from the pickercategorylocation
 * module's resources, with a spoken label. FindCarScreenSingletons re-exports it.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.velderex.pickercategorylocation.R

internal object SearchIconLambda {
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_search),
            contentDescription = "search icon",
        )
    }
}
