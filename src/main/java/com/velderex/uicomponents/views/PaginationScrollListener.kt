/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that calls loadNextPage once the
 * last item becomes visible. Subclasses report loading and last-page status and perform the load
 * themselves.
 */
package com.velderex.uicomponents.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(
    private val pageSize: Int,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()


        // Example with pageSize 8, 16 items, first visible at 10 and 6 visible: 10+6 >= 16, so the
        // next page loads. A list shorter than pageSize never loads more. The isLoading check
        // stops repeated scroll events from starting overlapping loads. Position -1, returned when
        // nothing is visible, is excluded.
        if (!isLastPage() && !isLoading()
            && visibleItemCount + firstVisibleItemPosition >= totalItemCount
            && firstVisibleItemPosition >= 0
            && totalItemCount >= pageSize
        ) {

            loadNextPage()
        }
    }

    protected abstract fun loadNextPage()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean

    companion object {
        const val DEFAULT_PAGE_SIZE = 8
    }
}
