/*
 * Scrollable list of recent searches whose rows are built, hidden and removed on commands from a
 * RecentSearchPresenter. Row clicks, dismiss clicks and the snackbar's Undo action go to the
 * presenter by row id. The presenter's results come back through onClearAllClicked, emitSearch and
 * onUndoEmitted, which push them into subjects that outside code reads through getClearAllClicks,
 * getUndoClicks and getSearchClicks. requestClearAll and requestRefresh let a parent view drive
 * the presenter directly.
 */
package com.ebay.app.search.recentSearch.views

import recentsearch.RecentSearchPresenter

import extensions.ViewGroupUtils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import com.ebay.app.R
import com.ebay.app.common.utils.DimensionUtils
import com.ebay.app.search.models.SearchParameters
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.clicks

import databinding.RecentSearchBinding

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RecentSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(
    context,
    attrs,
    defStyleAttr
), RecentSearchPresenter.View {
    private val binding = RecentSearchBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built lazily on first use, which comes after every property below, including the subjects,
     * has been initialized.
     */
    private val presenter by lazy { RecentSearchPresenter(this, binding.recentSearchClearAll.clicks()) }

    /**
     * PublishSubjects pass events only to current subscribers; anything emitted before a
     * subscription is not replayed.
     */
    private val clearAllSubject: PublishSubject<Unit> = PublishSubject.create()
    private val undoSubject: PublishSubject<Unit> = PublishSubject.create()
    private val searchSubject: PublishSubject<SearchParameters> = PublishSubject.create()

    private fun onDismissClicked(id: String, view: View) {
        presenter.onDismiss(id)
    }

    private fun onRowClicked(id: String, view: View) {
        presenter.onSelect(id)
    }

    private fun onUndoClicked(view: View) {
        presenter.onUndo()
    }

    override fun addRow(id: String, title: String, subtitle: String) {
        val row = LayoutInflater.from(context)
            .inflate(R.layout.search_recent_search_row, binding.recentSearchContainer, false)
        row.findViewById<TextView>(R.id.title).text = title
        row.findViewById<TextView>(R.id.subTitle).text = subtitle
        row.findViewById<View>(R.id.dismiss).setOnClickListener { view: View ->
            onDismissClicked(
                id,
                view
            )
        }
        // The tag holds the id so that hideRow can find this row later.
        row.tag = id
        row.setOnClickListener { view: View -> onRowClicked(id, view) }
        binding.recentSearchContainer.addView(row)
    }

    override fun showDeletedSnackbar(deleteCount: Int) {
        makeDeleteSnackbar(deleteCount)
            .setAction(getContext().getString(R.string.Undo), { view: View ->
                onUndoClicked(
                    view
                )
            })
            .show()
    }

    override fun onClearAllClicked() = clearAllSubject.onNext(Unit)

    override fun emitSearch(searchParameters: SearchParameters) {
        searchSubject.onNext(searchParameters)
    }

    override fun onUndoEmitted() {
        undoSubject.onNext(Unit)
    }

    override fun hideRow(id: String) {
        // Hides only the first child whose tag equals id; the row stays in the container and is
        // not removed.
        ViewGroupUtils.getChildren(binding.recentSearchContainer).firstOrNull { it.tag == id }?.visibility =
            View.GONE
    }

    override fun removeRows() {
        // Keeps the first child and removes the rest: with 4 children this removes indexes 1 to 3,
        // and with 0 or 1 children nothing happens.
        if (binding.recentSearchContainer.childCount > 1) {
            binding.recentSearchContainer.removeViews(1, binding.recentSearchContainer.childCount - 1)
        }
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    private fun makeDeleteSnackbar(deleteCount: Int): Snackbar {
        return DimensionUtils.makeStyledSnackbar(
            this,
            resources.getQuantityString(R.plurals.DeleteRecentSearchSnackbar, deleteCount, deleteCount),
            Snackbar.LENGTH_LONG
        )
    }

    fun requestClearAll() {
        presenter.onClearAll()
    }

    fun requestRefresh() {
        presenter.onRefresh()
    }

    fun getClearAllClicks(): Observable<Unit> = clearAllSubject
    fun getUndoClicks(): Observable<Unit> = undoSubject
    fun getSearchClicks(): Observable<SearchParameters> = searchSubject
}
