package com.ebay.app.syi.adform.ui.events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Returns a fork of this EventFlow that is backed by a new MutableSharedFlow
 * with the default (zero) replay and extra buffer capacity.
 */
private fun EventFlow.withBuffer(): EventFlow {
    // With no replay, events emitted before a collector subscribes are lost.
    return copy(stateFlow = MutableSharedFlow())
}

/**
 * Unkeyed remember keeps the first fork across recompositions, even if the receiver changes.
 */
@Composable
fun EventFlow.forkAndRemember() = remember { mutableStateOf(withBuffer()) }
