/*
 * Backs a communication preferences screen by holding one LiveData per feature for email opt-ins,
 * push opt-ins and status text, plus dialog and fetch-state flags. Email values are loaded from
 * and saved to CommsPrefsRepository; push values are read from and written to PreferenceStore and
 * forwarded to PushSettingsStore. Status texts follow the push LiveData through permanent
 * observers, so any push change rewrites its feature's text. Toggles update LiveData first, then
 * persist and send an analytics event. When a push toggle or the system permission needs
 * attention, a dialog is raised, and onResume re-reads the system notification state.
 */
package com.ebay.app.settings.ui.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.settings.R
import com.ebay.app.settings.model.NotificationFeature
import com.ebay.app.settings.model.NotificationFeature.InvitesFeature
import com.ebay.app.settings.model.NotificationFeature.MessagesFeature
import com.ebay.app.settings.model.NotificationFeature.NotificationFeatureItem
import com.ebay.app.settings.model.NotificationFeature.PersonalizedFeature
import com.ebay.app.settings.model.NotificationFeature.SavedSearchesFeature
import com.ebay.app.settings.model.NotificationFeature.SellingFeature
import com.ebay.app.settings.model.NotificationFeature.SurveysFeature
import com.ebay.app.settings.model.NotificationFeature.ThirdPartyPromotionsFeature
import com.ebay.app.settings.model.NotificationFeature.WatchlistFeature
import com.ebay.app.settings.model.PapiNotificationSettingChannel
import com.ebay.app.settings.model.PapiNotificationSettingName
import com.ebay.app.settings.model.emailToggleKey
import com.ebay.app.settings.model.pushEnableKey
import com.ebay.app.settings.model.pushToggleKey
import com.ebay.app.settings.model.resolveFeatureDescription
import com.ebay.app.settings.model.toPapiSettingName
import com.ebay.app.settings.model.toPushNotifications
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.notifications.models.Notifications
import com.velderex.notifications.models.Notifications.MESSAGES_PUSH
import com.velderex.notifications.models.Notifications.PERSONALIZED_PUSH
import com.velderex.notifications.models.Notifications.SELLING_PUSH
import com.velderex.notifications.models.Notifications.WATCHLIST_PUSH
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.launch
import logging.Logger
import app.adform.contract.ContextBinder
import notifications.CommsPrefsRepository
import notify.isEnabled
import app.notifications.papi.PapiNotificationSetting
import app.notifications.papi.PapiNotificationSettings
import app.prefs2.PreferenceStore
import app.notifications.settings.PushSettingsStore
import app.remoteconfig.RemoteConfigFetcher

/**
 * Both remote config flags are read once, during construction, and never re-read;
 * notificationManager defaults to one built from the same context.
 */
