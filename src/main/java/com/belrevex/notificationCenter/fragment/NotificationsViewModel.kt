/*
 * Builds the notification center's list state by merging a stored notification list, the
 * welcome-notification state, the current selection and a load-more flag into one list of entries.
 * publishItems rebuilds that list whenever any of these inputs changes. Paging goes through the
 * private loadNotifications, which sends a request with a cursor and the page limit to the load
 * use case. Its callback reports completion and errors and sets the page-size flag. Deletion runs
 * in two phases: a local removal clears deleteInProgress and emits the removed items, then a
 * remote delete or an undo that re-adds them sets deleteInProgress back to true. Errors from loads
 * and remote deletes all go through one shared callback that posts the message to errorMessage.
 */
package com.belrevex.notificationCenter.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import base.ErrorAwareCallback
import base.ResultCallback
import base.SingleLiveData
import com.belrevex.notificationCenter.entity.AnalyticsEvent
import com.belrevex.notificationCenter.entity.DeleteNotificationRequest
import com.belrevex.notificationCenter.entity.DeleteNotificationsRequest
import com.belrevex.notificationCenter.entity.LoadMoreItem
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationEntry
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.entity.NotificationGroup
import com.belrevex.notificationCenter.entity.NotificationItem
import com.belrevex.notificationCenter.entity.NotificationPage
import com.belrevex.notificationCenter.entity.NotificationsRequest
import com.belrevex.notificationCenter.entity.WelcomeNotificationState
import com.belrevex.notificationCenter.extensions.addSource
import com.belrevex.notificationCenter.extensions.postUpdate
import com.belrevex.notificationCenter.extensions.update
import usecase.AddNotificationUseCase
import usecase.AddNotificationsUseCase
import usecase.DeleteNotificationLocallyUseCase
import usecase.DeleteNotificationUseCase
import usecase.DeleteNotificationsLocallyUseCase
import usecase.DeleteNotificationsUseCase
import usecase.GetNotificationsLimitUseCase
import usecase.GetNotificationsUseCase
import usecase.GetWelcomeNotificationStateUseCase
import usecase.IsDeletionEnabledUseCase
import usecase.IsShowWelcomeNotificationUseCase
import usecase.LoadNotificationsUseCase
import usecase.SaveWelcomeNotificationStateUseCase
import usecase.TrackAnalyticsEventUseCase
import usecase.TrackDeleteNotificationEventUseCase
import usecase.TrackDeleteNotificationsEventUseCase
import usecase.TrackUndoDeleteNotificationEventUseCase
import usecase.TrackUndoDeleteNotificationsEventUseCase

/**
 * Every use case parameter has a default of a new instance, so Kotlin also generates a no-argument
 * constructor, which a default ViewModel factory needs.
 */
