/*
 * Flips the drawer between open and closed, suspending until the call returns.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.material.DrawerState

suspend fun toggleDrawerSecond(drawerState: DrawerState) {
    when {
        drawerState.isOpen -> drawerState.close()
        drawerState.isClosed -> drawerState.open()
    }
}
