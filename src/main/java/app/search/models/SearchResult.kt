/*
 * Search outcome: either Success with data or Failure with an exception.
 */
package app.search.models

sealed class SearchResult {
    /**
     * T is not declared on SearchResult, so matching on the base type loses the data's type.
     */
    class Success<out T>(val data: T): SearchResult()
    class Failure(val exception: Exception): SearchResult()
}
