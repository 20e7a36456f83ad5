/*
 * Shows the conversation list in a RecyclerView, with a multi-select action mode, swipe actions
 * per row and an options menu, while ConversationListFragmentPresenter makes the decisions and
 * calls back into this fragment through ConversationListView. The presenter, the adapter and the
 * action mode callbacks share one lazily created ActionModeProvider, so selection state stays in a
 * single place. onStart attaches the adapter and binds the presenter's observers, and onStop
 * unbinds them and keeps the scroll position, which onSaveInstanceState and onCreate carry across
 * recreation. Repository errors are logged and republished on events until onDestroy disposes
 * every subscription.
 */
package com.belrevex.messageBox.fragments.conversationList

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import com.belrevex.messageBox.ConversationRouter
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.adapters.ActionModeProvider
import com.belrevex.messageBox.adapters.ConversationAdapterCallbacks
import com.belrevex.messageBox.adapters.ConversationRecyclerViewAdapter
import com.belrevex.messageBox.adapters.swipeActions.SwipeActions
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.applyIf
import com.belrevex.messageBox.extensions.createViewForFragment
import com.belrevex.messageBox.extensions.pluralString
import com.belrevex.messageBox.extensions.trackScreen
import com.belrevex.messageBox.layouts.ConversationListFragmentLayout
import com.belrevex.messageBox.models.BlockUserSource
import com.belrevex.messageBox.models.ConversationError
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.repositories.ConversationRepository
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import presentation.Presenter
import java.util.concurrent.TimeUnit

