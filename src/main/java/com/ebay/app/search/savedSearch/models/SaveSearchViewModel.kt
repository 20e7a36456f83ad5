/*
 * Drives the screen that creates a saved search or edits an existing one, and reports results to
 * the UI only through four LiveData streams. start picks one of two setup paths. Editing an
 * existing search loads its channels, frequency and URL. A new search gets defaults and a title
 * built from the search URL. The user's switch and frequency choices are kept in fields that
 * submitSearch and createSavedSearch turn into one EMAIL and one PUSH_NOTIFICATION destination
 * before saving through the repository. onSaveSuccess, onSaveError and onSaveDismissed then
 * publish the outcome, and each stage sends an analytics event.
 */
package com.ebay.app.search.savedSearch.models

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import categories.CategoryRepository
import com.ebay.app.R
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParametersFactory
import com.velderex.analytics.AnalyticsBuilder
import app.config4.AppConfig
import org.greenrobot.eventbus.EventBus
import events.SavedSearchChangedEvent
import app.location3.LocationRepository2
import app.login.LoginManager
import app.notification.NotificationChannelHelper
import savedsearch.SavedSearchManager
import app.result3.ActivityOutcome
import app.result3.Feedback
import app.result3.NavigationTarget
import app.result3.SignInResult
import app.analytics.withSearchParams
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder

