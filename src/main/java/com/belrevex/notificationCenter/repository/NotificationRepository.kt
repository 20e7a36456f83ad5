/*
 * Keeps the in-memory notification list and a raw badge count in LiveData, and exposes the list
 * sorted newest first. A mediator adds one to the raw count while the welcome notification is
 * visible and pushes the combined value to the BadgeUpdater. The list has no value until
 * setLoadedNotifications or clearNotifications sets it, and the add methods do nothing before
 * then. Most writes use setValue and so must run on the main thread; removeNotification and
 * updateNotification also accept background threads.
 */
package com.belrevex.notificationCenter.repository

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.belrevex.notificationCenter.config.BadgeUpdater
import com.belrevex.notificationCenter.entity.BadgeNotification
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.WelcomeNotificationState
import core.AppComponent

internal class NotificationRepository(
    badgeUpdater: BadgeUpdater = AppComponent.instance.config.badgeUpdater,
    welcomeNotificationSource: WelcomeNotificationSource = WelcomeNotificationPreferences.instance
) {
    /**
     * Starts with no value, so addNotification and addNotifications are ignored until a load or
     * clear sets one.
     */
    private val notifications: MutableLiveData<List<Notification>> = MutableLiveData()
    private val badgeCount: MutableLiveData<Int> = MutableLiveData()
    private val welcomeState: LiveData<WelcomeNotificationState> = welcomeNotificationSource.getState()
    private val badgeMediator = MediatorLiveData<Int>()

    init {
        // A change from either source recomputes the combined count, for example a raw count of 3
        // with the welcome notification visible gives 4.
        this.badgeMediator.addSource(this.badgeCount) { updateBadgeCount() }
        this.badgeMediator.addSource(this.welcomeState) { updateBadgeCount() }
        // observeForever has no lifecycle owner, so the updater receives every badge value for as
        // long as this repository exists.
        this.badgeMediator.observeForever(BadgeCountObserver(badgeUpdater))
    }

    /**
     * Each read builds a new mapped LiveData, and the sort runs only while that LiveData has an
     * active observer.
     */
    val sortedNotifications: LiveData<List<Notification>>
        get() = Transformations.map(notifications) { DateSortMapper.apply(it) }

    private fun updateBadgeCount() {
        // A raw count that was never set counts as 0.
        var count: Int = this.badgeCount.value ?: 0
        // A visible welcome notification counts as one more item on the badge
        if (this.welcomeState.value is WelcomeNotificationState.WelcomeVisible) {
            count++
        }
        this.badgeMediator.value = count
    }

    fun addNotification(notification: Notification) {
        // If the list has no value yet, the notification is dropped.
        notifications.value?.let {
            notifications.value = it.plus(notification)
        }
    }

    fun addNotifications(notifications: List<Notification>) {
        this.notifications.value?.let { this.notifications.value = it.plus(notifications) }
    }

    fun clearNotifications() {
        this.notifications.value = emptyList()
        // The mediator then emits 0, or 1 if the welcome notification is visible.
        this.badgeCount.value = 0
    }

    /**
     * Off the main thread postValue applies the removal later, so an immediate read still sees the old list.
     */
    fun removeNotification(notification: Notification) {
        this.notifications.value?.let {
            setOrPostNotifications(it.minus(notification))
        }
    }

    private fun setOrPostNotifications(value: List<Notification>) {
        // setValue is allowed only on the main thread, and postValue is used elsewhere.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.notifications.value = value
        } else {
            this.notifications.postValue(value)
        }
    }

    fun updateNotification(notification: Notification) {
        val oldNotifications: List<Notification> = this.notifications.value ?: return
        // Only an unread notification with the same id changes: it is replaced by a read copy at
        // the end of the list, and sorting on read restores date order. A missing or already-read
        // match leaves the list as it is.
        oldNotifications
            .firstOrNull { it.id == notification.id }
            ?.takeIf { !it.isRead }
            ?.let { oldNotification ->
            val readNotification = oldNotification.copy(isRead = true)
            setOrPostNotifications(oldNotifications.minus(oldNotification).plus(readNotification))
        }
    }

    fun setBadgeCount(count: Int) {
        this.badgeCount.value = count
    }

    fun setLoadedNotifications(loadedNotifications: List<Notification>, clear: Boolean) {
        val notificationList: List<Notification>? = this.notifications.value
        // With clear false and an existing list, the loaded items are appended and duplicates are
        // kept, for example [a, b] plus [c] gives [a, b, c]. Otherwise the list is replaced.
        this.notifications.value =
            (if (!clear && notificationList != null) notificationList + loadedNotifications else loadedNotifications)
    }

    private class BadgeCountObserver(private val badgeUpdater: BadgeUpdater): Observer<Int> {
        override fun onChanged(count: Int?) {
            // Null values never reach the updater.
            if (count != null) {
                badgeUpdater.update(BadgeNotification(count))
            }
        }
    }

    private object DateSortMapper {
        fun apply(notifications: List<Notification>): List<Notification> =
            notifications.sortedWith(DateCreatedComparator)

        private object DateCreatedComparator : Comparator<Notification> {
            // The arguments are swapped, so newer dates sort first.
            override fun compare(n1: Notification, n2: Notification): Int =
                compareValues(n2.dateCreated, n1.dateCreated)
        }
    }

    companion object {
        /**
         * The lazy delegate is synchronized by default. The first access builds the repository
         * with its default dependencies.
         */
        val instance: NotificationRepository by lazy { NotificationRepositoryHolder.instance }
    }

    private object NotificationRepositoryHolder {
        val instance = NotificationRepository()
    }
}
