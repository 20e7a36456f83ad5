/*
 * Contract for a named provider that produces a value for a given scope and instance context.
 */
package scopes

import instance.InstanceContext
import scope.Scope

internal interface ScopeContributor {

    val name: String

    fun resolve(scope: Scope, instanceContext: InstanceContext): Any
}
