/*
 * Carries splash-screen data that changes the view but not the screen state.
 */
package com.ebay.app.common.startup

sealed class NonUiState {
    class YearClass(val yearClass: Int) : NonUiState()
}
