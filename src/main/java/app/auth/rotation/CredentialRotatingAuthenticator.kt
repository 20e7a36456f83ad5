package app.auth.rotation

import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.utils.AppSettings
import api.ecg.EcgApi
import auth.ApiCredential
import com.ebay.app.common.utils.AppInstance2
import org.koin.java.KoinJavaComponent
import logging.Logger
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/*
 * Authenticator that rotates the user credentials from a list of possible credentials. It only switches
 * the credentials of a request when the response carries a 'WWW-Authenticate' header.
 */
class CredentialRotatingAuthenticator(
    apiType: ApiConfig.ApiType,
    appSettings: AppSettings = AppSettings.getInstance()
) : Authenticator {

    private var index: Int = 0
    /**
     * Read once at construction, so later config changes are not seen. A missing CAPI or PAPI
     * config gives an empty list.
     */
    private val credentials: List<ApiCredential> =
        if (apiType == ApiConfig.ApiType.CAPI) {
            environment()?.capiConfig?.apiCredentials ?: emptyList()
        } else {
            environment()?.papiConfig?.apiCredentials ?: emptyList()
        }

    /**
     * Gets the current credential that is used, starting over when the index ran past the list
     */
    @Synchronized
    fun getCurrentCredential(): ApiCredential {
        // Wraps around: with three credentials, index 3 becomes 0. The negative check also covers
        // index overflowing past Int.MAX_VALUE. With an empty list, credentials[0] throws
        // IndexOutOfBoundsException.
        if (index < 0 || index >= credentials.size) {
            index = 0
        }
        return credentials[index]
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // No challenge was present in the response, so don't do anything
        val challenges: String? = response.header("WWW-Authenticate")
        // Returning null makes OkHttp stop retrying and hand the challenged response to the
        // caller.
        if (challenges.isNullOrEmpty()) {
            Logger.log(
                "CredentialRotatingAuthenticator",
                "Received authenticate call, but without WWW-Authenticate header, not rotating credentials"
            )
            return null
        }

        // Move on to the next credential and set it as the header
        val newCredential = synchronized(this) {
            index++
            getCurrentCredential()
        }
        Logger.log(
            "CredentialRotatingAuthenticator",
            String.format("Attempting new credentials %s : %s", newCredential.username, "****")
        )
        return response.request.newBuilder()
            .header("Authorization", Credentials.basic(newCredential.username, newCredential.password))
            .build()
    }

    companion object
}

// The endpoint of the environment the app is set to (its CAPI/PAPI credentials).
private fun environment() = KoinJavaComponent.get<EcgApi>(EcgApi::class.java).endpointFor(AppInstance2.getInstance())
