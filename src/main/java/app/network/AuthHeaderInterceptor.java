/*
 * Decorates every outgoing API request with device, locale, app version, A/B test and auth
 * headers, and reads server-set values back out of the response. For each call, intercept copies
 * the request and adds each header only when the caller has not set it. It then hands the request
 * to the call tracker, proceeds down the chain, and passes the response through the tracker, which
 * may return a replacement. The machine id and A/B test group from that response are then stored,
 * and a 401 status triggers a logout. Header values are fetched from app-wide settings, the auth
 * manager and shared preferences on every call.
 */
package app.network;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import logging.Logger;

import com.ebay.app.common.config.ApiConfig;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.core.networking.api.Endpoint;

import app.config4.AppConfig;
import app.logging2.AnalyticsLogger;
import app.abtest.AbTestManager;
import app.login.LoginManager;
import auth.AuthManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the default headers, including the auth headers, to every request and handles the response headers.
 */
class AuthHeaderInterceptor implements Interceptor {
    private static final String TAG = Logger.makeTag(AuthHeaderInterceptor.class);

    private final Endpoint endpoint;
    private final AppSettings deviceInfo;
    private final AppConfig settings;
    private final AuthManager authManager;
    private final ApiCallTracker callTracker;
    private final UserAuthProvider userAuthProvider;
    private final LoginManager sessionManager;

    /**
     * Wires in the app-wide singletons, plus a new call tracker and user auth provider for each
     * interceptor; ApiServiceFactory creates one interceptor per client it builds.
     */
    public AuthHeaderInterceptor() {
        this(
            AppSettings.getInstance().getEndpoint(),
            AppSettings.getInstance(),
            AppConfig.getInstance(),
            AuthManager.Companion.getInstance(),
            new ApiCallTracker(),
            new UserAuthProvider(),
            LoginManager.getInstance()
        );
    }

    /**
     * Checks the original request, not the builder, so a header the caller already set is never
     * overwritten. Non-ASCII characters are stripped before setting; for example, "Zürich" becomes
     * "Zrich". Any exception, including a null value reaching replaceAll, is logged and reported,
     * and the header is left out, so one bad value never fails the request.
     */
    private void addHeaderSafely(Request request, Request.Builder requestBuilder, String name, String value) {
        if(TextUtils.isEmpty(request.header(name))) {
            try {
                requestBuilder.header(name, value.replaceAll("[^\\p{ASCII}]",""));
            }catch(Exception e) {
                Logger.error(TAG, "Could not add header " + name, e);
                AnalyticsLogger.getInstance().logException(e);
            }
        }
    }

    private void addDefaultHeaders(Request request, Request.Builder requestBuilder) {
        addHeaderSafely(request, requestBuilder, "User-Agent", deviceInfo.getUserAgent());
        addHeaderSafely(request, requestBuilder, "Accept-Language", settings.getLocale());
        addHeaderSafely(request, requestBuilder, "X-ECG-UDID", deviceInfo.getUdid());
        addHeaderSafely(request, requestBuilder, "Connection", "keep-alive");
        addHeaderSafely(request, requestBuilder, "Proxy-Connection", "keep-alive");
        addHeaderSafely(request, requestBuilder, "Pragma", "no-cache");

        addHeaderSafely(request, requestBuilder, "X-ECG-Platform",
                "android");

        addHeaderSafely(request, requestBuilder, "X-ECG-App-Version",
                deviceInfo.getAppVersion());

        addHeaderSafely(request, requestBuilder, "X-ECG-AB-TEST-GROUP",
                AbTestManager.INSTANCE.getCombinedLabels());

        // The Authorization, user token and machine id headers are skipped when the value is null
        // or empty, so they are never sent blank.
        String authHeader = authManager.getAuthorizationHeader(ApiConfig.ApiType.PAPI);
        if(!TextUtils.isEmpty(authHeader)) {
            addHeaderSafely(request, requestBuilder, "Authorization", authHeader);
        }

        final String userToken = userAuthProvider.getUserAuthorization();
        if(!TextUtils.isEmpty(userToken)) {
            addHeaderSafely(request, requestBuilder, "X-ECG-Authorization-User", userToken);
        }

        if(!TextUtils.isEmpty(deviceInfo.getMachineId())) {
            addHeaderSafely(request, requestBuilder, "X-ECG-Original-MachineId", deviceInfo.getMachineId());
        }

        // The forced A/B options are sent only when the device settings allow overriding.
        if (deviceInfo.isAbTestOverrideAllowed()) {
            addAbTestHeaders(request, requestBuilder);
        }
    }

