/*
 * Closed set of three stateless UI states: loading, idle, selected.
 */
package com.velderex.uicomponents.views

sealed class UiState2 {
    object Loading : UiState2()
    object Idle : UiState2()
    object Selected : UiState2()
}
