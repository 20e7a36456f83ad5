/*
 * Maps a suggestions response to an identifier, which is simply the list's toString text.
 */
package com.drarotor.au.app.search_suggestions.api

import app.api.result.ResponseMapper
import app.suggestion.SuggestionsList

class SuggestionsResponseConverter: ResponseMapper<SuggestionsList>
{
    override fun getId(response: SuggestionsList) = response.toString()
}
