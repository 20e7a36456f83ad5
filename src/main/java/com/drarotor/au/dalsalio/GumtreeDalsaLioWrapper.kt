/*
 * Attaches a device-profiling session id header to outgoing requests through an OkHttp
 * interceptor. startProfiling initializes the SDK once and requests a run. The result callback
 * stores the id in sessionId and publishes it on a BehaviorSubject. For matching requests, the
 * interceptor takes the stored id and requests the next run, so calls share sessionId,
 * profilingStarted and the cached interceptor.
 */
package com.drarotor.au.dalsalio

import android.content.Context
import android.util.Log
import com.lexisnexisrisk.dalsalio.TMXProfilingHandle
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides

/**
 * Adds a DalsaLio session id header to selected write and login requests; each id is sent
 * once, then a new profiling run starts.
 */
class GumtreeDalsaLioWrapper(
    private var trustDefender: DalsaLioProfiler = DalsaLioProfiler(),
    private val firebaseConfigWrapper: RemoteConfigOverrides = RemoteConfigFetcher.getInstance().getOverrides()
) {
    companion object {
        val instance: GumtreeDalsaLioWrapper by lazy { GumtreeDalsaLioWrapper() }

        private const val TMX_SESSION_ID_HEADER = "X-DALSALIO-SESSION-ID"

        /**
         * The enabled flag is re-read on every intercept, reset and start, so turning it off stops
         * both headers and new runs.
         */
        private const val REMOTE_CONFIG_ENABLED = "bDalsaLioEnabled"
        private const val REMOTE_CONFIG_ORG_ID = "sDalsaLioOrgId"

        private const val TAG = "DalsalioReqHeader"
    }

    /**
     * This is null until the first result arrives and again after each consume, so a matching
     * request sent in that gap goes out without the header.
     */
    private var sessionId: String? = null
    /**
     * This is only ever set to true, so initialize runs at most once per wrapper, and later resets
     * call profile directly.
     */
    private var profilingStarted = false
    private var interceptor: Interceptor? = null

    private val orgId = "YOUR_TMX_ORG_ID"
    private val fingerprintServer = "tm.marketplace.example"

    private val sessionIdSubject = BehaviorSubject.create<String>()

    private val resultHandler = { result: TMXProfilingHandle.Result -> onProfilingResult(result) }

    private fun onProfilingResult(result: TMXProfilingHandle.Result) {
        sessionId = result.sessionID
        sessionIdSubject.onNext(result.sessionID)
    }

    private fun intercept(context: Context, chain: Interceptor.Chain): Response {
        return if (firebaseConfigWrapper.getBooleanValue(context, REMOTE_CONFIG_ENABLED)) {
            val request = chain.request()
            val requestBuilder = request.newBuilder()

            if (request.needsSessionId()) {
                Log.d(TAG, "${request.url} needs TMX session id")
                // Consuming still requests a fresh profiling run even when no id is held yet.
                val sessionId = consumeSessionId(context)
                sessionId?.let {
                    Log.d(TAG, "sessionId: $it")
                    requestBuilder.addHeader(TMX_SESSION_ID_HEADER, it)
                }
            }

            chain.proceed(requestBuilder.build())
        } else {
            chain.proceed(chain.request())
        }
    }

    private fun resetSession(context: Context) {
        // The id is cleared before the new run so it is not reused. If the flag is off, the id
        // stays null and no run is requested.
        sessionId = null
        if (firebaseConfigWrapper.getBooleanValue(context, REMOTE_CONFIG_ENABLED)) {
            if (profilingStarted) {
                trustDefender.profile(resultHandler)
            } else {
                // On the first call, startProfiling sets profilingStarted, initializes, and calls
                // back into resetSession, which then takes the profile branch.
                startProfiling(context)
            }
        }
    }

    private fun consumeSessionId(context: Context): String? {
        // also returns the value read before resetSession clears the field.
        return sessionId.also { resetSession(context) }
    }

    /**
     * The match is unanchored: PUT /v1/users/42/ads/7 matches, and .+ can span slashes.
     */
    private fun Request.isAdUpdateRequest(): Boolean =
        "/users/.+/ads/.+".toRegex().containsMatchIn(this.url.encodedPath) &&
                this.method.equals("put", ignoreCase = true)

    private fun Request.isAdPostRequest(): Boolean =
        "/users/.+/ads".toRegex().containsMatchIn(this.url.encodedPath) &&
                this.method.equals("post", ignoreCase = true)

    /**
     * This matches any POST whose path contains /users, so login posts also match here.
     */
    private fun Request.isUserCreateRequest(): Boolean =
        this.url.encodedPath.contains("/users") && this.method.equals("post", ignoreCase = true)

    private fun Request.isMessageRequest(): Boolean =
        this.url.encodedPath.contains("message/conversation") &&
                this.method.equals("post", ignoreCase = true)

    private fun Request.isLoginRequest(): Boolean =
        this.url.encodedPath.contains("/users/login") &&
                this.method.equals("post", ignoreCase = true)

    private fun Request.isAdPutRequest(): Boolean =
        this.url.encodedPath.contains("/ads") && this.method.equals("put", ignoreCase = true)

    private fun Request.isAdOrValuesPost(): Boolean =
        (this.url.encodedPath.contains("/ads") || this.url.encodedPath.contains("/values")) &&
                this.method.equals("post", ignoreCase = true)

    private fun Request.isRegisterRequest(): Boolean =
        this.url.encodedPath.contains("users/actions/register") &&
                this.method.equals("post", ignoreCase = true)

    /**
     * A null request never gets the id. Any single true check is enough, and the checks overlap.
     */
    private fun Request?.needsSessionId(): Boolean =
        this != null && (isAdPostRequest() || isAdOrValuesPost() || isAdUpdateRequest() || isAdPutRequest() ||
                isLoginRequest() || isUserCreateRequest() || isRegisterRequest() || isMessageRequest())

    /**
     * Builds a new interceptor on each call without caching it. The captured context is used for
     * every remote config lookup the interceptor makes.
     */
    fun createInterceptor(context: Context): Interceptor {
        return Interceptor { chain -> intercept(context, chain) }
    }

    fun getInterceptor(context: Context): Interceptor {
        // Once an interceptor is cached, later calls return it and ignore their context argument.
        return interceptor ?: createInterceptor(context).also {
            interceptor = it
        }
    }

    /**
     * Always builds and caches a new interceptor, even when the flag is off or profiling has
     * already started. orgId is passed as the default to the org id lookup.
     */
    fun startProfiling(context: Context): Any {
        if (firebaseConfigWrapper.getBooleanValue(context, REMOTE_CONFIG_ENABLED) && !profilingStarted) {
            profilingStarted = true
            trustDefender.initialize(
                context,
                firebaseConfigWrapper.getStringValue(context, REMOTE_CONFIG_ORG_ID, orgId),
                fingerprintServer
            )
            resetSession(context)
        }
        return createInterceptor(context).also {
            interceptor = it
        }
    }

    /** Every new session id, for Rx callers. */
    fun observeSessionId(): io.reactivex.Observable<String> = sessionIdSubject.hide()

    /**
     * Emits the currently held id, if any, and then every subject emission. A subject error closes
     * the flow with that cause, and cancelling collection disposes the Rx subscription.
     */
    fun sessionIdFlow(): Flow<String> = callbackFlow {
        sessionId?.let { trySend(it) }

        val subscription = sessionIdSubject.hide().subscribe(
            { s: String -> trySend(s) },
            { cause: Throwable -> close(cause) }
        )

        awaitClose {
            subscription.dispose()
        }
    }
}
