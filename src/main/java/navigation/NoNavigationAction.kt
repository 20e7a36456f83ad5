/*
 * Null-object action with resource 0, returned whenever no registered action matches.
 */
package navigation

object NoNavigationAction : NavigationAction {

    override val actionResource: Int
        get() = 0
}
