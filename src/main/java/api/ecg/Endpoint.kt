/*
 * Immutable per-environment settings. AuthMethod is sealed with only TokenAuth, which
 * authorizationHeader compares by identity.
 */
package api.ecg

import app.capi.CapiConfig
import app.prefs.AppInfoPrefs
import papi.PapiConfig

data class Endpoint(
		private val installationPreferences: AppInfoPrefs,
		val userAuthenticationMethod: AuthMethod,
		private val googleProjectId: String,
		private val deepLinkUrLRegexp: String,
		val whiteListedImageUrl: String,
		val capiConfig: CapiConfig?,
		val papiConfig: PapiConfig?)
{
	sealed class AuthMethod
	{
		object TokenAuth : AuthMethod()
	}
}
