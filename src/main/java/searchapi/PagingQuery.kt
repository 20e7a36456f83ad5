package searchapi

/** The page of a srp/v1/search request: [size] ads per page, [page] counted from 0. */
data class PagingQuery(val size: Int, val page: Int)
