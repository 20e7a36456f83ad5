package app.homefeed

import com.ebay.app.common.models.ad.Ad
import paging.Pager

/**
 * Flattens a list of list
 */
class PageFlattener : Pager.PageMerger<List<Ad>> {
    /**
     * Concatenates pages in order, so ads keep page order; empty pages add nothing.
     */
    override fun merge(pages: List<List<Ad>>) = pages.flatten()
}
