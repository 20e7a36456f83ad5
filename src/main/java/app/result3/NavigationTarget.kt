/*
 * Navigation requests that carry no payload: close the screen, or go back.
 */
package app.result3

sealed class NavigationTarget {
    object Close : NavigationTarget()
    object Back : NavigationTarget()
}
