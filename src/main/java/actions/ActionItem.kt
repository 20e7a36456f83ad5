/*
 * Defines a single navigation action, keyed by its string resource id.
 */
package actions

import com.velderex.config.R
import navigation.NavigationAction

sealed class ActionItem(override val actionResource: Int): NavigationAction {
    object AccountDeletionOpenAction: ActionItem(R.string.account_deletion_open_action)
}
