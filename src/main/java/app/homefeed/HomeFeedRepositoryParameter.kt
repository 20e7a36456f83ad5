/*
 * Key for one feed request: query map, page number and page size.
 */
package app.homefeed

data class HomeFeedRepositoryParameter(val map: Map<String, String>, val page: Int, val pageSize: Int)
