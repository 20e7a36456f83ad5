/*
 * Builds the conversation list screen as an Anko view tree: a constraint layout with an
 * offline-mode banner pinned at the top and a swipe-refresh layout filling the rest, which wraps
 * the conversation recycler view and a hidden empty-view container. createView assigns the
 * lateinit view fields, so it must run before any other method here, or they throw. Callers then
 * drive the screen through the ConversationListLayout methods. Those methods toggle refreshing and
 * visibility, register the pull-to-refresh callback and read scroll streams. The end-of-list
 * stream maps each scroll event to a Boolean, drops repeats and keeps only true, so it fires once
 * each time the result turns true.
 */
package com.belrevex.messageBox.layouts

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxViewProvider
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.unwrapContext
import com.belrevex.messageBox.style.MessageBoxStyle
import com.belrevex.messageBox.views.ConversationRecyclerView
import com.belrevex.messageBox.views.OfflineModeView
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents
import io.reactivex.Observable
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.wrapContent

/**
 * Both defaults are read from MessageBox dependencies each time an instance is built without
 * explicit arguments.
 */
internal class ConversationListFragmentLayout(
    private val style: MessageBoxStyle = MessageBox.AppDependencies.inject().config().conversationListStyle(),
    private val viewProvider: MessageBoxViewProvider = MessageBox.AppDependencies.inject().config().viewProvider()
) : AnkoComponent<Fragment>, ConversationListLayout {

    /**
     * Assigned only inside createView; the private setter keeps outside code from replacing the
     * views.
     */
    lateinit var refreshLayout: SwipeRefreshLayout
        private set
    lateinit var emptyViewContainer: ViewGroup
        private set
    lateinit var recyclerView: ConversationRecyclerView
        private set

    /**
     * Views are added in order: banner first, then the refresh layout, so the constraint set can
     * refer to both.
     */
    override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
        constraintLayout(theme = style.listThemes().containerTheme()) {
            // Copy the theme of the unwrapped context onto this layout's context
            val unwrappedTheme = (context.unwrapContext() as? ContextThemeWrapper)?.theme
            // When the unwrapped context is not a ContextThemeWrapper, the layout keeps the
            // container theme alone.
            if (unwrappedTheme != null) {
                (context as? ContextThemeWrapper)?.theme?.setTo(unwrappedTheme)
            }
            // Fills the fragment's container in both directions.
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)

            // Wrap-content height lets the banner push the refresh layout down only by its own
            // size.
            val offlineView = ankoView({ OfflineModeView(it) }, theme = style.offlineModeTheme()) {}
                .lparams(matchParent, wrapContent)

            // The refresh layout's height is MATCH_CONSTRAINT, so it spans from the banner's
            // bottom to the parent's bottom.
            refreshLayout = swipeRefreshLayout {
                id = R.id.mb_id_conversationListSwipeRefreshLayout

                frameLayout {
                    layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)

                    recyclerView = ankoView({ ConversationRecyclerView(it) }, theme = style.listThemes().recyclerViewTheme()) {
                        id = R.id.mb_id_conversationRecyclerView
                        // With clipToPadding off, items scroll through the padding area instead of
                        // being cut at it.
                        clipToPadding = false
                        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
                    }

                    emptyViewContainer = frameLayout {
                        id = R.id.mb_id_conversationEmptyView
                        // Starts hidden; setEmptyViewVisible is the only place here that shows it.
                        visibility = View.GONE
                    }.lparams(matchParent, matchParent)
                }
            }.lparams(matchParent, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)

            // Runs after emptyViewContainer is assigned, so the provider receives the real
            // container to fill.
            viewProvider.onViewCreated(LayoutInflater.from(context.unwrapContext()), emptyViewContainer)

            // The banner sits at top-start; the refresh layout spans start to end and fills below
            // the banner.
            applyConstraintSet {
                offlineView {
                    connect(
                        Side.TOP to Side.TOP of PARENT_ID,
                        Side.START to Side.START of PARENT_ID
                    )
                }
                refreshLayout {
                    connect(
                        Side.START to Side.START of PARENT_ID,
                        Side.END to Side.END of PARENT_ID,
                        Side.TOP to Side.BOTTOM of offlineView,
                        Side.BOTTOM to Side.BOTTOM of PARENT_ID
                    )
                    e(0.0f)
                    g(0.0f)
                    d(0)
                    c(0)
                }
            }
        }
    }

    override fun showRefreshing(show: Boolean) {
        refreshLayout.isRefreshing = show
    }

    override fun setEmptyViewVisible(isVisible: Boolean) {
        emptyViewContainer.setVisible(isVisible)
    }

    override fun setRecyclerViewVisible(isVisible: Boolean) {
        recyclerView.setVisible(isVisible)
    }

    /**
     * Each call returns a new stream bound to the same recycler view.
     */
    override fun scrollEvents(): Observable<RecyclerViewScrollEvent> = recyclerView.scrollEvents()

    // Emits true whenever the last item of the list is reached
    override fun recyclerViewReachEndOfListEvents(): Observable<Boolean> = recyclerView.scrollEvents()
        .map { event ->
            val count = event.view().layoutManager?.w0()?.minus(1) ?: 0
            ((event.view().layoutManager as? LinearLayoutManager)?.x2() ?: 0) == count
        }
        .distinctUntilChanged()
        .filter { it }

    /**
     * The callback runs when the user completes a pull gesture, not when showRefreshing(true) is
     * called.
     */
    override fun setRefreshListener(refresh: () -> Unit) {
        refreshLayout.setOnRefreshListener(refresh)
    }

    /**
     * With the layout disabled, the pull gesture no longer starts a refresh.
     */
    fun disableRefresh() {
        refreshLayout.isEnabled = false
    }

    fun enableRefresh() {
        refreshLayout.isEnabled = true
    }
}
