package com.ebay.app.syi.motors.regolookuploading

import androidx.compose.foundation.layout.d
import androidx.compose.foundation.layout.e
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun CarInfoLoadingPage() {
    // loadingTextLambda fills the top bar, and animatedCarLambda fills the body.
    Scaffold(
        topBar = loadingTextLambda,
        modifier = Modifier.d().e(),
        content = animatedCarLambda
    )
}
