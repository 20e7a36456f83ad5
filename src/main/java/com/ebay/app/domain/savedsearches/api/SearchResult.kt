/*
 * Success carries data, and Error carries only a message.
 */
package com.ebay.app.domain.savedsearches.api

sealed class SearchResult<out T> {
    data class Success<T> (val data: T) : SearchResult<T>()
    data class Error<T> (val errorMessage : String) : SearchResult<T>()
}
