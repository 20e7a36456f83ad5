/*
 * Sends screen views and custom events to Firebase Analytics. Each one is built in a fresh
 * EventParamsBuilder and logged only while the remote-config flag read in initialize is on. Every
 * event first fills its own keys, then the shared page params (page type, orientation, user id),
 * then the builder's dimensions. Screen views also add campaign data from the deep-link holder,
 * then clear the holder so that data goes out once. After either kind, a second product event
 * follows when the builder carries a non-blank event action and a non-empty product bundle. In
 * debug builds each fill writes into one shared StringBuilder and prints it to Logcat at the end.
 */
package analytics3

import android.app.Application
import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.deeplink2.DeepLinkDataHolder
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigOverrides
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsProvider
import com.velderex.config.R
import events.EventParamsBuilder
import com.google.firebase.analytics.analytics

/**
Tracks page views and events with Firebase Analytics.
*/
class AnalyticsTracker(
	private val context: Context,
	private val loginPreferences: UserPrefs,
	private val firebaseConfig: RemoteConfigOverrides,
	private val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics,
	private val deepLinkDataHolder: DeepLinkDataHolder = DeepLinkDataHolder.instance
) : AnalyticsProvider {

	/**
	 * Set from isDebugBuild in initialize; together with analyticsEnabled it gates every write to
	 * debugLog and every Logcat flush.
	 */
	private var debugMode: Boolean = false
	/**
	 * Starts as true, so events are logged even if tracking happens before initialize; initialize
	 * then replaces it with the remote-config value.
	 */
	private var analyticsEnabled = true

	/**
	 * One buffer reused by every call: logEventDebug or logPageViewDebug clears it at the start of
	 * a fill, and flushDebugLog prints it at the end.
	 */
	private val debugLog = StringBuilder("")

	/**
	 * Must run before tracking for the remote "firebaseAnalyticsEnabled" flag to take effect; the
	 * remote default is true.
	 */
	override fun initialize(application: Application, isDebugBuild: Boolean, isTestMode: Boolean) {
		debugMode = isDebugBuild
		analyticsEnabled = firebaseConfig.getBooleanValue(context, "firebaseAnalyticsEnabled", true)
	}

	override fun trackPageView(analyticsData: AnalyticsBuilder) {
		logFirebaseEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
			fillScreenViewParams(analyticsData, it)
		}
		logProductEvents(analyticsData)
	}

	/**
	 * Adds the page type and device orientation, and sets the logged in user's hashed id
	 * as the analytics user id.
	 */
	private fun addPageParams(firebaseParamsBuilder: EventParamsBuilder, pageName: String?): EventParamsBuilder {
		putParam(firebaseParamsBuilder, PAGE_TYPE, pageName)
		// Any orientation other than landscape, including undefined, is reported as "P".
		putParam(firebaseParamsBuilder, DEVICE_ORIENTATION, if (context.resources.configuration.orientation == ORIENTATION_LANDSCAPE) "L" else "P")

		val userId: String? = loginPreferences.loggedInHashedUserId
		// Runs on every screen view, event and product event, so a null hashed id (no logged-in
		// user) passes null to setUserId.
		firebaseAnalytics.setUserId(userId)

		return firebaseParamsBuilder
	}

	/**
	 * Returns the builder unchanged when the holder has no current data or rejects the page; the
	 * data then stays in the holder for a later screen view.
	 */
	private fun addCampaignParams(firebaseData: EventParamsBuilder, pageName: String?): EventParamsBuilder {
		val deepLinkData = deepLinkDataHolder.getCurrentData()
			?.takeIf {
				deepLinkDataHolder.isPageValidForGa(pageName) // campaign params are only sent for pages the holder accepts
			}
			?: return firebaseData

		deepLinkData.campaignUrl?.also {
			val url = it.toString()
			appendDebugLine("campaign url: $url")

			//The deep link (uri) string including campaign URL parameters
			putParam(firebaseData, VIRTUAL_HOST, url)
		}

		// The "(NULL)" placeholder makes getVisitSource skip the referrer and fall back to the
		// campaign's utm_source.
		val referrer = deepLinkData.appIndexingReferrer?.toString() ?: "(NULL)"
		val campaignUrl = deepLinkData.campaignUrl

		putParam(firebaseData, VISIT_SOURCE_DOMAIN, getVisitSource(campaignUrl, referrer))
		val visitCampaignParameters = buildCampaignParams(campaignUrl)
		putParam(firebaseData, VISIT_CAMPAIGN_PARAMETERS, visitCampaignParameters)

		// Clearing after use keeps later screen views from repeating the same campaign
		// attribution.
		deepLinkDataHolder.clearCurrentData()
		return firebaseData
	}

	/**
	 * Keeps only query pairs whose key starts with "utm_" or "gclid" and whose value is non-blank.
	 * For example, "utm_source=news&foo=1&gclid=&utm_medium=email" gives
	 * "utm_source=news&utm_medium=email". Only the text between the first and second "=" counts as
	 * the value.
	 */
	private fun buildCampaignParams(campaignUri: Uri?): String {
		val query = campaignUri?.query
		if (query.isNullOrBlank()) {
			return "(NULL)"
		}

		val referrer = StringBuilder("")
		val params = query.split("&")
			.filter { p -> p.startsWith("utm_") || p.startsWith("gclid") }
		for (param in params) {
			val paramPair = param.split("=")
			if (paramPair.size > 1 && paramPair[1].isNotBlank()) {
				referrer.append("${paramPair[0]}=${paramPair[1]}&")
			}
		}
		val campaignParams = referrer.trimEnd('&').toString()

		// A missing or blank query, or no surviving pair, yields the "(NULL)" placeholder rather
		// than an empty string.
		return campaignParams.ifBlank { "(NULL)" }
	}

	/**
	 * A usable referrer always wins over utm_source. For example, referrer "(NULL)" with query
	 * "utm_source=mail&x=1" returns "mail", and with no campaign URL it returns "(NULL)".
	 */
	private fun getVisitSource(campaignUri: Uri?, referrer: String?): String {
		val utmSource = campaignUri?.query
			?.split("&")
			?.firstOrNull { it.startsWith("utm_source") }
			?.split("=")

		// A referrer pointing back into the app is not a visit source
		if (referrer != null && referrer.isNotBlank() && referrer != "(NULL)") {
			return if (referrer.startsWith(context.getString(R.string.app_package))) "(NULL)" else referrer
		}

		// Without a referrer, fall back to the campaign's utm_source
		return utmSource
			?.takeIf { it.size > 1 && it[1].isNotBlank() }
			?.get(1)
			?: "(NULL)"
	}

	override fun trackEvent(analyticsData: AnalyticsBuilder) {
		// Events without a name are logged under "EVENT"; the action may stay null.
		val eventName = analyticsData.getEventName() ?: "EVENT";
		val action = analyticsData.getAction()

		logFirebaseEvent(eventName) {
			fillEventParams(eventName, action, analyticsData, it)
		}
		logProductEvents(analyticsData)
	}

	/**
	 * Logs a second event named after eventAction, carrying the builder's product bundle; returns
	 * silently when either is blank or empty.
	 */
	private fun logProductEvents(analyticsData: AnalyticsBuilder){
		val event = analyticsData.eventAction
			?.takeIf { it.isNotBlank() }
			?: return
		val bundle = analyticsData.eventBuilder.bundle
			.takeIf { !it.isEmpty }
			?: return
		logFirebaseEvent(event) {
			fillProductParams(event, analyticsData, bundle, it)
		}
	}

	/**
	 * Null and blank values are dropped, so the key is left out instead of sent empty; keys
	 * written directly with putString bypass this rule.
	 */
	private fun putParam(builder: EventParamsBuilder, key: String, value: String?){
		if (value?.isNotBlank() == true){
			builder.putString(key, value)
			appendDebugLine("   $key: $value")
		}
	}

	private fun putDimensions(builder: EventParamsBuilder, dimensions: HashMap<String, String>): EventParamsBuilder {
		for ((key, value) in dimensions){
			putParam(builder, key, value)
		}
		return builder
	}

	/**
	 * Order matters: logPageViewDebug resets the debug buffer first, and campaign params come
	 * last, so they are logged after the dimensions. screen_name is sent even when blank.
	 */
	private fun fillScreenViewParams(analyticsData: AnalyticsBuilder, builder: EventParamsBuilder) {
		val pageName: String = analyticsData.getPageNameValue()

		logPageViewDebug(pageName)

		builder.putString(SCREEN_NAME, pageName)
		putParam(builder, EVENT_GROUP, analyticsData.getTestGroup())

		addPageParams(builder, pageName)
		putDimensions(builder, analyticsData.getParams())

		addCampaignParams(builder, pageName)

		flushDebugLog()
	}

	private fun fillEventParams(
		eventName: String,
		action: String?,
		analyticsData: AnalyticsBuilder,
		builder: EventParamsBuilder
	) {
		logEventDebug(eventName, action, analyticsData)

		if (action != null) {
			builder.putString(EVENT_ACTION, action);
		}
		// Category is always the raw page name, while page_type below prefers the page name value
		// and falls back to the page name only when that is blank.
		builder.putString(EVENT_CATEGORY, analyticsData.getPageName())
		// A missing label is sent as an empty string, so event_label is always present.
		builder.putString(EVENT_LABEL, analyticsData.getLabel() ?: "")
		putParam(builder, EVENT_GROUP, analyticsData.getTestGroup())

		addPageParams(builder, analyticsData.getPageNameValue().takeIf { it.isNotBlank() } ?: analyticsData.getPageName())
		putDimensions(builder, analyticsData.getParams())

		flushDebugLog()
	}

	private fun fillProductParams(event: String,
								  analyticsData: AnalyticsBuilder,
								  bundle: Bundle,
								  builder: EventParamsBuilder) {
		logEventDebug(event, null, analyticsData)

		// Product keys are copied in first; page params and dimensions are then added on top of
		// them.
		builder.bundle.putAll(bundle)
		appendDebugLine("   product: $bundle")

		addPageParams(builder, analyticsData.getPageNameValue().takeIf { it.isNotBlank() } ?: analyticsData.getPageName())
		putDimensions(builder, analyticsData.getParams())

		flushDebugLog()
	}

	/**
	 * When analytics is disabled, func never runs, so its side effects (setUserId, clearing
	 * deep-link data, debug logging) are skipped as well.
	 */
	private fun logFirebaseEvent(name: String, func: (EventParamsBuilder) -> Unit){
		if (analyticsEnabled){
			firebaseAnalytics.logEvent(name,  EventParamsBuilder().also(func).bundle)
		}
	}

	/**
	 * Starts a new debug entry by clearing whatever the previous event left in the buffer.
	 */
	private fun logEventDebug(eventName: String, action: String?, analyticsData: AnalyticsBuilder) {
		clearDebugLog()
		appendDebugLine(".\n   event - name '$eventName'")

		if (action != null) {
			appendDebugLine("   event_action '$action'")
		}
		appendDebugLine("   event_category: '${analyticsData.getPageName()}'")
		analyticsData.getLabel()?.takeIf { it.isNotBlank() }?.also {
			appendDebugLine("   event_label: '$it'")
		}
	}

	private fun logPageViewDebug(pageName: String) {
		clearDebugLog()
		appendDebugLine(".\n   pageView - page: '$pageName'")
	}

	/**
	 * Does nothing unless the build is a debug build and analytics is enabled, so release builds
	 * never fill the buffer.
	 */
	private fun appendDebugLine(line: String) {
		if (debugMode && analyticsEnabled) {
			debugLog.append(line).append("\n")
		}
	}

	private fun clearDebugLog() {
		if (debugMode && analyticsEnabled) {
			debugLog.clear()
		}
	}

	private fun flushDebugLog() {
		if (debugMode && analyticsEnabled) {
			Log.d(AnalyticsTracker::class.java.simpleName, this.debugLog.toString())
		}
	}

	/**
	 * Parameter keys written into the Firebase event bundles.
	 */
	companion object {
		private const val SCREEN_NAME = "screen_name";
		private const val VISIT_SOURCE_DOMAIN = "visit_source_domain"
		private const val VISIT_CAMPAIGN_PARAMETERS = "visit_campaign_parameters"
		private const val VIRTUAL_HOST = "virtual_url"
		private const val EVENT_GROUP = "event_group"
		private const val EVENT_ACTION = "event_action"
		private const val EVENT_CATEGORY = "event_category"
		private const val EVENT_LABEL = "event_label"
		private const val PAGE_TYPE = "page_type"
		private const val DEVICE_ORIENTATION = "device_orientation"
	}
}
