package com.ebay.app.common.startup

/**
 * SplashScreenViewModel treats Hidden, Delayed and Shown as busy and ignores startup errors and
 * timeouts while in them. Retry and Offline block further error screens.
 */
sealed class SplashUiState {

    /**
     * The splash screen is delayed by the given animation delay.
     */
    class DelayedSplashState(val animationDelay: Long) : SplashUiState()

    /**
     * The splash screen has been hidden.
     */
    object HiddenSplashState : SplashUiState()

    /**
     * The splash screen has been shown.
     */
    object ShownSplashState : SplashUiState()

    /**
     * The startup tasks are loading.
     */
    object LoadingSplashState : SplashUiState()

    /**
     * Something went wrong, show an error screen.
     */
    object ErrorSplashState : SplashUiState()

    /**
     * The Google Play Services are disabled and a consent is needed (the screen shows their error).
     */
    object RetrySplashState : SplashUiState()

    /**
     * The Google Play Services are not ready and no consent is needed (the screen offers repair).
     */
    object OfflineSplashState : SplashUiState()

    /**
     * A startup task failed because of a network failure (no-network dialog with Retry).
     */
    object FinishingSplashState : SplashUiState()

    /**
     * A startup task failed with an error other than a network failure (server-error dialog with
     * Retry).
     */
    object ReadySplashState : SplashUiState()

    /**
     * The Google Play Services are disabled and a consent is needed.
     */
    object PlayServicesDisabledSplashState : SplashUiState()

    /**
     * The Google Play Services are not ready and no consent is needed.
     */
    object PlayServicesUnavailableSplashState : SplashUiState()
}
