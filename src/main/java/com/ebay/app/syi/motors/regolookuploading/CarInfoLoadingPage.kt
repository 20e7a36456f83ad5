/*
 * Lays out the loading screen as a Scaffold padded clear of system bars and display cutouts. Its
 * top bar and body come from lambdas held in CarInfoLoadingSingletons.
 */
package com.ebay.app.syi.motors.regolookuploading

import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun CarInfoLoadingPage() {
    Scaffold(
        topBar = CarInfoLoadingSingletons.getLoadingTextLambda(),
        modifier = Modifier.systemBarsPadding().displayCutoutPadding(),
        content = CarInfoLoadingSingletons.getAnimatedCarLambda()
    )
}
