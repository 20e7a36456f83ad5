/*
 * Exposes MakeOfferButtonLambda.content under one name, and InstantCashOfferCard passes it as its
 * TextButton content.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Singleton lambdas
internal object InstantCashOfferSingletons {
    val `getMakeOfferLambda-974226976`: @Composable RowScope.() -> Unit = MakeOfferButtonLambda.content
}
