/*
 * Runs Facebook sign-in through the Facebook SDK and reports the outcome to the
 * SocialLoginCallback inherited from SocialLoginHandler. startLogin initializes the SDK, registers
 * a LoginCallback, hides the login view, and requests either the configured permissions or, after
 * a login that ended in onEmailNotGranted, only the email permission on a restored token. On
 * success LoginCallback either fetches the email through a Graph me request and passes it to
 * onEmailProvided, or resets state and shows an error. A shared-preferences flag carries the
 * ask-for-email state between attempts. The static sdk and tokenStore fields route the SDK and
 * current-token calls through replaceable objects.
 */
package com.ebay.app.userAccount.login.socialLogin;

import static com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider.FACEBOOK;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppInstance2;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import app.config4.AppConfig;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import logging.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin extends SocialLoginHandler {

    /**
     * Wraps the static FacebookSdk calls behind an interface so they can be replaced;
     * DefaultSdkWrapper forwards them to the SDK.
     */
    protected interface SdkWrapper {
        boolean handlesRequestCode(int requestCode);

        void initialize();

        boolean isInitialized();
    }

    /**
     * Abstracts the SDK's current access token; a null stored token is read by the checks below as
     * no Facebook session.
     */
    protected interface TokenStore {
        Parcelable getStoredToken();

        void storeToken(AccessToken token);
    }

    /**
     * Static and protected, so every instance shares them and they can be reassigned; each call
     * site reads them when it runs.
     */
    protected static SdkWrapper sdk = new DefaultSdkWrapper();
    protected static TokenStore tokenStore = new SharedTokenStore();

    private static final String logTag = Logger.tagFor(FacebookLogin.class);
    private final SocialLoginConfig featureFlags;
    private final Context context;
    /**
     * Null when built by the default constructor; ensureLoginManager fills it lazily, and only
     * logOut uses it, while login calls LoginManager.getInstance() directly.
     */
    private LoginManager loginManager;
    private LoginCallback loginCallback;
    private CallbackManager callbackManager;
    /**
     * The provider's login view: hidden during the SDK flow and shown again on success, cancel,
     * error or reset. It is null before startLogin, and both hideView and showView check for that.
     */
    private View loginView;

    /**
     * Uses the app instance and the social-login config; the null LoginManager is fetched on first
     * logOut.
     */
    public FacebookLogin() {
        this(AppInstance2.getInstance(), AppConfig.getInstance2().getSocialLoginConfig(), null);
    }

    public FacebookLogin(Context appContext, SocialLoginConfig flags, LoginManager facebookLoginManager) {
        this.context = appContext;
        this.featureFlags = flags;
        this.loginManager = facebookLoginManager;
    }

    private void hideView() {
        if (loginView != null) {
            loginView.setVisibility(View.GONE);
        }
    }
    private void ensureLoginManager() {
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
        }
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return sdk.handlesRequestCode(requestCode);
    }

    /*
    Persists the access token so that it can be restored when asking for the email permission.
     */
    private void saveAccessToken(AccessToken accessToken) {
        // Written just before onEmailNotGranted, so the next startLogin can restore this token
        // before asking again for the email permission; apply writes asynchronously.
        context.getSharedPreferences("mPreviousAccessToken", Context.MODE_PRIVATE).edit()
                .putString("token", accessToken.getToken())
                .putString("applicationId", accessToken.getApplicationId())
                .putString("userId", accessToken.getUserId())
                .putStringSet("permissions", accessToken.getPermissions())
                .putStringSet("declinedPermissions", accessToken.getDeclinedPermissions())
                .putStringSet("expiredPermissions", accessToken.getExpiredPermissions())
                .putLong("expirationTime", accessToken.getExpires().getTime())
                .putLong("lastRefresh", accessToken.getLastRefresh().getTime())
                .apply();
    }

    private void showView() {
        if (loginView != null) {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    /*
    Restores AccessToken info from previous Access Token
     */
    private AccessToken loadSavedAccessToken() {
        // Rebuilds the token from the keys saveAccessToken wrote; the stored expiration time is
        // used for both the expiry and the last Date argument.
        SharedPreferences preferences = context.getSharedPreferences("mPreviousAccessToken", Context.MODE_PRIVATE);
        return new AccessToken(
                preferences.getString("token", ""),
                preferences.getString("applicationId", ""),
                preferences.getString("userId", ""),
                preferences.getStringSet("permissions", new HashSet<String>()),
                preferences.getStringSet("declinedPermissions", new HashSet<String>()),
                preferences.getStringSet("expiredPermissions", new HashSet<String>()),
                AccessTokenSource.CLIENT_TOKEN,
                new Date(preferences.getLong("expirationTime", 0)),
                new Date(preferences.getLong("lastRefresh", 0)),
                new Date(preferences.getLong("expirationTime", 0))
        );
    }

    private List<String> getRequestedPermissions() {
        // Splits the configured list on commas and trims the whitespace around them; for example
        // "public_profile, email" gives ["public_profile", "email"], as a fixed-size list.
        return Arrays.asList(AppConfig.getInstance2().getFacebookPermissions().split("\\s*,\\s*"));
    }

    /**
     * True after onEmailNotGranted sets the flag and until onLoginSucceeded clears it; when the
     * flag is absent it reads as false, which means a first attempt.
     */
    protected boolean shouldAskForEmail() {
        return context.getSharedPreferences(
                FacebookLogin.class.getName(), Context.MODE_PRIVATE
        ).getBoolean("ASK_FOR_EMAIL_NEW_PERMISSIONS", false);
    }

    public boolean isEnabled() {
        return this.featureFlags.isFacebookEnabled();
    }

    /**
     * A current Facebook token with no logged-in app user counts as a session that failed to open;
     * in that case this logs out of Facebook and shows the view again before returning true.
     */
    protected boolean isSessionIncomplete(app.login.LoginManager appLoginManager) {
        boolean sessionCouldNotBeOpened = tokenStore.getStoredToken() != null && !appLoginManager.isLoggedIn();

        // A stored token without a logged-in user means the session could not be opened,
        // so reset to the login state.
        if (sessionCouldNotBeOpened) {
            resetLoginState();
        }

        return sessionCouldNotBeOpened;
    }

    @Override
    protected boolean isLoginAvailable() {
        // The SDK is initialized before the token is read; login counts as available only when
        // Facebook is enabled and a current token already exists.
        if (isEnabled()) {
            if (!sdk.isInitialized()) {
                sdk.initialize();
            }

            if (tokenStore.getStoredToken() != null) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {} // no-op

    @Override
    public boolean handleActivityResult(int requestCode) {
        // Claims any request code that the Facebook SDK recognizes, asked through the replaceable
        // sdk wrapper.
        return isFacebookRequestCode(requestCode);
    }

    @Override
    public void startLogin(Fragment fragment, View rootView) {
        loginView = rootView;

        // Each enabled start creates a new CallbackManager and LoginCallback and registers them
        // with the SDK's LoginManager.
        if (isEnabled()) {
            sdk.initialize();

            callbackManager = CallbackManager.Factory.create();
            loginCallback = new LoginCallback();

            LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        }

        // While performing the login, hide the view. Do not delete the view.
        hideView();

        // The ask-for-email flag picks the branch: false means a normal login with the configured
        // permissions, and true means a retry that asks only for email.
        boolean firstLoginAttempt = !shouldAskForEmail();

        AppEventsLogger logger = AppEventsLogger.newLogger(this.callback.getActivity2());
        Bundle parameters = new Bundle();
        // Logged as 1 for a first attempt and 0 for the email-only retry.
        parameters.putInt("logging_in", firstLoginAttempt ? 1 : 0);
        logger.logEvent("fb_login_view_usage", parameters);

        if (!firstLoginAttempt) {
            trackLoginEventWithSource(FACEBOOK, "LoginAttempt", "EmailPermissionAttempt", "Login");

            // Restore the previously saved access token before asking for the email permission.
            tokenStore.storeToken(loadSavedAccessToken());
            LoginManager.getInstance().logInWithReadPermissions(fragment, callbackManager, Collections.singletonList("email"));
        } else {
            trackLoginEventWithSource(FACEBOOK, "LoginAttempt", FACEBOOK.getAnalyticsCustomDimensionName(), "Login");
            LoginManager.getInstance().logInWithReadPermissions(fragment, callbackManager, getRequestedPermissions());
        }
    }

    @Override
    public void logOut() {
        // When Facebook is disabled, logging out is skipped entirely.
        if (this.isEnabled()) {
            ensureLoginManager();
            this.loginManager.logOut();
        }
    }

    @Override
    public void onLoginSucceeded() {
        // Clearing the flag makes the next startLogin a first attempt again.
        clearAskForEmail();
        trackLoginEventWithSource(FACEBOOK, "LoginSuccess", FACEBOOK.getAnalyticsCustomDimensionName(), "Login");
    }

    protected void clearAskForEmail() {
        setAskForEmail(false);
    }

    @Override
    public void onLoginFailed() {
        // Logs out of Facebook and shows the login view again before tracking the failure.
        resetLoginState();
        trackLoginEvent(FACEBOOK, "LoginFail", null);
    }

    /**
     * Shared recovery step for a failed login, an incomplete session on cancel, a missing email
     * and a failed email fetch.
     */
    protected void resetLoginState() {
        logOut();
        showView();
    }

    private class LoginCallback implements FacebookCallback<LoginResult> {

        @Override
        public void onSuccess(LoginResult loginResult) {
            // The view is shown again first, whichever path follows.
            showView();

            // If the SDK has no current token after a success, nothing more happens.
            if (tokenStore.getStoredToken() != null) {
                // When the check passes, the email is fetched with a Graph request; otherwise the
                // current token is saved for the retry and the user is told that email is needed.
                if (isEmailMissing(loginResult)) {
                    final String accessToken = loginResult.getAccessToken().getToken();
                    requestEmail(loginResult.getAccessToken(), new EmailFetchCallback(accessToken));
                } else {
                    saveAccessToken((AccessToken) tokenStore.getStoredToken());
                    onEmailNotGranted();
                }

            }
        }

        private boolean isEmailMissing(LoginResult loginResult) {
            // True only when nothing was recently denied and email is among the recently granted
            // permissions. For example, granted {public_profile, email} and denied {} gives true,
            // while denied {email} gives false.
            return loginResult.getRecentlyDeniedPermissions().isEmpty()
                    && loginResult.getRecentlyGrantedPermissions().contains("email");
        }

        @Override
        public void onCancel() {
            // If there is a token without an app login, isSessionIncomplete has already reset
            // state and shown the view; otherwise the view is shown here. In both cases the cancel
            // is then tracked and reported.
            if (!isSessionIncomplete(app.login.LoginManager.getInstance())) {
                showView();
            }
            onLoginCancelled(FACEBOOK);
        }

        @Override
        public void onError(final FacebookException exception) {
            // The exception goes only to the log; analytics and the user get the generic error
            // string.
            showView();
            Logger.error(logTag, "FacebookCallback error", exception);
            final String errorMessage = context.getString(R.string.facebook_generic_error);
            trackLoginEvent(FACEBOOK, "LoginFail", errorMessage);
            callback.showError(errorMessage);
        }
    }

    public void onEmailNotGranted() {
        // Resets first, then sets the flag so the next startLogin takes the email-only path, then
        // tracks the failure and shows the error.
        resetLoginState();
        setAskForEmail(true);
        String errorMessage = AppInstance2.getInstance().getString(R.string.facebook_email_missing);
        trackLoginEvent(FACEBOOK, "LoginFail", "EmailNotGranted");
        callback.showError(errorMessage);
    }

    protected void requestEmail(AccessToken facebookAccessToken, GraphRequest.GraphJSONObjectCallback emailCallback) {
        // Asks the Graph me endpoint for only the email field; emailCallback runs when the
        // asynchronous request completes.
        GraphRequest request = GraphRequest.newMeRequest(facebookAccessToken, emailCallback);

        Bundle parameters = new Bundle();
        parameters.putString("fields", "email");
        request.setParameters(parameters);

        request.executeAsync();
    }

    protected void setAskForEmail(boolean askForEmail) {
        context.getSharedPreferences(FacebookLogin.class.getName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean("ASK_FOR_EMAIL_NEW_PERMISSIONS", askForEmail).apply();
    }

    /**
     * Holds the Facebook token string so that onEmailProvided receives it together with the
     * fetched email.
     */
    class EmailFetchCallback implements GraphRequest.GraphJSONObjectCallback {

        private String accessToken;

        EmailFetchCallback(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        public void onCompleted(JSONObject jsonObject, GraphResponse response) {
            try {
                // A non-empty email completes the social login; a null response is a generic
                // failure, while a response without an email means the account has none.
                if (jsonObject != null && jsonObject.has("email") && !TextUtils.isEmpty(jsonObject.getString("email"))) {
                    callback.onEmailProvided(jsonObject.getString("email"), accessToken, FACEBOOK);
                } else {
                    String facebookErrorMessage;

                    if (jsonObject == null) {
                        Logger.warning(logTag, "An error happened in the GraphRequest.GraphJSONObjectCallback " +
                                "the jsonObject is null");
                        facebookErrorMessage = context.getString(R.string.facebook_generic_error);
                        trackLoginEvent(FACEBOOK, "LoginFail", facebookErrorMessage);
                    } else {
                        Logger.info(logTag, "GraphRequest.GraphJSONObjectCallback: " +
                                "Facebook account with no associated email");
                        facebookErrorMessage = context.getString(R.string.facebook_account_with_no_email);
                        // onNoEmailAccount tracks this case itself, so only the null branch tracks
                        // here.
                        onNoEmailAccount();
                    }
                    // Both failure branches reset state before showing their error.
                    resetLoginState();
                    callback.showError(facebookErrorMessage);
                }
            } catch (JSONException e) {
                Logger.error(logTag, "FacebookGraphJSONCallback onCompleted, unexpected json parsing error", e);
            }
        }
    }

    void onNoEmailAccount() {
        // Tracks a login failure labelled with the no-email message.
        trackLoginEvent(FACEBOOK, "LoginFail", context.getString(R.string.facebook_account_with_no_email));
    }

    /**
     * Forwards to FacebookSdk and initializes it with the app instance.
     */
    private static class DefaultSdkWrapper implements SdkWrapper {
        @Override
        public boolean handlesRequestCode(int requestCode) {
            return FacebookSdk.isFacebookRequestCode(requestCode);
        }

        @Override
        public void initialize() {
            FacebookSdk.sdkInitialize(AppInstance2.getInstance());
        }

        @Override
        public boolean isInitialized() {
            return FacebookSdk.isInitialized();
        }


    }

    /**
     * Backed by the SDK's current access token, so a restored token becomes the one the SDK uses.
     */
    private static class SharedTokenStore implements TokenStore {

        @Override
        public Parcelable getStoredToken() {
            return AccessToken.getCurrentAccessToken();
        }

        @Override
        public void storeToken(AccessToken token) {
            AccessToken.setCurrentAccessToken(token);
        }
    }
}