class NotificationsViewModel(
    getNotificationsUseCase: GetNotificationsUseCase = GetNotificationsUseCase(),
    getNotificationsLimitUseCase: GetNotificationsLimitUseCase = GetNotificationsLimitUseCase(),
    getWelcomeNotificationStateUseCase: GetWelcomeNotificationStateUseCase = GetWelcomeNotificationStateUseCase(),
    isDeletionEnabledUseCase: IsDeletionEnabledUseCase = IsDeletionEnabledUseCase(),
    isShowWelcomeNotificationUseCase: IsShowWelcomeNotificationUseCase = IsShowWelcomeNotificationUseCase(),
    saveWelcomeNotificationStateUseCase: SaveWelcomeNotificationStateUseCase = SaveWelcomeNotificationStateUseCase(),
    loadNotificationsUseCase: LoadNotificationsUseCase = LoadNotificationsUseCase(),
    deleteNotificationLocallyUseCase: DeleteNotificationLocallyUseCase = DeleteNotificationLocallyUseCase(),
    deleteNotificationUseCase: DeleteNotificationUseCase = DeleteNotificationUseCase(),
    addNotificationUseCase: AddNotificationUseCase = AddNotificationUseCase(),
    deleteNotificationsLocallyUseCase: DeleteNotificationsLocallyUseCase = DeleteNotificationsLocallyUseCase(),
    deleteNotificationsUseCase: DeleteNotificationsUseCase = DeleteNotificationsUseCase(),
    addNotificationsUseCase: AddNotificationsUseCase = AddNotificationsUseCase(),
    trackAnalyticsEventUseCase: TrackAnalyticsEventUseCase = TrackAnalyticsEventUseCase(),
    trackDeleteNotificationEventUseCase: TrackDeleteNotificationEventUseCase = TrackDeleteNotificationEventUseCase(),
    trackDeleteNotificationsEventUseCase: TrackDeleteNotificationsEventUseCase = TrackDeleteNotificationsEventUseCase(),
    trackUndoDeleteNotificationEventUseCase: TrackUndoDeleteNotificationEventUseCase = TrackUndoDeleteNotificationEventUseCase(),
    trackUndoDeleteNotificationsEventUseCase: TrackUndoDeleteNotificationsEventUseCase = TrackUndoDeleteNotificationsEventUseCase()
) : ViewModel() {

    // Set after each successful load by comparing the page size with the limit, and read only by
    // canLoadMore. With a limit of 20, a full page of 20 leaves it false, and a page of 5 sets it
    // true.
    private var hasMorePages = false

    private val saveWelcomeState = saveWelcomeNotificationStateUseCase
    private val loadNotifications = loadNotificationsUseCase
    private val deleteLocally = deleteNotificationLocallyUseCase
    private val deleteNotification = deleteNotificationUseCase
    private val addNotification = addNotificationUseCase
    private val deleteNotificationsLocally = deleteNotificationsLocallyUseCase
    private val deleteNotifications = deleteNotificationsUseCase
    private val addNotifications = addNotificationsUseCase
    private val trackAnalyticsEvent = trackAnalyticsEventUseCase
    private val trackDeleteEvent = trackDeleteNotificationEventUseCase
    private val trackDeleteNotificationsEvent = trackDeleteNotificationsEventUseCase
    private val trackUndoDeleteEvent = trackUndoDeleteNotificationEventUseCase
    private val trackUndoDeleteNotificationsEvent = trackUndoDeleteNotificationsEventUseCase

    // These two are obtained once at construction and are two of the four inputs that publishItems
    // merges.
    private val notifications: LiveData<List<Notification>> = getNotificationsUseCase(Unit)
    private val welcomeState: LiveData<WelcomeNotificationState> = getWelcomeNotificationStateUseCase(Unit)
    // Typed as read-only but written through the update extensions. It is true while a load-more
    // request runs, which adds a LoadMoreItem to the list and makes canLoadMore return false.
    private val loadMoreVisibility: LiveData<Boolean> = MutableLiveData()
    // Written only by publishItems. As a mediator, its sources run only while it has an active
    // observer.
    val notificationItems: LiveData<List<NotificationEntry>> = MediatorLiveData()
    val hasNotifications: LiveData<Boolean> = Transformations.map(notificationItems) { it.isNotEmpty() }
    val emptyState: LiveData<Boolean> = Transformations.map(hasNotifications) { !it }
    // Holds whether the selection is non-empty, and is set only from the selection source
    // registered in init.
    val notificationsLoading: LiveData<Boolean> = MediatorLiveData()
    val scrollToTop: LiveData<Unit> = SingleLiveData()
    val refreshing: LiveData<Boolean> = MutableLiveData()

    val deleteInProgress: LiveData<Boolean> = MutableLiveData()
    val deletionEnabledState: LiveData<Boolean> = MutableLiveData()
    val selectedItem: LiveData<NotificationItem> = SingleLiveData()
    val deletedItems: LiveData<List<NotificationItem>> = SingleLiveData()
    val errorMessage: LiveData<String> = SingleLiveData()
    // Posted only after a successful request that had a cursor, that is, a load-more.
    val loadMoreCompleted: LiveData<Unit> = MutableLiveData()

    // Holds the current selection for bulk deletion. Each change assigns a new list, and both
    // mediators in init listen to it.
    private val selectedNotifications = MutableLiveData<List<NotificationItem>>()

    // Page size sent with every load request, and also the threshold in the page-size check.
    private val notificationsLimit = getNotificationsLimitUseCase(Unit)
    // Read once. When it is false, toggleSelection ignores taps, and deletionEnabledState stays
    // false.
    private val deletionEnabled = isDeletionEnabledUseCase(Unit)
    private val showWelcomeNotification = isShowWelcomeNotificationUseCase(Unit)

    // Shared by load failures and remote delete requests. error.message can be null, and it is
    // passed to postUpdate as it is.
    private val errorHandler: ErrorAwareCallback<Unit> = object : ErrorAwareCallback<Unit>() {
        override fun onError(error: Throwable) {
            (errorMessage as SingleLiveData<String>).postUpdate(error.message)
        }
    }

    init {
        // Seeds the flag before any selection exists, so the deletion controls reflect the setting
        // from the start.
        deletionEnabledState.update(deletionEnabled)

        notificationsLoading.addSource(selectedNotifications) { notification ->
            if (notificationsLoading.value != notification.isNotEmpty()) {
                deleteInProgress.update(notification.isEmpty())
                deletionEnabledState.update(notification.isEmpty() && deletionEnabled)
                notificationsLoading.update(notification.isNotEmpty())
            } else {
                // The selection changed without changing emptiness, for example from [a] to [a,
                // b], so only scrollToTop fires.
                scrollToTop.update(Unit)
            }
        }

        // Each of the four inputs triggers a full rebuild from the current values of all of them,
        // so the order in which they emit makes no difference to the result.
        notificationItems.addSource(notifications) {
            publishItems()
        }
        notificationItems.addSource(selectedNotifications) {
            publishItems()
        }
        notificationItems.addSource(loadMoreVisibility) {
            publishItems()
        }
        notificationItems.addSource(welcomeState) {
            publishItems()
        }
    }

    private fun publishItems() {
        // Missing values fall back to empty or false, so a rebuild can run before every source has
        // emitted.
        val welcome = welcomeState.value
        val items = notifications.value.orEmpty()
        val selected = selectedNotifications.value.orEmpty()
        val loadMore = loadMoreVisibility.value ?: false

        val mutableItems = mutableListOf<NotificationEntry>()
        // Each notification becomes a group, flagged by whether the selection contains it.
        mutableItems += items.map { NotificationGroup(it, selected.contains(it)) }
        // The welcome entry needs a non-null state whose shouldBeShown is true and the feature
        // flag read at construction. It is placed after all notifications.
        if (welcome != null && welcome.shouldBeShown && showWelcomeNotification) {
            mutableItems += NotificationEvent(welcome, selected.contains(welcome))
        }
        if (loadMore) {
            // The load-more row is always the last entry.
            mutableItems += LoadMoreItem()
        }

        // A read-only copy is published, so later changes to mutableItems cannot reach observers.
        notificationItems.update(mutableItems.toList())
    }

    // cursor is null for a refresh and a createdAt value for load-more. onComplete runs first in
    // both outcomes, so the caller's progress flag is cleared even when the load fails.
    private fun loadNotifications(cursor: String? = null, onComplete: () -> Unit) {
        val request = NotificationsRequest(cursor, notificationsLimit, object : ResultCallback<NotificationPage>() {
            override fun onSuccess(data: NotificationPage) {
                onComplete()
                hasMorePages = data.notifications.size < notificationsLimit
                // A non-null cursor means a load-more request. Only that case signals
                // loadMoreCompleted.
                if (cursor != null) {
                    loadMoreCompleted.postUpdate(Unit)
                }
            }

            override fun onError(error: Throwable) {
                onComplete()
                errorHandler.onError(error)
            }
        })
        // This resolves to the load use case property's invoke, not to this function, because the
        // argument is a request.
        loadNotifications(request)
    }

    // True only when the last page was full and no load-more is showing. Before any load,
    // hasMorePages is false, so the result depends only on the row's visibility.
    fun canLoadMore(): Boolean = !hasMorePages && loadMoreVisibility.value != true

    /**
     * Loads the next notifications using the last item createdAt value as pointer
     */
    fun loadMoreNotifications() {
        // The row is shown before the request, so canLoadMore returns false while the request
        // runs. The completion callback posts false to hide it again.
        loadMoreVisibility.update(true)
        // No request is sent while the list has never been loaded.
        notifications.value?.let { loadNotifications(it.last().createdAt) { loadMoreVisibility.postUpdate(false) } }
    }

    fun dismissWelcome() {
        // A visible welcome is stored as dismissed, keeping the same date.
        val welcome = welcomeState.value
        if (welcome is WelcomeNotificationState.WelcomeVisible) {
            saveWelcomeState(WelcomeNotificationState.WelcomeDismissed(welcome.date))
        }
        // The event is tracked whether or not a visible welcome was found.
        trackAnalyticsEvent(AnalyticsEvent.WelcomeNotificationDismissed)
    }

    /**
     * Fetches new notifications
     */
    fun refreshNotifications() {
        refreshing.update(true)
        // Passing no cursor requests the first page, so loadMoreCompleted is not posted.
        loadNotifications { refreshing.postUpdate(false) }
    }

    /**
     * Select/deselect notification for deletion
     */
    fun toggleSelection(item: NotificationItem) {
        // Taps are ignored entirely when deletion is disabled.
        if (deletionEnabled) {
            val selected = selectedNotifications.value
            if (selected != null && selected.contains(item)) {
                // Removing an item builds a new list, for example [a, b] minus a gives [b]. Value
                // assignment notifies both mediators and must happen on the main thread.
                selectedNotifications.value = selected - item
            } else {
                // New items go to the front: toggling c into [a, b] gives [c, a, b].
                selectedNotifications.value = mutableListOf(item).apply {
                    if (selected != null) {
                        addAll(selected)
                    }
                }
            }
        }
    }

    fun undoDeleteNotification(item: NotificationItem) {
        // Sets deleteInProgress back to true, reversing the false set by
        // deleteNotificationLocally.
        addNotification(item)
        deleteInProgress.update(true)
        trackUndoDeleteEvent(item)
    }

    fun undoDeleteNotifications(items: List<NotificationItem>) {
        // This is the bulk counterpart of undoDeleteNotification and restores deleteInProgress to
        // true after deleteSelectedLocally.
        addNotifications(items)
        deleteInProgress.update(true)
        trackUndoDeleteNotificationsEvent(items)
    }

    fun clearSelection() {
        // Assigns an empty list, not null, so the selection source in init resets the flags when
        // the selection was previously non-empty.
        selectedNotifications.value = emptyList()
    }

    fun deleteNotification(item: NotificationItem) {
        // The remote delete uses the shared error handler, so a failure posts to errorMessage.
        deleteNotification(DeleteNotificationRequest(item, errorHandler))
        deleteInProgress.update(true)
        trackDeleteEvent(item)
    }

    /**
     * Delete notification from UI
     */
    fun deleteNotificationLocally(item: NotificationItem) {
        // This is the first phase of a single delete. It emits the item on selectedItem for the
        // screen to follow up with deleteNotification or undoDeleteNotification.
        deleteInProgress.update(false)
        deleteLocally(item)
        selectedItem.update(item)
    }

    fun deleteNotifications(items: List<NotificationItem>) {
        deleteNotifications(DeleteNotificationsRequest(items, errorHandler))
        deleteInProgress.update(true)
        trackDeleteNotificationsEvent(items)
    }

    /**
     * Delete selected notifications from UI
     */
    fun deleteSelectedLocally() {
        // The old list is captured before the selection is cleared. If the mediator is observed,
        // clearing runs the selection source, which sets deleteInProgress to true, and the next
        // line sets it back to false. A null selection does nothing, and an empty one still emits
        // an empty deletedItems.
        selectedNotifications.value?.let {
            selectedNotifications.value = emptyList()
            deleteInProgress.update(false)
            deleteNotificationsLocally(it)
            deletedItems.update(it)
        }
    }

    // Returns zero before any selection exists.
    fun getSelectedCount() = selectedNotifications.value?.size ?: 0
}
