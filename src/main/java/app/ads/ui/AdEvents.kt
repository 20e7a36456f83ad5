/*
 * Four event-name strings that each ad action object must supply.
 */
package app.ads.ui

sealed interface AdEvents {
    val attemptEvent: String
    val cancelEvent: String
    val failEvent: String
    val successEvent: String
}
