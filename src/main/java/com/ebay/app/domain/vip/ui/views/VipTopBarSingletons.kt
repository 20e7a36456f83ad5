/*
 * Provides one shared composable lambda for top-bar content that emits nothing.
 */
package com.ebay.app.domain.vip.ui.views

import androidx.compose.runtime.Composable

object VipTopBarSingletons {
    val topBarContent: @Composable (() -> Unit) = { }
}
