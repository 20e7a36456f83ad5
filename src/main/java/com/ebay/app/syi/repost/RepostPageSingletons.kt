/*
 * Keeps composable lambdas in an object so each is built once and then reused; two show
 * RepostWithBumpUpPage with no-op callbacks, and one draws button text.
 */
package com.ebay.app.syi.repost

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.TextStyleGroupH
import java.math.BigDecimal

object RepostPageSingletons {

    /**
     * Building the BigDecimal from a string keeps the exact value 5.49, which a double literal
     * would not.
     */
    private val repostWithBumpUpLambda: @Composable () -> Unit = {
        RepostWithBumpUpPage(
            onRepostClick = {},
            onBumpUpClick = {},
            price = BigDecimal("5.49"),
            onPriceClick = {}
        )
    }

    private val repostOptionsLambda: @Composable () -> Unit = {
        RepostWithBumpUpPage(
            onRepostClick = {},
            onBumpUpClick = {},
            price = BigDecimal("5.49"),
            onPriceClick = {}
        )
    }

    /**
     * The RowScope receiver lets this lambda serve as a row-based content slot, such as a
     * button's.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text("Repost without Bump Up", style = TextStyleGroupH.textStyle.copy(color = Color(0xFF005A00)))
    }
}
