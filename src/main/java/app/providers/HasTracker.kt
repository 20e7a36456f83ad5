/*
 * Adds a required tracker Koin scope to the dependency-providing interface.
 */
package app.providers

import org.koin.core.scope.Scope

interface HasTracker: HasDependencies {
    val tracker: Scope
}
