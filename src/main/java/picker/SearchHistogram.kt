package picker

/**
 * Ad counts of one histogram request, keyed by category id.
 */
data class SearchHistogram(val counts: Map<String, Int>)