    private void addAbTestHeaders(Request request, Request.Builder requestBuilder) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AppInstance2.getInstance());

        // A missing preference key falls back to an empty string, which the emptiness check turns
        // into no header.
        String forcedOptionsHeader = sharedPref.getString("abTestForcedOptions", "");
        if (!TextUtils.isEmpty(forcedOptionsHeader)) {
            addHeaderSafely(request, requestBuilder, "X-ECG-ABT-ForcedOptions", forcedOptionsHeader);
        }

        String testGroupHeader = sharedPref.getString("abTestGroup", "");
        if (!TextUtils.isEmpty(testGroupHeader)) {
            addHeaderSafely(request, requestBuilder, "X-ECG-ABT-Group", testGroupHeader);
        }
    }

    /**
     * A null response or an absent or empty header leaves the stored test group unchanged.
     */
    private void storeAbTestGroup(final Response response) {
        if(response != null) {
            String abTestingGroup = response.header("X-ECG-AB-TEST-GROUP");

            if(!TextUtils.isEmpty(abTestingGroup)) {
                AbTestManager.INSTANCE.setTestGroup(abTestingGroup);
            }
        }
    }

    private void handleResponseHeaders(Response response) {
        storeMachineId(response);
        storeAbTestGroup(response);
    }

    /**
     * Saves the machine id the server assigns; a null response or a missing or empty header keeps
     * the current id.
     */
    protected void storeMachineId(Response response) {
        if (response != null) {
            String serverGivenMachineId = response.header("X-ECG-Set-MachineId");

            if (!TextUtils.isEmpty(serverGivenMachineId)) {
                deviceInfo.setMachineId(serverGivenMachineId);
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The elapsed milliseconds passed to the tracker cover header building and the whole
        // downstream call.
        long start = System.currentTimeMillis();
        Request.Builder requestBuilder = chain.request().newBuilder();
        addDefaultHeaders(chain.request(), requestBuilder);
        final Request request = requestBuilder.build();
        callTracker.onRequest(request);
        final Response response = chain.proceed(request);
        long delta = System.currentTimeMillis() - start;
        // The tracker may swap the response, so the value it returns, not the original, is
        // inspected and handed back.
        Response newResponse = callTracker.onResponse(response, delta);

        // Headers are stored before the 401 check, so a machine id or test group sent with a 401
        // response is still kept.
        handleResponseHeaders(newResponse);

        if(newResponse != null) {
            if (newResponse.code() == 401) {
                // This indicates that our auth token has expired or become invalid in some other ways.
                sessionManager.logout();
            }
        }
        return newResponse;
    }

    /**
     * Takes every collaborator explicitly; the public constructor supplies the app defaults.
     */
    AuthHeaderInterceptor(Endpoint endpoint,
                          AppSettings deviceInfo,
                          AppConfig settings,
                          AuthManager authManager,
                          ApiCallTracker callTracker,
                          UserAuthProvider userAuthProvider,
                          LoginManager sessionManager) {
        this.endpoint = endpoint;
        this.deviceInfo = deviceInfo;
        this.settings = settings;
        this.authManager = authManager;
        this.callTracker = callTracker;
        this.userAuthProvider = userAuthProvider;
        this.sessionManager = sessionManager;
    }
}
