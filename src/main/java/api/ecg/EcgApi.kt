/*
 * Holds the app-wide API setup. initialize runs a builder block on an ApiContextBuilder, creates
 * the single EcgApi instance from the endpoints map the block filled, and keeps the builder as
 * apiContext. It must run before instance or apiContext is touched, because both are lateinit.
 * Later lookups choose an endpoint by the server key saved in EnvironmentPrefs and derive Basic or
 * token authorization strings from stored credentials. EnvironmentContext and EndpointConfig carry
 * per-environment settings from which an Endpoint is lazily built.
 */
package api.ecg

import android.content.Context
import android.util.Log
import app.capi.CapiConfig
import app.prefs.AppInfoPrefs
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import app.prefs2.PreferenceStore
import auth.ApiCredential
import auth.Authenticator2
import okhttp3.Credentials
import papi.PapiConfig

class EcgApi private constructor(private val endpoints: Map<String, Endpoint>)
{
	lateinit var apiContext: ApiContextBuilder

	/**
	 * Only the username is logged; the credential pair is encoded by OkHttp as a Basic
	 * authorization value.
	 */
	fun basicCredentials(authenticator: Authenticator2): String
	{
		val username = authenticator.credential.username
		val password = authenticator.credential.password
		Log.d(TAG, "basic credentials: username '$username'")
		return Credentials.basic(username, password)
	}

	/**
	 * Unknown server keys fall back to the builder's defaultEndpoint, so the result is null only
	 * when that is unset as well.
	 */
	fun endpointFor(context: Context, environmentPreferences: EnvironmentPrefs = EnvironmentPrefs(context)): Endpoint?
	{
		val environmentName = environmentPreferences.serverKey
		val endpoint = endpoints[environmentName]
		return if (endpoint == null) apiContext.defaultEndpoint else endpoint
	}

	/**
	 * Returns null when no endpoint resolves, when the stored user id or token is empty, or when
	 * the endpoint's method isn't TokenAuth. Example: id 42 and token abc produce id="42",
	 * token="abc".
	 */
	fun authorizationHeader(context: Context, loginPreferences: UserPrefs = UserPrefs(context), environmentPreferences: EnvironmentPrefs = EnvironmentPrefs(context)): String?
	{
		val userId: CharSequence = loginPreferences.userId
		val cookie: CharSequence = loginPreferences.userToken

		val endpoint = endpointFor(context, environmentPreferences)
		if (endpoint != null)
		{
			var authMethod: Endpoint.AuthMethod? = endpoint.userAuthenticationMethod
			if (userId.isEmpty() || cookie.isEmpty())
			{
				authMethod = null
			}

			if (authMethod != null)
			{
				if (authMethod === Endpoint.AuthMethod.TokenAuth)
				{
					return String.format("id=\"%s\", token=\"%s\"", userId, cookie)
				} else
					Log.d(TAG, "Unsupported AuthMethod for Authentication Header")
			}
		}
		return null
	}

	class ApiContextBuilder(val context: Context)
	{
		var defaultEndpoint: Endpoint? = null
			private set

		var authMethod: Endpoint.AuthMethod.TokenAuth = Endpoint.AuthMethod.TokenAuth
			private set
		var environmentName: String = ""
		val endpoints = mutableMapOf<String, Endpoint>()
		/**
		 * Begins with a single placeholder entry. replaceCredentials clears the list and fills it
		 * with one ApiCredential per pair, in argument order.
		 */
		val credentials = mutableListOf(ApiCredential("bogus", "bogus"))

		fun replaceCredentials(vararg credentials: Pair<String, String>)
		{
			this.credentials.clear()
			this.credentials.plusAssign(credentials.map { (k, v) -> ApiCredential(k, v) })
		}
	}

	/**
	 * initializer is the configuration block meant for an EndpointConfig. whiteListedDomains is a
	 * comma-separated host list copied into each Endpoint built from a config.
	 */
	class EnvironmentContext(val context: Context, val apiContext: ApiContextBuilder, val initializer: EndpointConfig.() -> Unit)
	{
		var baseUrl: String = ""
		var whiteListedDomains =
			"img.auction.example,dev-res.media.example,res.media.example,market.example,mk.example"
	}

	class EndpointConfig(private val context: Context, val environmentContext: EnvironmentContext)
	{
		lateinit var name: String

		var port: Int? = 443
		var scheme = "https"
		var googleProjectId: String = ""
		var capiConfig: CapiConfig? = null
		var papiConfig: PapiConfig? = null

		var apiHost: String = ""
		var deepLinkUrlRegexp: String = ""
		/**
		 * A separate list copied when this config is constructed, so later replaceCredentials
		 * calls on the builder don't change it.
		 */
		val credentials = environmentContext.apiContext.credentials.toMutableList()

		/**
		 * Built on first access from the values set at that moment. Later changes to
		 * googleProjectId, deepLinkUrlRegexp, capiConfig or papiConfig are not reflected.
		 */
		val endpoint by lazy { createEndpoint(this) }

		private fun createEndpoint(builder: EndpointConfig): Endpoint
		{
			val installationPreferences = AppInfoPrefs(builder.context)
			return Endpoint(installationPreferences = installationPreferences, userAuthenticationMethod = builder.environmentContext.apiContext.authMethod, googleProjectId = builder.googleProjectId, deepLinkUrLRegexp = builder.deepLinkUrlRegexp, whiteListedImageUrl = builder.environmentContext.whiteListedDomains, capiConfig = builder.capiConfig, papiConfig = builder.papiConfig)
		}
	}

	companion object
	{
		lateinit var instance: EcgApi
			private set

		@JvmStatic
		fun initialize(context: Context, block: ApiContextBuilder.() -> Unit)
		{

			val apiContextBuilder = ApiContextBuilder(context)
			apiContextBuilder.apply(block)
			instance = EcgApi(apiContextBuilder.endpoints)
			instance.apiContext = apiContextBuilder

			// When the current environment's endpoint has a non-blank whitelist string, it is
			// persisted in PreferenceStore under a fixed key.
			instance.endpointFor(context)?.let {
				val key = "GumtreeWhiteListUrlKey"
				it.whiteListedImageUrl.takeUnless { it.isNullOrBlank() }?.let {
					PreferenceStore().putString(context, key, it)
				}
			}
		}

		private const val TAG = "EcgApi"
	}
}
