/*
 * Sealed set of navigation events; its only case requests login for the watchlist.
 */
package app.navigation3

sealed class NavigationAction {
    data object NavigateToLoginForWatchlist : NavigationAction()

}
