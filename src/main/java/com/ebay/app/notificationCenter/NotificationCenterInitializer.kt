/*
 * Configures a notification center library for the app by building one component from a series of
 * builders and registering it with AppComponent. Data access goes through ApiProxy: each service
 * lambda subscribes to an API call and reports the outcome back through the library's callback
 * object. Badge status flows out to NotificationCenterRepository, taps on notifications flow to
 * deep-link or welcome activities, and library analytics events become TrackingEvent calls.
 * Styling, date formatting and the empty-list view are fixed here from app resources.
 */
package com.ebay.app.notificationCenter

import analytics.TrackingEvent
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import com.ebay.app.R
import com.ebay.app.common.activities.UniversalDeepLinkActivity
import com.ebay.app.common.data.ApiProxy
import com.ebay.app.notificationCenter.activities.WelcomeNotificationActivity
import com.ebay.app.notificationCenter.repositories.NotificationCenterRepository
import com.belrevex.notificationCenter.config.NotificationCenterAnalyticsReceiverBuilder
import com.belrevex.notificationCenter.config.NotificationCenterBadgeUpdaterBuilder
import com.belrevex.notificationCenter.config.NotificationCenterDateConfigBuilder
import com.belrevex.notificationCenter.config.NotificationCenterRouterBuilder
import com.belrevex.notificationCenter.config.NotificationCenterStyleBuilder
import com.belrevex.notificationCenter.config.NotificationCenterUiBuilder
import com.belrevex.notificationCenter.config.NotificationCenterViewProviderBuilder
import com.belrevex.notificationCenter.config.NotificationServiceBuilder
import com.belrevex.notificationCenter.config.WelcomeNotificationBuilder
import com.belrevex.notificationCenter.entity.AnalyticsEvent
import com.belrevex.notificationCenter.entity.DateLocation
import com.belrevex.notificationCenter.entity.Notification
import notificationcenter.AppComponent
import notificationcenter.NotificationCenterComponentBuilder

