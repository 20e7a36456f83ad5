/*
 * Declares a contract for supplying the current suggestion as a Scope.
 */
package app.landanor.api

import app.scope.Scope

interface SuggestionProvider {

    fun currentSuggestion(): Scope
}