class SaveSearchViewModel(
    private val context: Context,
    private val savedSearchRepository: SavedSearchManager,
    private val analyticsBuilder: AnalyticsBuilder,
    private val notificationUtils: NotificationChannelHelper
) : ViewModel() {

    /**
     * Never set to true here, so every analytics call reports "No" and createSavedSearch always
     * picks the 17 result code.
     */
    private var savePromptChecked = false
    private var savedSearchId: String? = null
    private var alertFrequency: String? = null
    private var thumbnailUrl: String? = null
    private var searchUrl: String? = null
    /**
     * Parallel arrays filled by loadExistingSearch or initNewSearch: names are shown to the user
     * and lengths are the values stored on a destination. Reading either before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var frequencyNames: Array<String>
    private lateinit var frequencyLengths: Array<String>
    private val minNameLength = 1
    private val defaultParamValue = ""
    /**
     * -1 means no frequency is chosen; any other value is used directly as an index into both
     * frequency arrays.
     */
    private var selectedFrequencyIndex: Int = -1
    /**
     * Both default to on and are replaced by the loaded search or by updateNotificationText; they
     * decide destination status and whether a notification is announced.
     */
    private var emailEnabled = true
    private var pushEnabled = true

    private val uiStateSource = MutableLiveData<Feedback>()
    private val resultSource = MutableLiveData<SignInResult>()
    private val navigationSource = MutableLiveData<ActivityOutcome>()
    private val progressSource = MutableLiveData<NavigationTarget>()

    val uiState: LiveData<Feedback> = uiStateSource
    val resultEvent: LiveData<SignInResult> = resultSource
    val navigationEvent: LiveData<ActivityOutcome> = navigationSource
    val progressEvent: LiveData<NavigationTarget> = progressSource

    /**
     * Label for analytics; null while no frequency is selected.
     */
    private val selectedFrequencyName: String?
        get() = if (selectedFrequencyIndex == -1) null else frequencyNames[selectedFrequencyIndex]

    /**
     * Returns the search URL with its origin marked as a saved search, or an empty string when no
     * URL is set.
     */
    val searchUrlWithOrigin: String
        get() {
            val originalSearchUrl = searchUrl ?: return ""
            // With no origin parameter, the marker is appended, so "…?q=a" becomes
            // "…?q=a&<origin>=SAVED_SEARCH". With an SRP origin, that value is swapped; any other
            // origin value is kept unchanged.
            val saveSearchUrl = if (!originalSearchUrl.contains("extension%5B%27origin%27%5D", ignoreCase = true)) {
                "$searchUrl&extension%5B%27origin%27%5D=SAVED_SEARCH"
            } else {
                originalSearchUrl.replace("extension%5B%27origin%27%5D=SRP", "extension%5B%27origin%27%5D=SAVED_SEARCH")
            }
            return saveSearchUrl ?: ""
        }

    fun start(searchUrl: String?, thumbnailUrl: String?, savedSearchId: String?, savedInstanceState: Bundle?) {
        // The URL must be stored first because both setup paths read it to fetch the frequency
        // arrays; loadExistingSearch also reads the stored id.
        this.searchUrl = searchUrl
        this.thumbnailUrl = thumbnailUrl
        // The results screen asks for a new search with an empty id: no id, so the save creates it.
        this.savedSearchId = savedSearchId?.ifEmpty { null }

        // The edit path is taken only when the repository actually holds this id; otherwise the
        // screen behaves as a new search.
        if (savedSearchId != null && savedSearchRepository.findById(savedSearchId) != null) {
            loadExistingSearch()
        } else {
            initNewSearch(savedInstanceState)
        }

        // The prompt page view is tracked only when a URL was passed in.
        searchUrl?.let { trackSearchPrompt(it) }
    }

    fun cancel() {
        trackSaveCancel()
    }

    fun setSelectedFrequency(checkedId: Int) {
        selectedFrequencyIndex = checkedId
    }

    /**
     * Maps a stored frequency value to its label through the resource arrays, which must stay
     * index-aligned. A value not in the list, including null, is shown through the
     * unknown-frequency format string.
     */
    private fun getFrequencyDisplayName(frequency: String?): String {
        val lengths = context.resources.getStringArray(R.array.AlertFrequencyLengths)
        val index = lengths.indexOf(frequency)

        return if (index != -1) {
            context.resources.getStringArray(R.array.AlertFrequencyNames)[index]
        } else {
            context.getString(R.string.UnknownSavedSearchFrequency, frequency)
        }
    }

    /**
     * Builds a "category, location[, N km]" line from the URL's query. An unparsable URL or a URL
     * with no query gives an empty string.
     */
    private fun describeSearchUrl(urlString: String?): String {
        val searchUrl = try {
            URL(urlString)
        } catch (ex: MalformedURLException) {
            null
        }

        searchUrl?.query?.let {
            val query = LinkedHashMap<String, String>()
            val queryStrings = Regex("&").split(it).toTypedArray()
            val params = parseQueryParams(queryStrings)

            for ((key, value) in params.entries) {
                // Parameters with empty values are dropped, so an empty distance adds no " km"
                // suffix. For example, categoryId=10&locationId=5&distance=20 gives "<category
                // name>, <location name>, 20 km".
                if (value.length > 0) {
                    query[key] = URLDecoder.decode(value, "utf-8")
                }
            }

            val distance = if (query["distance"] != null) ", " + query["distance"] + " km" else ""

            return CategoryRepository.getInstance().getCategory(query["categoryId"]).name + ", " +
                LocationRepository2.getInstance().findItem(query["locationId"]).name + distance
        }

        return ""
    }

    fun renameSavedSearch(searchName: String) {
        val savedSearchesList = savedSearchRepository.findByQuery(searchName)
        savedSearchesList?.let {
            savedSearchRepository.delete(it) { emitApiError(apiErrorCode = it) }
        }
    }

    /**
     * Builds the default name "category, location ('query')". A missing category or location name
     * falls back to the default category or current location, and the keyword is used when q is
     * empty.
     */
    fun getSearchTitle(url: String?): String {
        if (url == null || url.length == 0) {
            return ""
        }

        val uri = Uri.parse(url)
        val category = AppFormatUtils.defaultIfNull(
            CategoryRepository.getInstance().getCategory(uri.getQueryParameter("categoryId")).name,
            CategoryRepository.getInstance().getCategory(CategoryRepository.getDefaultCategoryId()).name
        )

        // Both coordinates must be non-empty for the nearby label; a URL with only latitude falls
        // back to the location id.
        val location = if (hasNearbyLocation(uri)) {
            context.resources.getString(R.string.stripe_nearby_title)
        } else {
            AppFormatUtils.defaultIfNull(
                LocationRepository2.getInstance().findItem(uri.getQueryParameter("locationId")).name,
                LocationRepository2.getInstance().findItem(LocationRepository2.getCurrentLocationId()).name
            )
        }

        val q = uri.getQueryParameter("q")
        val keyword = uri.getQueryParameter("keyword")
        val query = AppFormatUtils.defaultIfNull(if (TextUtils.isEmpty(q)) keyword else q, "")

        return StringBuilder()
            .append(category)
            .append(", ")
            .append(location)
            .append(if (query.length > 0) " ('$query')" else "")
            .toString()
    }

    /**
     * Clears the progress indicator first. A session timeout is routed to navigation, and every
     * other error is surfaced as a failure result.
     */
    fun onSaveError(apiErrorCode: ApiErrorCode) {
        trackSaveFail()
        progressSource.value = NavigationTarget.Back

        if (apiErrorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
            navigationSource.value = ActivityOutcome.Idle
        } else {
            resultSource.value = SignInResult.Failure(apiErrorCode)
        }
    }

    /**
     * With app alerts switched on but the system channel disabled, the save is stopped and
     * Cancelled is emitted so the UI can respond. Name validation only runs otherwise.
     */
    fun submitSearch(searchName: String) {
        if (pushEnabled && !notificationUtils.isChannelEnabled(
                context,
                "savedSearchChannelId"
            )
        ) {
            resultSource.value = SignInResult.Cancelled
        } else if (isSearchNameValid(searchName)) {
            createSavedSearch(searchName)
        }
    }

    /**
     * Posts a global change event so other screens can refresh, and stores the thumbnail under the
     * new id when the server returned one.
     */
    fun onSaveSuccess(savedSearch: SavedSearch, index: Int) {
        trackSaveSuccess(savedSearch)
        EventBus.getDefault().post(SavedSearchChangedEvent())

        savedSearch.id?.let { id ->
            StateUtils().saveSearchThumbnail(id, thumbnailUrl)
        }

        // True when at least one channel is on, despite the name.
        val hasMultipleNotifications = emailEnabled || pushEnabled
        resultSource.value = SignInResult.Notify(withNotification = hasMultipleNotifications)
    }

    fun onSaveDismissed() {
        resultSource.value = SignInResult.Success
    }

    /**
     * Chooses one of four messages for the switch combination and then stores the switches, which
     * later govern submitSearch and createSavedSearch.
     */
    fun updateNotificationText(emailSwitchChecked: Boolean, appSwitchChecked: Boolean) {
        val notifications = if (emailSwitchChecked && appSwitchChecked) {
            context.resources.getString(R.string.will_be_notified_app_email)
        } else if (emailSwitchChecked && !appSwitchChecked) {
            context.resources.getString(R.string.will_be_notified_email)
        } else if (!emailSwitchChecked && appSwitchChecked) {
            context.resources.getString(R.string.will_be_notified_app)
        } else {
            context.resources.getString(R.string.will_not_be_notified)
        }

        uiStateSource.value = Feedback.Toast2(
            message = notifications
        )
        emailEnabled = emailSwitchChecked
        pushEnabled = appSwitchChecked
    }

    /**
     * Rebuilds the query without every occurrence of key, so removing "a" from "…?a=1&b=2" gives
     * "…?b=2". A repeated parameter other than key keeps only its first value, because
     * getQueryParameter returns the first one.
     */
    fun removeQueryParameter(url: String, key: String): String {
        return try {
            val uri = Uri.parse(url)
            val builder = uri.buildUpon()
            val parsedUri = builder.build()
            val paramNames = parsedUri.queryParameterNames
            val updatedBuilder = builder.clearQuery()

            for (paramName in paramNames) {
                if (paramName != key) {
                    updatedBuilder.appendQueryParameter(paramName, parsedUri.getQueryParameter(paramName))
                }
            }

            updatedBuilder.toString()
        } catch (ex: MalformedURLException) {
            url
        }
    }

    /**
     * A signed-out user is sent to sign in with a result code, and nothing is saved.
     */
    fun createSavedSearch(savedSearchTitle: String) {
        if (!LoginManager.getInstance().isLoggedIn) {
            trackLoginRegChoice()

            val resultCode = if (savePromptChecked) {
                18
            } else {
                17
            }

            navigationSource.value = ActivityOutcome.Request2(resultCode)
            return
        }

        // "0" stands for no alerts. It is used when both channels are off or no frequency is
        // chosen; otherwise the selected length is used, for example frequencyLengths[1] for index
        // 1.
        alertFrequency = if ((!emailEnabled && !pushEnabled) || selectedFrequencyIndex == -1) {
            "0"
        } else {
            frequencyLengths[selectedFrequencyIndex]
        }

        val savedSearch = SavedSearch().apply {
            // Keeping the loaded id makes the save update that search instead of creating another.
            savedSearchId?.let { id = it }
            alertType = SavedSearch.AlertType.SAVED_SEARCH
            searchDescription = savedSearchTitle
            searchLink = this@SaveSearchViewModel.searchUrl
            destinations = ArrayList()
        }

        // Both destinations are always added and share one frequency. Each is ACTIVE only when the
        // frequency is not "0" and its own switch is on, so email on and push off gives EMAIL
        // ACTIVE and PUSH INACTIVE.
        savedSearch.destinations.apply {
            add(SavedSearchAlertType(
                SavedSearchAlertType.DestinationType.EMAIL,
                LoginManager.getInstance().loggedInUserId,
                if (alertFrequency == "0" || !emailEnabled) {
                    SavedSearchAlertType.StatusType.INACTIVE
                } else {
                    SavedSearchAlertType.StatusType.ACTIVE
                },
                alertFrequency
            ))

            add(SavedSearchAlertType(
                SavedSearchAlertType.DestinationType.PUSH_NOTIFICATION,
                LoginManager.getInstance().loggedInUserId,
                if (alertFrequency == "0" || !pushEnabled) {
                    SavedSearchAlertType.StatusType.INACTIVE
                } else {
                    SavedSearchAlertType.StatusType.ACTIVE
                },
                alertFrequency
            ))
        }

        // The progress state is posted before the attempt is tracked and the save starts; the
        // outcome is not returned here.
        progressSource.value = NavigationTarget.Close
        trackSaveAttempt(savedSearch, emailEnabled)
        savedSearchRepository.save(savedSearch)
    }

    /**
     * Replaces the URL used by later saves and analytics and shows its derived title.
     */
    fun onSearchUrlChanged(newSearchUrl: String) {
        searchUrl = newSearchUrl
        uiStateSource.value = Feedback.Dialog2(
            description = getSearchTitle(searchUrl)
        )
    }

    @SuppressLint("LogNotTimber")
    fun isSearchNameValid(searchName: String): Boolean {
        val existingSearch = SavedSearchManager.getInstance().findByQuery(searchName)
        val hasMinimumLength = searchName.length >= minNameLength
        // A match only counts as a duplicate when it is a different search; editing search A and
        // finding A by the same name is allowed.
        val hasDuplicateName = existingSearch != null && (savedSearchId == null || existingSearch.id != savedSearchId)

        if (!hasMinimumLength) {
            uiStateSource.value = Feedback.Snackbar2(
                message = context.resources.getString(R.string.Required)
            )
        }

        if (hasDuplicateName) {
            uiStateSource.value = Feedback.Snackbar2(
                message = context.resources.getString(R.string.SavedSearchExistsAlready)
            )
        }

        return hasMinimumLength && !hasDuplicateName
    }

    /**
     * Splits each "key=value" pair on "="; a pair with no "=" maps to an empty value. Only the
     * second piece is kept, so "a=b=c" stores "b", and a repeated key keeps its last value.
     */
    private fun parseQueryParams(queryStrings: Array<String>): HashMap<String, String> {
        val queryStringMap = HashMap<String, String>()

        for (queryString in queryStrings) {
            val paramParts = Regex("=").split(queryString).toTypedArray()
            queryStringMap[paramParts[0]] = if (paramParts.size < 2) defaultParamValue else paramParts[1]
        }

        // Paging and listing-control parameters are removed so they never show up in the
        // description.
        with(queryStringMap) {
            remove("_in")
            remove("ad-status")
            remove("page")
            remove("size")
            remove("includeTopAds")
        }

        return queryStringMap
    }

    private fun hasNearbyLocation(uri: Uri): Boolean {
        val hasLatitude = uri.getQueryParameter("latitude")?.isNotEmpty() == true
        val hasLongitude = uri.getQueryParameter("longitude")?.isNotEmpty() == true
        return hasLatitude && hasLongitude
    }

    private fun emitApiError(apiErrorCode: ApiErrorCode) {
        resultSource.value = SignInResult.Failure(apiErrorCode)
    }

    // Returns null when some alerts are neither active nor inactive and none is active
    private fun describeAlerts(savedSearch: SavedSearch): String? {
        // Returns "" when every destination is inactive or the list is empty. Returns the first
        // destination's frequency with the "both" text when every destination is active. In a
        // mixed case it describes the first active destination and its channel.
        if (savedSearch.destinations.any { it.statusType != SavedSearchAlertType.StatusType.INACTIVE }) {
            if (savedSearch.destinations.any { it.statusType != SavedSearchAlertType.StatusType.ACTIVE }) {
                val firstAlert = savedSearch.destinations.firstOrNull { it.statusType == SavedSearchAlertType.StatusType.ACTIVE }
                    ?: return null
                return getFrequencyDisplayName(firstAlert.frequency) + "; " +
                    firstAlert.destinationType?.getDisplayType() +
                    context.getString(R.string.one_alarm_only)
            }

            return getFrequencyDisplayName(savedSearch.destinations[0].frequency) + "; " +
                context.getString(R.string.both_alarms)
        }

        return ""
    }

    // The channel name shown in the alert summary; an unknown channel shows nothing.
    private fun SavedSearchAlertType.DestinationType.getDisplayType(): String = when (this) {
        SavedSearchAlertType.DestinationType.EMAIL -> context.getString(R.string.Email)
        SavedSearchAlertType.DestinationType.PUSH_NOTIFICATION -> context.getString(R.string.push_for_saved_search_title)
        else -> ""
    }

    private fun trackSaveCancel() {
        analyticsBuilder
            .setPageName("SaveSearch")
            .setFromUrl(searchUrl)
            .trackEvent("SaveSearchCancel")
    }

    private fun trackSaveFail() {
        analyticsBuilder
            .setPageName("SaveSearch")
            .setFromUrl(searchUrl)
            .setLabel(selectedFrequencyName)
            .setParam("save_search_prompt", if (savePromptChecked) "Yes" else "No")
            .trackEvent("SaveSearchFail")
    }

    private fun trackLoginRegChoice() {
        analyticsBuilder
            .setDefaultPageName()
            .setCategoryName("SavedSearch")
            .setLabel("SRP")
            .trackEvent("LoginRegChoice")
    }

    private fun trackSearchPrompt(searchUrl: String) {
        val uri = Uri.parse(searchUrl)
        val categoryId = AppFormatUtils.defaultIfNull(
            uri.getQueryParameter("categoryId"),
            CategoryRepository.getDefaultCategoryId()
        )
        val locationId = AppFormatUtils.defaultIfNull(
            uri.getQueryParameter("locationId"),
            LocationRepository2.getCurrentLocationId()
        )

        analyticsBuilder
            .setSearchParams(categoryId, locationId, null, null, null, null, null, null)
            .setParam("save_search_prompt", if (savePromptChecked) "Yes" else "No")
            .trackPage("SaveSearch")
    }

    private fun trackSaveAttempt(savedSearch: SavedSearch, emailNotification: Boolean) {
        analyticsBuilder
            .setPageName("SaveSearch")
            .setFromUrl(searchUrl)
            .setParam("save_search_prompt", if (savePromptChecked) "Yes" else "No")
            .setLabel(describeAlerts(savedSearch))
            .trackEvent("SaveSearchAttempt")

        // Only an email selection produces a follow-up event; an empty name means none is sent.
        val followupEvent = if (emailNotification) {
            "SaveSearchNotificationEmailSelected"
        } else {
            ""
        }

        if (followupEvent.length > 0) {
            Thread.sleep(500)
            analyticsBuilder
                .setPageName("SaveSearch")
                .trackEvent(followupEvent)
        }
    }

    private fun trackSaveSuccess(savedSearch: SavedSearch) {
        analyticsBuilder
            .setPageName("SaveSearch")
            .withSearchParams(SearchParametersFactory.getInstance().createSearchParameters(searchUrl!!, SearchOrigin.SAVED_SEARCH))
            .setFromUrl(searchUrl)
            .setLabel(describeAlerts(savedSearch))
            .setParam("save_search_prompt", if (savePromptChecked) "Yes" else "No")
            .trackEvent("SaveSearchSuccess")
    }

    /**
     * Precondition: start has confirmed that the id exists, so the non-null assertion holds.
     */
    private fun loadExistingSearch() {
        val adPerfProvider = AppConfig.getInstance().getAdPerfProvider()
        val savedSearch = savedSearchRepository.findById(savedSearchId)!!

        // The stored search's URL replaces the passed-in one before the frequency arrays are
        // fetched for it.
        savedSearch.getSearchUrl()?.let { searchUrl = it }
        frequencyNames = adPerfProvider.getFrequencyNames(searchUrl, context)
        frequencyLengths = adPerfProvider.getFrequencyLengths(searchUrl, context)

        val emailDestination = savedSearch.destinations.firstOrNull { it.destinationType == SavedSearchAlertType.DestinationType.EMAIL }
        // A missing destination of a channel counts as switched off.
        emailEnabled = emailDestination?.statusType == SavedSearchAlertType.StatusType.ACTIVE

        val pushDestination = savedSearch.destinations.firstOrNull { it.destinationType == SavedSearchAlertType.DestinationType.PUSH_NOTIFICATION }
        pushEnabled = pushDestination?.statusType == SavedSearchAlertType.StatusType.ACTIVE

        val activeDestination = savedSearch.destinations.firstOrNull { it.statusType == SavedSearchAlertType.StatusType.ACTIVE }
        // The first active destination supplies the frequency. When none is active, the frequency
        // is null, the index becomes -1, and the label uses the unknown-frequency text.
        alertFrequency = activeDestination?.frequency
        selectedFrequencyIndex = frequencyLengths.indexOf(alertFrequency)

        val title = savedSearch.title
        val description = describeSearchUrl(savedSearch.getSearchUrl())
        val frequencyName = getFrequencyDisplayName(alertFrequency)

        uiStateSource.value = Feedback.SavedSearchEdit(
            updateSavedSearchTitle = title,
            description = description,
            emailNotification = emailEnabled,
            appNotification = pushEnabled,
            frequencyNames = frequencyNames,
            frequency = frequencyName,
            showDeleteButton = true
        )
    }

    private fun initNewSearch(savedInstanceState: Bundle?) {
        val adPerfProvider = AppConfig.getInstance().getAdPerfProvider()
        // A new search starts on the first frequency even though the emitted frequency value is
        // "0".
        selectedFrequencyIndex = 0
        frequencyNames = adPerfProvider.getFrequencyNames(searchUrl, context)
        frequencyLengths = adPerfProvider.getFrequencyLengths(searchUrl, context)

        // A name restored from saved state takes precedence over the title derived from the URL.
        val title = savedInstanceState?.getString("searchName") ?: getSearchTitle(searchUrl)

        uiStateSource.value = Feedback.SavedSearchEdit(
            updateSavedSearchTitle = title,
            description = title,
            emailNotification = true,
            appNotification = true,
            frequencyNames = frequencyNames,
            frequency = "0",
            showDeleteButton = false
        )
    }
}
