package app.search.navigation

/**
 * Sealed, so a when over these actions must list every case.
 */
sealed class LoginNavigationAction {

    /**
     * Navigation action to forward user to login page
     * To show a result
     */
    data object NavigateToLoginPageForResults : LoginNavigationAction()
}
