/*
 * Exposes SellMyCarButtonLambda.content under one name, so it can be passed as a button's RowScope
 * content.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Singleton lambdas
internal object SellYourCarSingletons {
    val `getSellMyCarLambda-498744445`: @Composable RowScope.() -> Unit = SellMyCarButtonLambda.content
}
