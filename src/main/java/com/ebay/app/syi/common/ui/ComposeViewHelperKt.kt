/*
 * Gives a composable a remembered mutable state that starts as null and keeps its value across
 * recompositions.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun <T> rememberNullableState(): MutableState<T?> {
    return remember { mutableStateOf(null) }
}
