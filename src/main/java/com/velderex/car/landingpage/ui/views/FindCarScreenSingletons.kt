/*
 * Holds three shared composable lambdas. Each field simply points at the content of
 * ShowCarsButtonLambda, SearchIconLambda or SearchPlaceholderLambda, so every caller gets the same
 * instance.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object FindCarScreenSingletons {
    val `getShowCarsLambda-1733404113`: @Composable RowScope.() -> Unit = ShowCarsButtonLambda.content

    val `getSearchIconLambda-1847378028`: @Composable () -> Unit = SearchIconLambda.content

    val `getSearchPlaceholderLambda-976556429`: @Composable () -> Unit = SearchPlaceholderLambda.content
}
