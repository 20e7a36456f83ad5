/*
 * Backs the communication preferences screen with LiveData and Compose state for email toggles,
 * push toggles, per-feature summary text, email fetch status and a permission dialog. On
 * construction it reads the push toggles from EbayPrefs, fetches email settings through
 * CommsPrefsRepo when the remote-config email flag is on, and ties each feature's summary text to
 * its push toggle. Each UI callback first updates a toggle, then persists the change, then sends
 * an analytics event. Push changes go to EbayPrefs and NotificationsNavigation, and email changes
 * go out as a PUT through the repo. onResume refreshes the system notification state, but it only
 * runs once the ViewModel is registered on a Lifecycle.
 */
package com.ebay.app.commsprefs.ui.viewmodels

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ebay.app.commsprefs.R
import com.ebay.app.commsprefs.model.CommsPrefFeature
import com.ebay.app.commsprefs.model.CommsPrefMappings
import com.ebay.app.commsprefs.model.PapiNotificationSettingChannel
import com.ebay.app.commsprefs.model.PapiNotificationSettingName
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.notifications.models.Notifications
import com.velderex.notifications.utils.isNotificationChannelEnabled

import kotlinx.coroutines.launch

import remoteconfig.FirebaseConfigWrapper
import remoteconfig.HomeFeedAdapter

import logging.Logger

import repository.CommsPrefsRepo

import papi.PapiNotificationSetting
import papi.PapiNotificationSettings

import navigation.Navigation

import prefs.EbayPrefs

import notifications.NotificationsNavigation

/**
 * Remote config is read only during construction, so both feature flags keep the values they had
 * when this instance was created. Passing notificationManager or firebaseRemoteConfigManager
 * replaces the platform and singleton defaults.
 */
