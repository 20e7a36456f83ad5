package app.search.models

/**
 * Where the SRP list marks the start of the extended-search results: the row [index] gets the
 * notice, and [count] is the number of extra ads found beyond the first search.
 */
data class AdPosition(val count: Int, val index: Int)