class ConversationListFragment : Fragment(), ConversationListView, Presenter, ActionMode.Callback,
    ConversationAdapterCallbacks {
    private val layout = ConversationListFragmentLayout()
    /**
     * Declared before presenter and adapter because property initializers run in order, and both
     * of them read it through the actionModeDelegate getter.
     */
    private val actionModeProvider = lazy { ActionModeProvider(listener = this) }
    private val navigator: ConversationRouter
        get() = MessageBox.instance.component.router

    private val presenter = ConversationListFragmentPresenter(
        this, layout, actionModeDelegate)

    private val adapter =
        ConversationRecyclerViewAdapter(delegate = actionModeDelegate)
    /**
     * Scroll position of the layout manager, taken in onStop and put back in onStart; null when
     * nothing has been saved yet.
     */
    private var recyclerViewState: Parcelable? = null
    private val actionModeDelegate: ActionModeProvider
        get() = actionModeProvider.value

    /**
     * Relay that forwards repository errors to whoever subscribes to events.
     */
    private val eventRelay = PublishRelay.create<ConversationError>()

    override val disposable = CompositeDisposable()

    val events: Observable<ConversationError> = eventRelay
    private val unreadCounts = presenter.selectionSubject
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The same key is written in onSaveInstanceState.
        recyclerViewState = savedInstanceState?.getParcelable("conversation_recycler_view_state")
        actionModeDelegate.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The subscription is added to disposable, which onDestroy clears.
        ConversationRepository.instance.errors
            .subscribe {
                Log.e("MessageBoxError", it.error.toString())
                eventRelay.accept(it)
            }.addTo(disposable)
        return createViewForFragment(layout, this)
    }

    override fun onDestroy() {
        dispose()
        super.onDestroy()
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        activity?.let {
            mode.menuInflater?.inflate(R.menu.mb_conversation_list_action_menu, menu)
            presenter.onActionModeCreated()
            actionModeDelegate.onCreateActionMode(mode, menu)
        }
        // Returns true even when the fragment has no activity, so the mode still starts.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.mb_conversation_list_menu, menu)
    }

    override fun startSelection() {
        if (presenter.isSelectionEnabled()) {
            // Passes this fragment as the callback, so the action mode calls back into
            // onCreateActionMode, onPrepareActionMode, onActionItemClicked and onDestroyActionMode
            // here.
            activity?.startActionMode(this)
        }
    }

    override fun setSelectionMode(state: Boolean) {
        adapter.selectionMode = state
    }

    private fun bindAdapter() {
        layout.recyclerView.adapter = adapter
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            // Only delete finishes the action mode. The other actions leave it open so the
            // selection can still be used.
            R.id.mb_menu_conversation_delete -> {
                presenter.deleteSelected()
                mode.finish()
                true
            }
            R.id.mb_menu_conversation_read -> {
                presenter.markSelectedRead()
                true
            }
            R.id.mb_menu_conversation_unread -> {
                presenter.markSelectedUnread()
                true
            }
            R.id.mb_menu_conversation_select_all -> {
                presenter.selectAllConversations()
                true
            }
            R.id.mb_menu_conversation_unselect_all -> {
                presenter.deselectAllConversations()
                true
            }
            R.id.mb_menu_conversation_list_show_ad -> {
                presenter.openAdDetails()
                true
            }
            R.id.mb_menu_conversation_list_profile -> {
                presenter.openUserProfile()
                true
            }

            R.id.mb_menu_conversation_list_block_user -> {
                presenter.blockUser()
                true
            }

            else -> false
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        actionModeDelegate.onDestroyActionMode()
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        context?.let {
            actionModeDelegate.onPrepareActionMode(it, menu)
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.mb_menu_conversation_list_edit) {
            presenter.onEditClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the position last taken in onStop, not the live layout manager state.
        outState.putParcelable("conversation_recycler_view_state", recyclerViewState)
        actionModeDelegate.onSaveInstanceState(outState)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.mb_menu_conversation_list_edit)?.apply {
            // The edit item is shown only while the presenter reports deletable conversations.
            // refreshOptionsMenu invalidates the menu so this runs again.
            setVisible(presenter.hasDeletableConversations())
        }
    }

    override fun setupSwipe(enableStartSwipe: Boolean, enableEndSwipe: Boolean) {
        // Without a context no helper is built, and itemTouchHelper keeps whatever value it had
        // before.
        val context = context ?: return
        // Each direction is added only when its flag is true, and its icon, color, title and
        // result all come from the presenter for the swiped row. Refresh is turned off while a
        // swipe runs and turned back on when it ends.
        itemTouchHelper = SwipeActions.Builder().withContext(context)
            .applyIf(enableStartSwipe) { startSwipe({ presenter.getStartSwipeIcon(it) },
                { presenter.getStartSwipeColor(it) },
                { presenter.getStartSwipeTitle(it) },
                { presenter.onSwipeStart(it) }) }
            .applyIf(enableEndSwipe) { endSwipe({ presenter.getEndSwipeIcon(it) },
                { presenter.getEndSwipeColor(it) },
                { presenter.getEndSwipeTitle(it) },
                { presenter.onSwipeEnd(it) }) }
            .onSwipeStart { layout.disableRefresh() }
            .onSwipeEnd { layout.enableRefresh() }
            .attachTo(layout.recyclerView)
    }

    override fun onStart() {
        super.onStart()
        // The adapter is set and attached before the presenter's observers are bound, so presenter
        // updates reach a list that is already wired. The scroll state is restored after that.
        bindAdapter()
        adapter.attach(layout.recyclerView)
        presenter.bindObservers()
        layout.recyclerView.layoutManager?.onRestoreInstanceState(recyclerViewState)
        trackScreen("MessageCenter")
    }

    override fun onStop() {
        // The position is read before the adapter is detached, while the list still holds its
        // items.
        recyclerViewState = layout.recyclerView.layoutManager?.onSaveInstanceState()
        presenter.unbindObservers()
        adapter.detach()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.updateActionVisibility()
    }

    override fun resetSwipeHelper(position: Int) {
        // Detaching and reattaching the ItemTouchHelper resets its swipe state on the list.
        // Refresh is also turned back on, since a swipe start turned it off.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper?.attachToRecyclerView(layout.recyclerView)
        layout.enableRefresh()
    }

    override fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun openConversation(conversationId: String, user: ConversationUser) {
        val activity = activity ?: return
        // The conversation opener gets an empty BlockUserSource object.
        MessageBox.instance.component.navigation.conversationOpener.action.invoke(activity, conversationId, user,object: BlockUserSource{})
    }

    override fun openProfile(user: ConversationUser) {
        context?.let {
            navigator.openProfile(it, user)
        }
    }

    override fun openAd(adId: String) {
        context?.let {
            navigator.openAdDetails(it, adId)
        }
    }

    override fun refreshOptionsMenu() {
        activity?.invalidateOptionsMenu()
    }

    override fun showRemovedSnackbar(deletedCount: Int, showButton: Boolean) {
        Snackbar.make(
            layout.recyclerView,
            pluralString(this, R.plurals.mb_string_n_conversations_removed, deletedCount),
            Snackbar.LENGTH_SHORT
        ).setActionTextColor(Color.WHITE).apply {
            // With the undo button, the snackbar lasts 5 × 1000 = 5000 ms instead of LENGTH_SHORT.
            // Undo works by calling presenter.clearDeleteSubscriptions.
            if (showButton) {
                setDuration(
                    TimeUnit.SECONDS.toMillis(5).toInt()
                ).setAction(R.string.mb_string_undo) {
                    presenter.clearDeleteSubscriptions()
                }
            }
        }.show()
    }

    companion object {
        fun newInstance(): ConversationListFragment {
            return ConversationListFragment()
        }
    }
}
