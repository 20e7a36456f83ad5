/*
 * Retrofit definition of a GET to auto-suggest that sends the query as searchTerm and returns the
 * raw Response.
 */
package com.drarotor.au.app.search_suggestions.api

import app.suggestion.SuggestionsList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SuggestionsService
{
    @GET("auto-suggest")
    suspend fun getSuggestions(@Query("searchTerm") searchTerm: String): Response<SuggestionsList>
}