class CommsPrefsViewModel(
    private val context: Context,
    private val navigation: Navigation,
    private val notificationsNavigation: NotificationsNavigation,
    private val ebayPrefs: EbayPrefs,
    private val analyticsBuilder: AnalyticsBuilder,
    private val commsPrefsRepo: CommsPrefsRepo,
    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context),
    firebaseRemoteConfigManager: HomeFeedAdapter = HomeFeedAdapter.getInstance(),
) : ViewModel(), LifecycleObserver {
    /*
        Email Toggles
     */
    private val watchlistEmail: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Email toggles stay false until fetchEmailPrefs posts the server values. They also stay false
     * if the email flag is off or the fetch throws.
     */
    private val promotionalEmail = MutableLiveData(false)
    private val newsletterEmail = MutableLiveData(false)
    private val surveyEmail = MutableLiveData(false)
    private val thirdPartyEmail = MutableLiveData(false)
    private val inviteEmail = MutableLiveData(false)

    /*
        Push Notification Toggles
     */
    private val watchlistPush: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Push toggles start false and are replaced by the EbayPrefs values that initPushToggles
     * posts.
     */
    private val messagesPush = MutableLiveData(false)
    private val sellingPush = MutableLiveData(false)
    private val personalizedPush = MutableLiveData(false)

    /*
        Feature summaries
     */
    private val messagesSummary = MutableLiveData("")
    /**
     * Summaries start empty. updateFeatureText fills them, except savedSearchesSummary, which is
     * set only once in initFeatureToggles.
     */
    private val watchlistSummary = MutableLiveData("")
    private val sellingSummary = MutableLiveData("")
    private val personalizedSummary = MutableLiveData("")
    private val surveySummary = MutableLiveData("")
    private val inviteSummary = MutableLiveData("")
    private val thirdPartySummary = MutableLiveData("")
    private val savedSearchesSummary = MutableLiveData("")

    /*
        Whether the app may post notifications at all
     */
    val notificationsEnabledState: MutableState<Boolean> = mutableStateOf(notificationManager.areNotificationsEnabled())

    /*
        UI state for system-level notifications
     */
    val systemNotificationsEnabled = MutableLiveData(false)

    /*
        UI state for email preference fetch status
     */
    val emailPrefsFetchFailed = MutableLiveData(false)

    /*
        UI state for Email toggle Feature flag
     */
    val emailPrefsEnabledFlag: LiveData<Boolean> =
        MutableLiveData<Boolean>(
            FirebaseConfigWrapper.getBooleanFlag(
                remoteConfig = firebaseRemoteConfigManager.remoteConfig(),
                context = context,
                flag = "bCommsPrefsEmail"
            )
        )

    /*
        UI state for Push notification permission Feature flag
     */
    val notificationsPermissionFlag =
        FirebaseConfigWrapper.getBooleanFlag(
            remoteConfig = firebaseRemoteConfigManager.remoteConfig(),
            context = context,
            flag = "bNotificationsPermission"
        )

    /*
        UI state for Email setting loader
     */
    val emailPrefsLoaded = MutableLiveData(false)

    /**
     * Set true only by showPermissionDialog and set false only by dismissDialog.
     */
    val dialogVisible = MutableLiveData(false)

    /**
     * These are lateinit, so reading them before the first showPermissionDialog throws
     * UninitializedPropertyAccessException. Read them only while dialogVisible is true.
     */
    lateinit var dialogTitle: String
    lateinit var dialogBody: String

    /**
     * Kotlin runs property initialisers and init blocks in declaration order. This block must
     * therefore stay below every field it touches; if it moved up, fetchEmailPrefs would read
     * emailPrefsEnabledFlag before that field is set.
     */
    init {
        initPushToggles()
        fetchEmailPrefs()
        initFeatureToggles()
    }

    // Find the right mutable push-toggle field for the given notification type
    private fun pushToggleForNotification(notification: Notifications): MutableLiveData<Boolean> =
        when (notification) {
            // The when has no else branch, so every Notifications value needs a branch here or the
            // code will not compile.
            Notifications.MESSAGES_PUSH -> messagesPush
            Notifications.SELLING_PUSH -> sellingPush
            Notifications.WATCHLIST_PUSH -> watchlistPush
            Notifications.PERSONALIZED_PUSH -> personalizedPush
        }

    // Sets all push toggles from EbayPrefs on init
    private fun initPushToggles() {
        // postValue delivers the value later on the main thread, so each LiveData still holds
        // false until that post is processed.
        refreshPushToggle(Notifications.MESSAGES_PUSH)
        refreshPushToggle(Notifications.WATCHLIST_PUSH)
        refreshPushToggle(Notifications.SELLING_PUSH)
        refreshPushToggle(Notifications.PERSONALIZED_PUSH)
    }

    // Bind each feature card to the push toggle it displays, initialise summary text
    private fun initFeatureToggles() {
        val features =
            listOf(
                CommsPrefFeature.MessagesFeature,
                CommsPrefFeature.WatchlistFeature,
                CommsPrefFeature.SellingFeature,
                CommsPrefFeature.PersonalizedFeature,
                CommsPrefFeature.SurveyFeature,
                CommsPrefFeature.InviteFeature,
                CommsPrefFeature.ThirdPartyFeature
            )

        // A feature mapped to a notification gets a live summary. Any other feature gets a fixed
        // summary.
        features.forEach { feature -> bindFeatureToggle(feature) }

        /*
            Saved searches only shows a summary, it has no toggle
         */
        savedSearchesSummary.postValue(context.getString(CommsPrefFeature.SavedSearchesFeature.stringRes()))
    }

    // Bind each feature card to the push toggle it displays, if any
    private fun bindFeatureToggle(feature: CommsPrefFeature.ToggleFeature) {
        // A null result means the feature has no push notification. Its summary then comes from
        // summaryRes(feature, null) and never changes afterwards.
        val notification = CommsPrefMappings.notificationFor(feature)

        if (notification != null) {
            val toggle = pushToggleForNotification(notification)

            // observeForever has no lifecycle owner, so the observer is called at once with the
            // current value and again on every later post, for the whole life of the ViewModel. It
            // must be called on the main thread.
            toggle.observeForever(Observer { checked ->
                updateFeatureText(feature, checked)
            })
        } else {
            updateFeatureText(feature, null)
        }
    }

    // PUT a single email preference change to papi
    private fun postEmailPrefToPapi(enabled: Boolean, settingName: PapiNotificationSettingName) {
        // The request runs in viewModelScope, so clearing the ViewModel cancels it.
        viewModelScope.launch {
            try {
                val notificationSettings =
                    PapiNotificationSettings(
                        listOf(
                            PapiNotificationSetting(
                                name = settingName,
                                channel = PapiNotificationSettingChannel.EMAIL,
                                checked = enabled
                            )
                        )
                    )

                commsPrefsRepo.putNotificationSettings(notificationSettings)
            } catch (ex: Exception) {
                // onEmailSettingToggled has already set the toggle to enabled, so posting !enabled
                // brings back the value shown before the tap. For example, switching an email on
                // and getting a failed PUT posts false.
                emailToggleForSetting(settingName).postValue(!enabled)
                Logger.log(message = ex.message)
            }
        }
    }

    // Re-reads a push toggle from EbayPrefs and updates its LiveData
    private fun refreshPushToggle(notification: Notifications) {
        val key = CommsPrefMappings.prefKeyFor(notification)
        // A missing key defaults to true, so a notification the user has never changed is shown as
        // on.
        val enabled = ebayPrefs.getBoolean(context, key, true)

        pushToggleForNotification(notification).postValue(enabled)
    }

    // Update a feature card's summary text to match its push toggle state
    private fun updateFeatureText(feature: CommsPrefFeature.ToggleFeature, enabled: Boolean?) {
        // A null enabled value means the feature has no push toggle, and summaryRes picks the text
        // for that case.
        val resId = CommsPrefMappings.summaryRes(feature, enabled)

        getFeatureSummary(feature).postValue(context.getString(resId))
    }

    // Returns true if the app has system-level notification permission
    private fun isSystemNotificationsEnabled(): Boolean = navigation.areNotificationsEnabled()

    // Fetches current email preference states from PAPI and populates the email toggles
    private fun fetchEmailPrefs() {
        // This reads the flag captured at construction. With the flag off nothing is fetched and
        // emailPrefsLoaded stays false.
        if (emailPrefsEnabledFlag.value != true) return

        viewModelScope.launch {
            try {
                val notificationSettings = commsPrefsRepo.getNotificationSettings()
                // Only the names in the response are updated. Any setting missing from it keeps
                // its previous toggle value.
                notificationSettings.forEach {
                    emailToggleForSetting(it.name).postValue(it.checked)
                }

                emailPrefsLoaded.postValue(true)
                emailPrefsFetchFailed.postValue(false)
            } catch (ex: Exception) {
                // On any exception the toggles keep their previous values. resetState is the retry
                // path.
                emailPrefsLoaded.postValue(false)
                emailPrefsFetchFailed.postValue(true)

                Logger.log(message = ex.message)
            }
        }
    }

    // Find the right email toggle for the given PAPI setting name
    private fun emailToggleForSetting(settingName: PapiNotificationSettingName): MutableLiveData<Boolean> =
        when (settingName) {
            // This when covers all six PapiNotificationSettingName values with no else, so a new
            // name needs a branch here.
            PapiNotificationSettingName.SUBSCRIBE_WATCHLIST_EMAIL -> watchlistEmail
            PapiNotificationSettingName.SUBSCRIBE_PROMOTIONAL_EMAIL -> promotionalEmail
            PapiNotificationSettingName.SUBSCRIBE_NEWSLETTER_EMAIL -> newsletterEmail
            PapiNotificationSettingName.SUBSCRIBE_SURVEY_EMAIL -> surveyEmail
            PapiNotificationSettingName.SUBSCRIBE_THIRD_PARTY_EMAIL -> thirdPartyEmail
            PapiNotificationSettingName.SUBSCRIBE_INVITE_EMAIL -> inviteEmail
        }

    /**
     * Builds the analytics label: true gives "enabled=Yes;" and false gives "enabled=No;".
     */
    fun describeEnabled(enabled: Boolean) =
        "enabled=${if (enabled) "Yes;" else "No;"}"

    /**
     * Returns null for features without a push toggle. Survey, Invite, ThirdParty and
     * SavedSearches fall into the else branch.
     */
    fun pushToggleForFeature(feature: CommsPrefFeature): MutableLiveData<Boolean>? =
        when (feature) {
            CommsPrefFeature.WatchlistFeature -> watchlistPush
            CommsPrefFeature.MessagesFeature -> messagesPush
            CommsPrefFeature.SellingFeature -> sellingPush
            CommsPrefFeature.PersonalizedFeature -> personalizedPush
            else -> null
        }

    fun dismissDialog() = dialogVisible.postValue(false)

    fun onEmailSettingToggled(enabled: Boolean, feature: CommsPrefFeature) {
        // The toggle changes before the PUT goes out, and postEmailPrefToPapi reverts it if the
        // PUT throws. Features without an email toggle skip this line.
        emailToggleForFeature(feature)?.postValue(enabled)

        // When there is no setting name, no request is sent and no event is tracked.
        CommsPrefMappings.settingNameFor(feature)?.let { settingName ->
            postEmailPrefToPapi(enabled, settingName)

            trackEvent(CommsPrefMappings.settingEventName(settingName), describeEnabled(enabled))
        }
    }

    fun onPushSettingToggled(enabled: Boolean, feature: CommsPrefFeature) {
        CommsPrefMappings.notificationFor(feature)?.let { notification ->

            /*
                Turning a push toggle on while its channel is blocked in the system settings does not flip
                the toggle, but shows a dialog on how to change the system settings instead.
             */
            val userMustEnable = enabled && !isNotificationChannelEnabled(
                notificationManager,
                notificationsNavigation.pushChannelFor(notification)
            )

            // Only turning a toggle on checks the channel. Turning one off always goes through.
            if(userMustEnable) {
                // Show a dialog explaining how to change the non-enabled push setting to the enabled state in system settings
                showPermissionDialog(enabled = true)

                // Early return to not change the toggle
                return
            }

            // Order: update the UI toggle, persist the preference that refreshPushToggle reads
            // back, pass the change to NotificationsNavigation, then track it. If
            // pushToggleForFeature returns null, the preference is still written.
            pushToggleForFeature(feature)?.postValue(enabled)
            ebayPrefs.setBoolean(context, CommsPrefMappings.prefKeyFor(notification), enabled)
            notificationsNavigation.setPushEnabled(enabled, notification)

            trackEvent(CommsPrefMappings.notificationEventName(notification), describeEnabled(enabled))
        }
    }

    fun openNotificationSettings(context: Context) {
        navigation.openAppNotificationSettings(context)
    }

    /**
     * This only shows the dialog and tracks the tap. The system permission itself changes through
     * openNotificationSettings.
     */
    fun onSystemPermissionToggled(enabled: Boolean) {
        showPermissionDialog(enabled = enabled)

        trackEvent("SystemSettingsPushNotificationsPermissionToggle", describeEnabled(enabled))
    }

    // Analytics Tracking Helper Functions
    fun trackEvent(event: String, label: String = "") {
        // Every event uses the same screen name. The label defaults to an empty string when no
        // description is given.
        analyticsBuilder
            .screenName("CommunicationPreferencesScreen")
            .label(label)
            .sendEvent(event)
    }

    fun trackScreenView() {
        analyticsBuilder.sendScreenView("CommunicationPreferencesScreen")
    }

    /**
     * Clearing both flags first puts the UI back into its loading state. If the email flag is off,
     * the fetch returns early and both flags stay false.
     */
    fun resetState() {
        emailPrefsFetchFailed.postValue(false)
        emailPrefsLoaded.postValue(false)

        fetchEmailPrefs()
    }

    fun trackDismiss() {
        val event = "Dismiss"

        // No data to track in the label for this event
        trackEvent(event = event)
    }

    fun trackSettingsTap() {
        val event = "Settings"

        // No data to track in the label for this event
        trackEvent(event = event)
    }

    fun showPermissionDialog(enabled: Boolean) {
        // postValue is delivered later on the main thread. When this is called from the main
        // thread, the title and body are therefore assigned before observers see true.
        dialogVisible.postValue(true)

        dialogTitle =
            context.getString(
                if(enabled) R.string.communication_preferences_notification_settings_dialog_title_enable
                else R.string.communication_preferences_notification_settings_dialog_title_disable
            )

        dialogBody =
            context.getString(
                if(enabled) R.string.communication_preferences_notification_settings_dialog_body_enable
                else R.string.communication_preferences_notification_settings_dialog_body_disable
            )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        systemNotificationsEnabled.postValue(isSystemNotificationsEnabled())
        // Unlike the LiveData fields, this Compose state is assigned directly rather than posted.
        notificationsEnabledState.value = notificationManager.areNotificationsEnabled()
    }

    /**
     * This when has no else, so every CommsPrefFeature must have a summary field here.
     */
    fun getFeatureSummary(feature: CommsPrefFeature): MutableLiveData<String> =
        when (feature) {
            CommsPrefFeature.MessagesFeature -> messagesSummary
            CommsPrefFeature.WatchlistFeature -> watchlistSummary
            CommsPrefFeature.SellingFeature -> sellingSummary
            CommsPrefFeature.PersonalizedFeature -> personalizedSummary
            CommsPrefFeature.SurveyFeature -> surveySummary
            CommsPrefFeature.InviteFeature -> inviteSummary
            CommsPrefFeature.ThirdPartyFeature -> thirdPartySummary
            CommsPrefFeature.SavedSearchesFeature -> savedSearchesSummary
        }

    fun emailToggleForFeature(feature: CommsPrefFeature): MutableLiveData<Boolean>? =
        when (feature) {
            CommsPrefFeature.WatchlistFeature -> watchlistEmail
            // Selling maps to the promotional email and Personalized to the newsletter email.
            // CommsPrefMappings.settingNameFor and emailToggleForSetting must match this table;
            // otherwise a failed PUT would revert a different toggle than the one the user tapped.
            CommsPrefFeature.SellingFeature -> promotionalEmail
            CommsPrefFeature.PersonalizedFeature -> newsletterEmail
            CommsPrefFeature.SurveyFeature -> surveyEmail
            CommsPrefFeature.InviteFeature -> inviteEmail
            CommsPrefFeature.ThirdPartyFeature -> thirdPartyEmail

            // No email feature for these
            else -> null
        }
}
