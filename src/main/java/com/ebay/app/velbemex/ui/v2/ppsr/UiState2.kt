package com.ebay.app.velbemex.ui.v2.ppsr

/** UI state of the car background report screen. */
internal sealed class UiState2 {
    /**
     * Loading is set before the request starts, and Success or Error replaces it when the request
     * finishes.
     */
    object Loading : UiState2()
    data class Success(val data: SuccessUiState) : UiState2()
    data class Error(val message: String) : UiState2()
}
