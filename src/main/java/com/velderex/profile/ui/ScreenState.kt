/*
 * Screen-wide display state: normal content, a loading indicator, or an error with overridable
 * default texts and retry.
 */
package com.velderex.profile.ui

sealed class ScreenState {
    data object Normal : ScreenState()
    data object Loading : ScreenState()
    data class Error(
        val title: String = "Something went wrong",
        val description: String = "Sorry, there was an error loading the screen.\nPlease try again later",
        val canRetry: Boolean = true
    ) : ScreenState()
}