class NotificationCenterInitializer {
    companion object {
        /**
         * JvmStatic lets Java callers write NotificationCenterInitializer.initialize(application)
         * without going through Companion. All sections are set inside one apply block, and the
         * built component is passed to AppComponent.initialize.
         */
        @JvmStatic
        fun initialize(application: Application) {
            AppComponent.initialize(
                NotificationCenterComponentBuilder(application).apply {
                    setNotificationService(
                        with(
                            NotificationServiceBuilder()
                        ) {
                            // One ApiProxy instance is fetched here and captured by all four
                            // service lambdas below.
                            val apiProxy = ApiProxy.getInstance()
                            // The page size is given to the library as a function that always
                            // returns 10.
                            notificationsLimit = { 10 }
                            // The library supplies the id of the last loaded notification and the
                            // page size. They are forwarded to getNotifications with limit first.
                            // The response is converted with toNotifications before success is
                            // reported, and any stream error goes to onError.
                            loadNotifications = { lastId, limit, callback ->
                                apiProxy.getNotifications(limit, lastId).subscribe(
                                    { response -> callback.onSuccess(response.toNotifications()) },
                                    { callback.onError(it) }
                                )
                            }
                            // Only the notification's id is sent. The response body is ignored and
                            // success is reported as Unit.
                            deleteNotification = { notification, callback ->
                                apiProxy.deleteNotification(notification.id).subscribe(
                                    { callback.onSuccess(Unit) },
                                    { callback.onError(it) }
                                )
                            }
                            // This follows the same pattern as delete: the call is keyed by
                            // notification id and completion carries no data.
                            markAsRead = { notification, callback ->
                                apiProxy.readNotification(notification.id).subscribe(
                                    { callback.onSuccess(Unit) },
                                    { callback.onError(it) }
                                )
                            }
                            // Marking everything as not new is done through the
                            // newNotificationCount call with the last notification id. Whatever
                            // that call returns is discarded, and only completion or error is
                            // reported.
                            markAllAsNotNew = { lastNotificationId, callback ->
                                apiProxy.newNotificationCount(lastNotificationId).subscribe(
                                    { callback.onSuccess(Unit) },
                                    { callback.onError(it) }
                                )
                            }
                            createService()
                        }
                    )
                    getNotificationService()
                    setBadgeUpdater(
                        with(NotificationCenterBadgeUpdaterBuilder()) {
                            // Each status the library emits is republished through the repository
                            // singleton, so app code observing the repository sees badge changes.
                            badgeUpdateListener = { NotificationCenterRepository.getInstance().publishStatus(it) }
                            build()
                        }
                    )
                    getBadgeUpdater()
                    setUiConfig(
                        with(NotificationCenterUiBuilder()) {
                            setStyle(
                                with(NotificationCenterStyleBuilder()) {
                                    // Text and layout appearance come from app styles, and the
                                    // badge and placeholder images come from app drawables.
                                    setTitleStyle(R.style.NotificationCenterTitle)
                                    setBodyStyle(R.style.NotificationCenterBody)
                                    setDateStyle(R.style.NotificationCenterDate)
                                    setLayoutStyle(R.style.NotificationCenterLayout)
                                    setBadgeDrawable(R.drawable.badge)
                                    setPlaceholderDrawable(R.drawable.ic_notification_center_placeholder)
                                    build()
                                }
                            )
                            getStyle()
                            setWelcomeNotification(
                                with(WelcomeNotificationBuilder()) {
                                    setLogo(R.drawable.welcome_notification_logo)
                                    setPreview(R.drawable.welcome_notification_preview)
                                    build()
                                }
                            )
                            getWelcomeNotification()
                            build()
                        }
                    )
                    getUiConfig()
                    setViewProvider(
                        with(NotificationCenterViewProviderBuilder()) {
                            // The library passes a parent view group. The empty layout is inflated
                            // with attachToRoot true, so it is added to that parent directly
                            // rather than returned for the caller to add.
                            emptyViewInitializer = {
                                LayoutInflater.from(it.context)
                                    .inflate(R.layout.notification_center_empty_view, it, true)
                            }
                            build()
                        }
                    )
                    getViewProvider()
                    setRouter(
                        with(NotificationCenterRouterBuilder()) {
                            // A notification without a deep link does nothing when opened.
                            // Otherwise its link is parsed to a Uri, set as the data of an intent
                            // for UniversalDeepLinkActivity, and that activity is started from the
                            // given context.
                            openNotificationAction = { context: Context, notification: Notification ->
                                notification.deepLink?.let { link ->
                                    Uri.parse(link)?.let { uri ->
                                        val intent = Intent(context, UniversalDeepLinkActivity::class.java)
                                            .setData(uri)
                                        context.startActivity(intent)
                                    }
                                }
                            }
                            openWelcomeNotificationAction = { context: Context ->
                                WelcomeNotificationActivity.start(context)
                            }
                            build()
                        }
                    )
                    getRouter()
                    setDateConfig(
                        with(NotificationCenterDateConfigBuilder()) {
                            // Dates are placed at the end and shown as relative values, without
                            // the year or the time of day.
                            setDateLocation(DateLocation.END)
                            setShowYear(false)
                            setRelative(true)
                            setShowTime(false)
                            build()
                        }
                    )
                    getDateConfig()
                    setAnalyticsReceiver(
                        with(NotificationCenterAnalyticsReceiverBuilder()) {
                            // Only three event kinds are tracked, all under page name
                            // "NotificationCenter". For example, a NotificationRead for a
                            // notification with id "42" sends event "readNotification" with label
                            // "42". Opening the center sends a page view instead of an event, and
                            // any other event type falls to the empty else branch.
                            onEventListener = { event ->
                                when (event) {
                                    is AnalyticsEvent.NotificationCenterOpened -> TrackingEvent()
                                        .sendPageView("NotificationCenter")
                                    is AnalyticsEvent.WelcomeNotificationRead -> TrackingEvent()
                                        .setPageName("NotificationCenter")
                                        .sendEvent("readWelcomeNotification")
                                    is AnalyticsEvent.NotificationRead -> TrackingEvent()
                                        .setPageName("NotificationCenter")
                                        .setLabel(event.notification.id)
                                        .sendEvent("readNotification")
                                    else -> { }
                                }
                            }
                            build()
                        }
                    )
                    getAnalyticsReceiver()
                }.build()
            )
        }
    }
}
