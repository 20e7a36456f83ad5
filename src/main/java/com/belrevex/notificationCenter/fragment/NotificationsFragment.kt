/*
 * Shows a swipe-refreshable, paged list of notifications whose state comes entirely from
 * NotificationsViewModel through observed LiveData, with the fragment only forwarding user
 * gestures back to it. Deletion has two stages: a swipe or the action-mode delete button first
 * removes items locally, then a snackbar offers undo and commits the deletion only if it is
 * dismissed any other way. Item clicks toggle selection in the view model, and the contextual
 * action mode's title shows the selected count. onCreateView must run first, since it builds the
 * view and initialises the lateinit viewModel that onStart and every callback use.
 */
package com.belrevex.notificationCenter.fragment

import android.os.Bundle
import android.text.format.DateUtils
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.adaptor.viewholder.ProgressViewHolder
import com.belrevex.notificationCenter.config.EmptyViewBinder
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.entity.NotificationGroup
import com.belrevex.notificationCenter.entity.NotificationItem
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.extensions.setVisible
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import core.AppComponent
import adapters.NotificationsAdapter

internal class NotificationsFragment : Fragment(), ActionMode.Callback, NotificationListener {

    private lateinit var viewModel: NotificationsViewModel

    /**
     * Both collaborators are fetched from the app component when the fragment is constructed,
     * before any view exists.
     */
    private val emptyViewBinder: EmptyViewBinder = AppComponent.instance().notificationComponent().emptyViewBinder()
    private val recyclerConfig = AppComponent.instance().notificationComponent().listComponent().recyclerConfig()
    /**
     * The adapter gets this fragment as its NotificationListener, so item clicks and
     * hasSelectedItems queries come back here.
     */
    private val adapter = NotificationsAdapter(this)
    /**
     * Holds the running contextual mode, or null when none has been started.
     */
    private var actionMode: ActionMode? = null

