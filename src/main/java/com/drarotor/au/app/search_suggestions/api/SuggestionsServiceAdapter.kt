/*
 * Runs the suggestions request on the IO dispatcher and turns the response, or any thrown
 * exception, into an ApiOutcome. It then maps that outcome to a SuggestionsResult. getSuggestions
 * handles all thread switching, while mapToResult is a plain conversion applied after leaving the
 * IO context. The final result is handed back through the main dispatcher.
 */
package com.drarotor.au.app.search_suggestions.api

import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.network.error.ApiError
import app.suggestion.SuggestionsList
import com.velderex.network.retrofit.RetrofitException
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.withContext

class SuggestionsServiceAdapter(
        private val dispatcher: CoroutineDispatchers,
        private val apiClient: ApiServiceFactory,
        private val suggestionsService: SuggestionsService
)
{
    private fun mapToResult(apiResult: ApiOutcome): SuggestionsResult
    {
        val errorResult = apiResult as? ApiOutcome.Error
        val successResult = apiResult as? ApiOutcome.Success<*, *>
        val suggestionsList = successResult?.let { it.data as SuggestionsList }

        // Falls back to a generic error when the outcome carries no error of its own
        return when
        {
            // Only a non-null list counts as success, so a Success carrying null data falls
            // through to the error branch.
            suggestionsList != null -> SuggestionsResult.SuccessResult(suggestionsList)
            else -> SuggestionsResult.ErrorResult(errorResult?.apiError ?: ApiError.serverUnavailable(null))
        }
    }

    suspend fun getSuggestions(query: String): SuggestionsResult
    {
        val suggestions = withContext(dispatcher.ioDispatcher)
        {
            try
            {
                apiClient.toResult(
                        suggestionsService.getSuggestions(query),
                        SuggestionsResponseConverter(),
                        null)
            }
            catch(e: Exception)
            {
                // Any exception from the call or from toResult becomes an Error outcome built from
                // the wrapped exception's response.
                val retroException = RetrofitException.toRetrofitException(e)
                ApiOutcome.Error(ApiError.fromResponse(retroException.response, null))
            }
        }

        val result = mapToResult(suggestions)
        return withContext(dispatcher.mainDispatcher)
        {
            result
        }
    }
}