class CommsPrefsViewModel(
    private val context: Context,
    private val navigation: ContextBinder,
    private val notificationsNavigation: PushSettingsStore,
    private val ebayPrefs: PreferenceStore,
    private val analyticsBuilder: AnalyticsBuilder,
    private val commsPrefsRepo: CommsPrefsRepository,
    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context),
    firebaseRemoteConfigManager: RemoteConfigFetcher = RemoteConfigFetcher.getInstance(),
) : ViewModel(), LifecycleObserver {

    /**
     * Both are set only by showPermissionDialog, so reading either before the first dialog throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialogTitle: String
    lateinit var dialogBody: String

    /**
     * Compose state seeded from the system at construction and refreshed only in onResume.
     */
    val notificationsPermissionState: MutableState<Boolean> = mutableStateOf(
        notificationManager.areNotificationsEnabled(),
    )

    /*
    papi Email prefs
    * */
    private val watchlistEmailPref = MutableLiveData(false)
    /**
     * Each stays false until fetchEmailPrefsFromPapi writes a returned setting into it, so with
     * the email flag off they remain false.
     */
    private val promotionalEmailPref = MutableLiveData(false)
    private val newsletterEmailPref = MutableLiveData(false)
    private val surveyEmailPref = MutableLiveData(false)
    private val inviteEmailPref = MutableLiveData(false)
    private val thirdPartyEmailPref = MutableLiveData(false)

    /*
    System push prefs
    * */
    private val watchlistPushPref = MutableLiveData(false)
    /**
     * These false defaults are overwritten during init by refreshPushPref, which falls back to
     * true when nothing is stored.
     */
    private val messagesPushPref = MutableLiveData(false)
    private val sellingPushPref = MutableLiveData(false)
    private val personalizedPushPref = MutableLiveData(false)

    /*
    Feature status strings
    * */
    private val messagesFeatureStatus = MutableLiveData("")
    /**
     * Empty until initFeatureStatuses runs in init; afterwards the push-backed ones change
     * whenever their push LiveData changes.
     */
    private val watchlistFeatureStatus = MutableLiveData("")
    private val personalizedFeatureStatus = MutableLiveData("")
    private val sellingFeatureStatus = MutableLiveData("")
    private val thirdPartyFeatureStatus = MutableLiveData("")
    private val surveysFeatureStatus = MutableLiveData("")
    private val invitesFeatureStatus = MutableLiveData("")
    private val savedSearchesFeatureStatus = MutableLiveData("")

    /*
    Other statuses
    * */
    val systemPushEnabled = MutableLiveData(false)
    /**
     * Both flags false means no fetch has finished yet or email prefs are turned off; exactly one
     * is true after a fetch completes.
     */
    val emailFetchFailed = MutableLiveData(false)
    /**
     * Exposed as read-only LiveData and never changed here, so the fetch gate is fixed for the
     * view model's lifetime.
     */
    val emailPrefsEnabled: LiveData<Boolean> = MutableLiveData(
        firebaseRemoteConfigManager.overrides.getBooleanValue(
            context,
            "bCommsPrefsEmail",
        ),
    )
    private val notificationsPermissionEnabled: Boolean =
        firebaseRemoteConfigManager.overrides.getBooleanValue(
            context,
            "bNotificationsPermission",
        )
    val isNotificationsPermissionEnabled get() = notificationsPermissionEnabled
    val emailFetchSucceeded = MutableLiveData(false)
    val dialogVisible = MutableLiveData(false)

    /**
     * Get settings from papi
     * */
    private fun fetchEmailPrefsFromPapi() {
        // A false or null value skips the fetch entirely, leaving both status flags false.
        if (emailPrefsEnabled.value != true) return
        viewModelScope.launch {
            try {
                // Each returned setting is written into the LiveData chosen by its name; if a name
                // repeats, the last value wins.
                commsPrefsRepo.getSettings().forEach {
                    val pref = it.name.emailPrefState()
                    pref.value = it.value
                }
                // The flags flip only after every value is written; if an exception occurs midway,
                // values already written stay in place while the flags report failure.
                emailFetchSucceeded.value = true
                emailFetchFailed.value = false
            } catch (e: Exception) {
                emailFetchSucceeded.value = false
                emailFetchFailed.value = true
                Logger.error(null, e.message)
            }
        }
    }

    /**
     * Set new email pref settings to papi. The response is not used.
     * */
    private fun postNewEmailPrefToPapi(
        isChecked: Boolean,
        papiNotificationSettingName: PapiNotificationSettingName,
    ) {
        // The matching LiveData was already set by setFeatureEnabled; a failed save sets it back.
        viewModelScope.launch {
            try {
                // Sends a single EMAIL-channel setting per toggle rather than the whole set.
                commsPrefsRepo.saveSettings(
                    PapiNotificationSettings(
                        listOf(
                            PapiNotificationSetting(
                                PapiNotificationSettingChannel.EMAIL,
                                papiNotificationSettingName,
                                isChecked,
                            ),
                        ),
                    ),
                )
            } catch (e: Exception) {
                // Rolls the toggle back to the opposite of the requested value, undoing the early
                // update from setFeatureEnabled.
                papiNotificationSettingName.emailPrefState().value = !isChecked
                Logger.error(null, e.message)
            }
        }
    }

    /**
     * Shared by loading and rollback, so a setting name always resolves to the same LiveData.
     */
    private fun PapiNotificationSettingName.emailPrefState() = when (this) {
        PapiNotificationSettingName.SUBSCRIBE_WATCHLIST_EMAIL -> watchlistEmailPref
        PapiNotificationSettingName.SUBSCRIBE_PROMOTIONAL_EMAIL -> promotionalEmailPref
        PapiNotificationSettingName.SUBSCRIBE_NEWSLETTER_EMAIL -> newsletterEmailPref
        PapiNotificationSettingName.SUBSCRIBE_SURVEY_EMAIL -> surveyEmailPref
        PapiNotificationSettingName.SUBSCRIBE_THIRD_PARTY_EMAIL -> thirdPartyEmailPref
        PapiNotificationSettingName.SUBSCRIBE_INVITE_EMAIL -> inviteEmailPref
    }

    /**
     * Covers the four push types used here; setPushFeatureEnabled and initFeatureStatus reach it
     * only through toPushNotifications.
     */
    private fun Notifications.pushPrefState() = when (this) {
        MESSAGES_PUSH -> messagesPushPref
        SELLING_PUSH -> sellingPushPref
        WATCHLIST_PUSH -> watchlistPushPref
        PERSONALIZED_PUSH -> personalizedPushPref
    }

    /**
     * Each call reads one stored flag and writes it into its LiveData; the order of calls does not
     * matter.
     */
    private fun initPushPrefs() {
        refreshPushPref(MESSAGES_PUSH)
        refreshPushPref(WATCHLIST_PUSH)
        refreshPushPref(SELLING_PUSH)
        refreshPushPref(PERSONALIZED_PUSH)
    }

    /**
     * The seven listed features get state-dependent text, while SavedSearchesFeature gets one
     * fixed description with no observer.
     */
    private fun initFeatureStatuses() {
        listOf(
            MessagesFeature,
            WatchlistFeature,
            SellingFeature,
            PersonalizedFeature,
            SurveysFeature,
            InvitesFeature,
            ThirdPartyPromotionsFeature,
        ).forEach { initFeatureStatus(it) }
        savedSearchesFeatureStatus.value = context.getString(SavedSearchesFeature.featureDescriptionText)
    }

    /**
     * observeForever sends the current value at once, so the text is set immediately and then
     * follows every push change; the observer is never removed here. Features without a push type
     * get the text for null.
     */
    private fun initFeatureStatus(feature: NotificationFeatureItem) {
        val pushNotification = feature.toPushNotifications()
        if (pushNotification != null) {
            pushNotification.pushPrefState().observeForever { isChecked ->
                setFeatureStatusText(feature, isChecked)
            }
        } else {
            setFeatureStatusText(feature, null)
        }
    }

    /**
     * A missing key counts as enabled, so a push preference defaults to true until the user turns
     * it off.
     */
    private fun refreshPushPref(notification: Notifications) {
        val isChecked = ebayPrefs.getBoolean(
            context,
            notification.pushEnableKey(),
            true,
        )
        notification.pushPrefState().value = isChecked
    }

    private fun setFeatureStatusText(
        feature: NotificationFeatureItem,
        isChecked: Boolean?,
    ) {
        // A null isChecked selects the description for a feature with no push control.
        val descriptionId = feature.resolveFeatureDescription(isChecked)
        val description = context.getString(descriptionId)
        getFeatureStatusString(feature).value = description
    }

    /**
     * Any feature missing from this list throws, so a new NotificationFeature needs a branch here
     * before initFeatureStatus or the UI asks for it.
     */
    fun getFeatureStatusString(feature: NotificationFeature): MutableLiveData<String> = when (feature) {
        MessagesFeature -> messagesFeatureStatus
        WatchlistFeature -> watchlistFeatureStatus
        PersonalizedFeature -> personalizedFeatureStatus
        SellingFeature -> sellingFeatureStatus
        ThirdPartyPromotionsFeature -> thirdPartyFeatureStatus
        SurveysFeature -> surveysFeatureStatus
        InvitesFeature -> invitesFeatureStatus
        SavedSearchesFeature -> savedSearchesFeatureStatus
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * The email names differ from the features: Selling maps to promotional and Personalized to
     * newsletter. Messages and SavedSearches have no email LiveData and get null.
     */
    fun getEmailPrefsForFeature(feature: NotificationFeature): MutableLiveData<Boolean>? {
        return when (feature) {
            WatchlistFeature -> watchlistEmailPref
            SellingFeature -> promotionalEmailPref
            PersonalizedFeature -> newsletterEmailPref
            SurveysFeature -> surveyEmailPref
            InvitesFeature -> inviteEmailPref
            ThirdPartyPromotionsFeature -> thirdPartyEmailPref
            else -> null
        }
    }

    fun getPushPrefsForFeature(feature: NotificationFeature): MutableLiveData<Boolean>? {
        return when (feature) {
            WatchlistFeature -> watchlistPushPref
            MessagesFeature -> messagesPushPref
            SellingFeature -> sellingPushPref
            PersonalizedFeature -> personalizedPushPref
            else -> null
        }
    }

    /**
     * For example, true gives "enabled=Yes;" and false gives "enabled=No;".
     */
    fun Boolean.asEnabledLabel() = "enabled=".let {
        if (this) "${it}Yes;" else "${it}No;"
    }

    fun hideDialog() {
        dialogVisible.value = false
    }

    /**
     * The LiveData changes before the network call, so the UI updates at once and only a failed
     * save reverts it. The analytics event is sent whatever the save outcome.
     */
    fun setFeatureEnabled(
        isEnabled: Boolean,
        feature: NotificationFeature,
    ) {
        getEmailPrefsForFeature(feature)?.value = isEnabled
        val papiNotification = feature.toPapiSettingName()
        if (papiNotification != null) {
            postNewEmailPrefToPapi(isEnabled, papiNotification)
            trackEvent(papiNotification.emailToggleKey(), isEnabled.asEnabledLabel())
        }
    }

    fun setPushFeatureEnabled(
        isEnabled: Boolean,
        feature: NotificationFeature,
    ) {
        val pushNotification = feature.toPushNotifications()
        if (pushNotification != null) {
            // Enabling is blocked when the system channel behind this push label is off: the
            // enable dialog is shown and the stored pref is left untouched. Turning push off is
            // never blocked.
            if (isEnabled && !notificationManager.isEnabled(
                    notificationsNavigation.getPushLabel(pushNotification),
                )
            ) {
                showPermissionDialog(true)
                return
            }
            getPushPrefsForFeature(feature)?.value = isEnabled

            // Written under the same key that refreshPushPref reads, so the choice is restored the
            // next time the view model is created.
            ebayPrefs.putBoolean(context, pushNotification.pushEnableKey(), isEnabled)
            notificationsNavigation.setPushEnabled(isEnabled, pushNotification)

            trackEvent(pushNotification.pushToggleKey(), isEnabled.asEnabledLabel())
        }
    }

    fun openNotificationSettings(context: Context) {
        // Uses the context passed by the caller, not the view model's own context.
        navigation.onResume(context)
    }

    /**
     * The dialog wording follows the new toggle state; for example, false shows the disable title
     * and body and logs "enabled=No;".
     */
    fun onPushPermissionToggled(isEnabled: Boolean) {
        showPermissionDialog(isEnabled)
        val analyticsLabel = isEnabled.asEnabledLabel()
        trackEvent("SystemSettingsPushNotificationsPermissionToggle", analyticsLabel)
    }

    /**
     * Runs only while this object is registered as an observer of a lifecycle. It re-reads both
     * system states so that changes made outside the screen show when it resumes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        systemPushEnabled.value = isSystemPushEnabled()
        notificationsPermissionState.value = notificationManager.areNotificationsEnabled()
    }

    /**
     * Every event carries the same page name; the label is empty unless the caller gives one.
     */
    fun trackEvent(event: String, label: String = "") {
        analyticsBuilder
            .setPageName("CommunicationPreferencesScreen")
            .setLabel(label)
            .trackEvent(event)
    }

    fun trackScreenView() {
        analyticsBuilder
            .trackPage("CommunicationPreferencesScreen")
    }

    fun trackDismiss() {
        trackEvent("Dismiss")
    }

    fun trackSettingsClick() {
        trackEvent("Settings")
    }

    /**
     * Clearing both flags first returns the UI to its not-yet-loaded state before the new fetch
     * starts.
     */
    fun refreshEmailPrefs() {
        emailFetchFailed.value = false
        emailFetchSucceeded.value = false
        fetchEmailPrefsFromPapi()
    }

    /**
     * A true enable picks the enable title and body; false picks the disable pair.
     */
    fun showPermissionDialog(
        enable: Boolean,
    ) {
        dialogVisible.value = true
        dialogTitle = context.getString(
            if (enable) {
                R.string.communication_preferences_notification_settings_dialog_title_enable
            } else {
                R.string
                    .communication_preferences_notification_settings_dialog_title_disable
            },
        )
        dialogBody = context.getString(
            if (enable) {
                R.string.communication_preferences_notification_settings_dialog_body_enable
            } else {
                R.string
                    .communication_preferences_notification_settings_dialog_body_disable
            },
        )
    }

    /**
     * The system push state comes from navigation.isReady(), not from NotificationManagerCompat.
     */
    private fun isSystemPushEnabled() = navigation.isReady()

    /**
     * Push prefs load before initFeatureStatuses attaches its observers, so the first status text
     * reflects stored values rather than the false defaults. The email fetch runs asynchronously
     * and may finish after this block returns.
     */
    init {
        initPushPrefs()
        fetchEmailPrefsFromPapi()
        initFeatureStatuses()
    }
}