    /**
     * No drag directions and swipes to start or end. Enabled swipe directions can later be changed
     * through setSwipeToDeleteEnabled.
     */
    private val swipeCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START or ItemTouchHelper.END) {

        override fun onMove(p0: RecyclerView, p1: RecyclerView.ViewHolder, p2: RecyclerView.ViewHolder): Boolean {
            // Returning false keeps items from being reordered.
            return false
        }

        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
            // Only groups and events are removed, each through its wrapped notification. Any other
            // item type is left in place.
            when (val item = adapter.getItem(holder.c2())) {
                is NotificationGroup -> viewModel.deleteNotificationLocally(item.notification)
                is NotificationEvent -> viewModel.deleteNotificationLocally(item.notification)
            }
        }

        // Progress rows get 0 here instead of the superclass value.
        override fun D(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return if (viewHolder !is ProgressViewHolder) {
                super.D(recyclerView, viewHolder)
            } else {
                0
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // The recycler is set up before the view model exists. Its scroll listener reads viewModel
        // only when a scroll happens, which is after bindViewModel has run.
        return inflater.inflate(R.layout.fragment_notifications, viewGroup, false).also {
            setupRecyclerView(it)
            bindViewModel(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Relies on viewModel already being set in onCreateView, which the fragment lifecycle runs
        // before onStart.
        viewModel.dismissWelcome()
    }

    override fun onStop() {
        super.onStop()
        // Finishing the mode triggers onDestroyActionMode, which clears the selection, so a
        // selection does not survive the fragment stopping.
        actionMode?.finish()
    }

    private fun bindViewModel(view: View) {
        viewModel = ViewModelProviders.of(this).get(NotificationsViewModel::class.java)
        // Every observer is tied to viewLifecycleOwner, so updates stop when the view is
        // destroyed, even though the fragment may live on.
        viewModel.notificationItems
            .observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.hasNotifications
            .observe(viewLifecycleOwner) {
                view.findViewById<RecyclerView>(R.id.notificationsRecyclerView).setVisible(it)
            }
        viewModel.emptyState
            .observe(viewLifecycleOwner) {
                view.findViewById<FrameLayout>(R.id.notificationsEmptyViewContainer).setVisible(it)
            }
        viewModel.refreshing
            .observe(viewLifecycleOwner) {
                view.findViewById<SwipeRefreshLayout>(R.id.notificationsSwipeRefreshLayout).isRefreshing = it
            }
        viewModel.deleteInProgress
            .observe(viewLifecycleOwner) {
                view.findViewById<SwipeRefreshLayout>(R.id.notificationsSwipeRefreshLayout).isEnabled = it
            }
        viewModel.selectedItem
            .observe(viewLifecycleOwner) { showItemDeletedSnackbar(it) }
        viewModel.deletedItems
            .observe(viewLifecycleOwner) { showItemsDeletedSnackbar(it) }
        viewModel.deletionEnabledState
            .observe(viewLifecycleOwner) { setSwipeToDeleteEnabled(it) }
        viewModel.notificationsLoading
            .observe(viewLifecycleOwner) { toggleActionMode(it) }
        viewModel.loadMoreCompleted
            .observe(viewLifecycleOwner) { actionMode?.invalidate() }
        viewModel.errorMessage
            .observe(viewLifecycleOwner) { showToast(it) }
        viewModel.scrollToTop
            .observe(viewLifecycleOwner) { scrollToTop() }

        view.findViewById<SwipeRefreshLayout>(R.id.notificationsSwipeRefreshLayout).setOnRefreshListener {
            viewModel.refreshNotifications()
        }

        // Starts the first load right after the observers are attached, so its results reach the
        // UI.
        viewModel.refreshNotifications()
    }

    /** Recycler */

    private fun setupRecyclerView(view: View) {
        view.findViewById<RecyclerView>(R.id.notificationsRecyclerView).apply {
            setBackgroundResource(recyclerConfig.backgroundResource)
            addItemDecoration(recyclerConfig.decorationFactory(view.context))
            adapter = this@NotificationsFragment.adapter
            ItemTouchHelper(swipeCallback).attachToRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                    val itemCount = layoutManager.v0()
                    val lastItemIndex = layoutManager.x2()

                    // Requests the next page only while scrolling down and when itemCount is at
                    // most five past lastItemIndex. For example, itemCount 20 with lastItemIndex
                    // 15 gives 20 <= 20, which loads, while lastItemIndex 14 does not.
                    if (viewModel.canLoadMore() && itemCount <= lastItemIndex + 5 && dy > 0) {
                        viewModel.loadMoreNotifications()
                    }
                }
            })
        }
        // Fills the empty-state container once. Its visibility is then driven by emptyState.
        view.findViewById<FrameLayout>(R.id.notificationsEmptyViewContainer).also { emptyViewBinder.bind(it) }
    }

    private fun scrollToTop() {
        // The scroll is posted so it runs on a later pass of the main loop. The view is looked up
        // again inside the post because the fragment may have lost its view by then.
        view
            ?.findViewById<RecyclerView>(R.id.notificationsRecyclerView)
            ?.post {
                view
                    ?.findViewById<RecyclerView>(R.id.notificationsRecyclerView)
                    ?.E1(0)
            }
    }

    /** ActionMode */

    private fun toggleActionMode(isEnabled: Boolean) {
        if (isEnabled) {
            // If there is no host activity, actionMode stays null and the other calls on it do
            // nothing.
            actionMode = lifecycleActivity?.startActionMode(this)
        } else {
            actionMode?.finish()
        }
    }

    /** Swipes */

    private fun setSwipeToDeleteEnabled(isEnabled: Boolean) {
        // Turns the flag into a direction mask: start and end when enabled, 0 when disabled.
        val directions = if (isEnabled) ItemTouchHelper.START or ItemTouchHelper.END else 0
        swipeCallback.E(directions)
    }

    /** Snackbar */

    private fun showItemDeletedSnackbar(item: NotificationItem) {
        // Nothing is shown, and the item is never committed for deletion here, if the fragment has
        // no view.
        view?.also { view ->
            Snackbar.make(view, R.string.notification_center_notification_deleted, 3 * DateUtils.SECOND_IN_MILLIS.toInt())
                .setAction(R.string.notification_center_undo) { viewModel.undoDeleteNotification(item) }
                .apply {
                    g0(-1)
                    // Pressing undo dismisses the snackbar with DISMISS_EVENT_ACTION. Any other
                    // dismissal, such as a timeout, a swipe or being replaced by another snackbar,
                    // commits the deletion on the server side of the view model.
                    addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        override fun onDismissed(snackbar: Snackbar?, event: Int) {
                            super.onDismissed(snackbar, event)
                            if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                                viewModel.deleteNotification(item)
                            }
                        }
                    })
                }
                .show()
        }
    }

    /**
     * Works like showItemDeletedSnackbar, but undo and commit act on the whole list together. The
     * duration is 3 * 1000 ms.
     */
    private fun showItemsDeletedSnackbar(items: List<NotificationItem>) {
        view?.also { view ->
            Snackbar.make(view, R.string.notification_center_notifications_deleted, 3 * DateUtils.SECOND_IN_MILLIS.toInt())
                .setAction(R.string.notification_center_undo) { viewModel.undoDeleteNotifications(items) }
                .apply {
                    g0(-1)
                    addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        override fun onDismissed(snackbar: Snackbar?, event: Int) {
                            super.onDismissed(snackbar, event)
                            if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                                viewModel.deleteNotifications(items)
                            }
                        }
                    })
                }
                .show()
        }
    }

    /** Toast */

    private fun showToast(message: String) {
        // Uses the nullable context, so a message arriving while the fragment is detached passes
        // null to makeText.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** ActionMode.Callback */

    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        actionMode.menuInflater.inflate(R.menu.notification_center_action_mode, menu)
        // Returning true lets the mode start with the inflated menu.
        return true
    }

    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        val selectedCount = viewModel.selectedCount
        // The plural form and the number both come from selectedCount. For example, 3 picks the
        // plural form for 3, formatted with 3.
        actionMode.title = resources.getQuantityString(R.plurals.notification_center_item_count, selectedCount, selectedCount)
        // False tells the framework that the menu itself was not changed. Only the title was
        // updated.
        return false
    }

    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            R.id.notifications_delete -> {
                // This only removes the selection locally. Any undo or commit is handled by the
                // observers set up in bindViewModel.
                viewModel.deleteSelectedLocally()
                true
            }
            else -> {
                false
            }
        }

    override fun onDestroyActionMode(actionMode: ActionMode) {
        // Runs however the mode ends, whether by back, by onStop or by toggleActionMode, so the
        // selection is always cleared with it.
        viewModel.clearSelection()
    }

    /** NotificationListener */

    override fun onItemClick(item: NotificationItem) {
        // Clicks only toggle selection. They never open the item.
        viewModel.toggleSelection(item)
    }

    /**
     * Lets the adapter, which holds this fragment as its listener, ask whether anything is
     * selected.
     */
    override fun hasSelectedItems(): Boolean = viewModel.selectedCount > 0
}
