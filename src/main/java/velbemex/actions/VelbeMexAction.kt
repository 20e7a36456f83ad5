/*
 * Closed set of singleton actions sent to the onAction callback; each new case must be handled by
 * every exhaustive when, including the icon mapping.
 */
package velbemex.actions

internal sealed class VelbeMexAction {
    data object Edit : VelbeMexAction()
    data object Pause : VelbeMexAction()
    data object Unpause : VelbeMexAction()
    data object Activate : VelbeMexAction()
    data object MarkAsSold : VelbeMexAction()
    data object MarkAsClosed : VelbeMexAction()
    data object Delete : VelbeMexAction()
    data object Repost : VelbeMexAction()
    data object RepostExpiringSoon : VelbeMexAction()
}
