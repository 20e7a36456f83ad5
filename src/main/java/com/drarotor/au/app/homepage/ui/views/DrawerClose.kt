/*
 * Suspending shorthand that closes a drawer and returns once the close completes.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.material.DrawerState
import androidx.compose.material.ExperimentalMaterialApi

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun DrawerState.closeDrawer() {
    close()
}
