/*
 * Keeps two empty row-scoped composable lambdas as shared instances that draw nothing.
 */
package com.velderex.uicomponents.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletons {
    val lambda1: @Composable RowScope.() -> Unit = { }
    val lambda2: @Composable RowScope.() -> Unit = { }
}
