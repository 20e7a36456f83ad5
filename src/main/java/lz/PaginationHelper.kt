package lz

/**
 * Page arithmetic of the profile lists, which load PAGE_SIZE items per request.
 */
object PaginationHelper {
    const val PAGE_SIZE = 10

    /**
     * The index of the page after the full pages already held: 0 items gives page 0, 10 gives page 1,
     * 25 gives page 2.
     */
    fun nextPageIndex(loadedCount: Int): Int = loadedCount / PAGE_SIZE
}
