/*
 * Fills all available space with a Surface that shows placeholder text.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ComposeFragmentContent() {
    // The content reuses the stored lambda from ComposableSingletonsDummyFragment.
    Surface(
        modifier = Modifier.fillMaxSize(),
        content = ComposableSingletonsDummyFragment.composeFragmentLambda
    )
}
