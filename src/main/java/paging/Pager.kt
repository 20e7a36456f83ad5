package paging

import io.reactivex.Single

/**
 * Loads the pages of a [PagedRepository] one after the other, keeps them in a [PageCache] and
 * hands out all loaded pages merged into one result.
 */
class Pager<K, V : R, R>(
    private val repository: PagedRepository<K, V>,
    private val parameters: PageParameterProvider<K>,
    private val merger: PageMerger<R>,
    private val cache: PageCache<V>
) {

    /** Joins loaded pages into one result, e.g. one list of all their items. */
    interface PageMerger<T> {
        fun merge(pages: List<T>): T
    }

    /** Loads the page after the last one loaded and emits all pages loaded so far, merged. */
    fun loadNextPage(): Single<R> {
        val page = cache.size()
        return repository.get(parameters.parametersForPage(page)).map { value ->
            cache.put(page, value)
            merger.merge(cache.pages())
        }
    }

    /** The pages loaded so far, merged, without loading anything. */
    fun cachedItems(): Single<R> = Single.fromCallable { merger.merge(cache.pages()) }
}
