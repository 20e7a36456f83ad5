package paging

/** Gives the request parameters of each page, counted from 0. */
abstract class PageParameterProvider<K> {
    abstract fun parametersForPage(page: Int): K
}
