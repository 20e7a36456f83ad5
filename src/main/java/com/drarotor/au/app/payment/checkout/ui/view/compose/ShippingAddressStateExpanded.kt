/*
 * Reads and writes an expanded flag held in a Compose MutableState that callers share.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.runtime.MutableState

internal fun isExpanded(expanded: MutableState<Boolean>): Boolean = expanded.value

internal fun updateExpanded(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}
