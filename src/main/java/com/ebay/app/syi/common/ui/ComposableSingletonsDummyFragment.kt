/*
 * Holds stored composable lambdas: fragmentContent calls ComposeFragmentContent, whose Surface
 * then draws composeFragmentLambda's placeholder text.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsDummyFragment {
    val fragmentContent: @Composable () -> Unit = {
        ComposeFragmentContent()
    }

    val composeFragmentLambda: @Composable () -> Unit = {
        Text("Empty Compose Fragment")
    }
}
