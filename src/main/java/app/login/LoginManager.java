/*
 * Keeps the app's signed-in state, mostly in the "LoginData" shared preferences file, and runs
 * login, logout, social registration, verification resend and password reset requests. A password
 * login goes from login through the auth service to onLoginAuthenticated, which stores the session
 * and refreshes the profile, and then to onLoginComplete, which tells listeners and the caller.
 * Login and logout changes reach four listener sets: strong and weak login-state listeners,
 * loading views and forgot-password listeners. socialLogin and resendVerification post dispatcher
 * events instead. Per-user values live under keys suffixed with the "LoggedInAsUser" value, so
 * performLogout reads that value before removing it.
 */
package app.login;

import app.network.LoadingView;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.ads.api.ApiError;
import app.api.proxy.ApiProxyImpl;
import app.config4.AppConfig;
import app.logout.LogoutManager;
import app.prefs.UserPrefs;
import app.session.UserSessionStore;
import auth.AuthManager;

import logging.Logger;
import util.StringUtils;

import com.ebay.app.R;
import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.ApiErrorHelper;
import com.ebay.app.common.repositories.RepositoryListener;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.app.common.utils.ResultCallback2;
import com.ebay.app.common.utils.ResultCallback3;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginController;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginHandler;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.LoginCredentials;
import com.ebay.app.userAccount.models.UserAuthentication;
import com.ebay.app.userAccount.models.UserProfile;
import com.drarotor.au.app.messages.ChatClientWrapper;
import com.velderex.analytics.AnalyticsBuilder;

import bus.EventDispatcher;
import callbacks.ResponseCallback;
import responses.ErrorResponse;
import events.LoginFailedEvent;
import events.LoginFinishedEvent;
import events.LoginStartedEvent;
import events.LoginSucceededEvent;
import events.VerificationFailedEvent;
import events.VerificationStartedEvent;
import events.VerificationSucceededEvent;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared instance comes from getInstance; the protected constructor takes every collaborator,
 * so another caller can supply its own.
 */
public class LoginManager {
    private static final String TAG = Logger.tagFor(LoginManager.class);
    private static final Object INSTANCE_LOCK = new Object();
    private static LoginManager instance;
    /**
     * Each set wraps a concurrent set in a synchronized view, and every pass below holds the set's
     * own lock, so register and unregister calls wait until all listeners have been called.
     */
    private final Set<LoginStateListener> loginStateListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));
    /**
     * Listeners are held through WeakReference, so registration does not keep them alive; cleared
     * references are skipped when notifying and pruned by unregisterLoginStateListener. Each
     * registration adds a new reference, so a listener registered twice gets every notification
     * twice.
     */
    private final Set<WeakReference<LoginStateListener>> weakLoginStateListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));
    /**
     * Loading views that are told to show or hide progress and that receive login errors through
     * onCapiError.
     */
    private final Set<LoadingView> capiErrorListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));
    private final Set<ForgotPasswordListener> forgotPasswordListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));
    /**
     * Cached from the last profile applied by updateUserProfile; a profile overwrites a value only
     * when its own value is non-empty.
     */
    private String realUserId = null;
    private String realHashedUserId = null;
    private String currentDisplayName = null;
    private String hashedUserId = null;
    private String hashedUserEmail = null;
    private BillingAddress billingAddress = null;
    private UserProfileRepository userProfileRepository;
    private UserDisplayPrefs userPrefs;
    private UserDemographicsPrefs demographicsPrefs;
    private AppConfig appSettings;
    private EventDispatcher eventBus;
    private ApiProxyInterface apiProxy;
    private AuthManager authService;
    private final LogoutManager userTrackingManager;
    /**
     * True from the moment forgotPassword sends its request until either callback runs; it blocks
     * a second request and makes newly registered forgot-password listeners show progress at once.
     */
    private boolean forgotPasswordInProgress;

    /**
     * Used by getInstance; wires in the app-wide instance of each collaborator.
     */
    private LoginManager() {
        this(UserProfileRepository.getInstance(),
                new UserDisplayPrefs(),
                new UserDemographicsPrefs(),
                AppConfig.getInstance(),
                EventDispatcher.getInstance(),
                ApiProxyImpl.getInstance(),
                LogoutManager.getInstance());
    }

    protected LoginManager(UserProfileRepository userProfileRepository,
                           UserDisplayPrefs userPrefs,
                           UserDemographicsPrefs demographicsPrefs,
                           AppConfig appSettings,
                           EventDispatcher eventBus,
                           ApiProxyInterface apiProxy,
                           LogoutManager userTrackingManager) {
        this.userProfileRepository = userProfileRepository;
        this.userPrefs = userPrefs;
        this.demographicsPrefs = demographicsPrefs;
        this.appSettings = appSettings;
        this.apiProxy = apiProxy;
        this.eventBus = eventBus;
        this.userTrackingManager = userTrackingManager;
        // Reacts to every profile the repository loads or fails to load, whatever user id it
        // belongs to.
        userProfileRepository.addListener(new RepositoryListener.RepositoryListenerAdapter<UserProfile>() {
            @Override
            public void onFailed(String errorForUserId, ApiError error) {
                // Falls back to the generic I/O error text when no error object is given; the
                // message is only logged and not passed to any listener.
                String err = error == null ? AppInstance2.getInstance().getString(R.string.io_error) : error.getMessage();
                Logger.debug(getTag(), "capiError: " + err);
            }

            @Override
            public void onLoaded(String userId, UserProfile profile) {
                super.onLoaded(userId, profile);
                // A profile for the signed-in user whose email differs from the stored one forces
                // a logout, and a null profile email never does. Example: stored "a@x" and profile
                // "b@x" under the same user id logs out, while a profile for another user id goes
                // to onUserProfileReceived, which drops it.
                if (profile.getUserEmail() != null  && isCurrentUserOf(LoginManager.this, userId) && !profile.getUserEmail().equals(getUserEmail())) {
                    logout();
                } else {
                    onUserProfileReceived(userId, profile);
                }
            }
        });
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, and every caller in this class passes it.
     */
    private SharedPreferences getSharedPreferences2(String name, int mode) {
        return AppInstance2.getInstance().getSharedPreferences(name, mode);
    }

    private String getSocialProviderName(LoginCredentials credentials) {
        SocialLoginProvider socialLoginProvider = credentials.getSocialLoginProvider();
        // Null when the credentials carry no social provider.
        return (socialLoginProvider != null) ? socialLoginProvider.getBackendName() : null;
    }

    /**
     * Shared failure path for a rejected auth request and for missing credentials. A social login
     * only tells its controller and records no analytics. A password login records "LoginFail"
     * unless the configured country is "Australia" and the error is NO_MATCHING_EMAIL_ERROR.
     * Example: "Australia" with any other error code still records the failure, but "Australia"
     * with the no-matching-email code does not.
     */
    private void handleLoginFailure(LoginCredentials credentials, ResultCallback2<UserAuthentication> callback, String analyticsScreen, SocialLoginProvider provider, ApiError error) {
        if (provider != null) {
            credentials.getSocialLoginController().onLoginFailed();

        } else if (!"Australia".equals(appSettings.getCountryName()) ||
                error.getErrorCode() != ApiErrorCode.NO_MATCHING_EMAIL_ERROR) {
            trackLogin(analyticsScreen, "LoginFail");
        }
        // The caller is told first; then finishLoginError hides progress on the loading views and
        // hands them the error.
        if (callback != null) {
            callback.onError(error);
        }
        finishLoginError(error);
    }

    /**
     * These static helpers take the manager explicitly and let the anonymous callbacks below reach
     * its private fields and methods.
     */
    static EventDispatcher getEventBus(LoginManager instance) {
        return instance.eventBus;
    }

    static UserDisplayPrefs getUserPrefsOf(LoginManager instance) {
        return instance.userPrefs;
    }

    static void setForgotPasswordInProgress(LoginManager instance, boolean isForgotPassword) {
        instance.forgotPasswordInProgress = isForgotPassword;
    }

    static void failLogin(LoginManager instance, LoginCredentials credentials, ResultCallback2 callback, String analyticsScreen, SocialLoginProvider provider, ApiError error) {
        instance.handleLoginFailure(credentials, callback, analyticsScreen, provider, error);
    }

    static boolean isCurrentUserOf(LoginManager instance, String userId) {
        return instance.isCurrentUser(userId);
    }

    static void notifyForgotPasswordFailedOf(LoginManager instance, ApiError error) {
        instance.notifyForgotPasswordError(error);
    }

    static void notifyForgotPasswordSucceededOf(LoginManager instance) {
        instance.notifyForgotPasswordComplete();
    }

    /**
     * A null userId never matches; an empty userId matches only when no user id is stored.
     */
    private boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(this.getUserId());
    }

    /**
     * Does nothing unless isLoggedIn is true, so calls made after a completed logout change
     * nothing.
     */
    private void performLogout(boolean cancelPendingRequests) {
        if (this.isLoggedIn()) {
            // Listeners hear about the change before any data is cleared, while getUserId still
            // returns the departing user.
            this.notifyLoginStateChanging(false);
            // Both calls read the user id from LoginData, so they must run before the editor below
            // removes the per-user keys.
            this.userProfileRepository.clearProfile(this.getUserId());
            this.userTrackingManager.logout(this.getUserId());
            SharedPreferences socialLoginData = this.getSharedPreferences2("SocialLoginData", 0);
            socialLoginData.edit().clear().apply();
            SharedPreferences loginData = this.getSharedPreferences2("LoginData", 0);
            SharedPreferences.Editor editor = loginData.edit();
            // Read before "LoggedInAsUser" is removed, because every per-user key is this value
            // appended to a fixed prefix; for example, user "a@x" keeps its token under
            // "userTokena@x".
            String loggedInAsUserName = this.getLoggedInUserId();
            editor.putBoolean("IsLoggedIn", false);
            editor.remove("LoggedInAsUser");
            editor.remove("userEmail" + loggedInAsUserName);
            editor.remove("UserDigest" + loggedInAsUserName);
            editor.remove("userId" + loggedInAsUserName);
            editor.remove("userToken" + loggedInAsUserName);
            editor.remove("userProfile" + loggedInAsUserName);
            editor.remove("loginTimeStamp" + loggedInAsUserName);
            editor.remove("UserEmailHashed");
            editor.remove("UserEmailHashedHex");
            editor.remove("UserDisplayName");
            editor.remove("UserPostalCode");
            editor.remove("UserAddress");
            editor.remove("UserPhoneNumber");
            editor.apply();
            // Clears the stored post-ad location and the phone-contact choice, then the in-memory
            // fields and the demographics.
            StateUtils stateUtils = new StateUtils();
            stateUtils.setPostAdLocationId("");
            new StateUtils().clearUsePhoneContact();
            this.clearCachedUserData();
            this.demographicsPrefs.clearDemographics();
            // After logging out of every social provider, "IsUsingSocialLogin" is cleared.
            if (SocialLoginHandler.isLoginRequired()) {
                SocialLoginHandler.logOutAll();
                this.setUsingSocialLogin(false);
            }

            // The session store keeps its own copy of the login and profile data, written by
            // saveLoginData and updateUserProfile, so it is cleared as well.
            UserSessionStore store = new UserSessionStore(new UserPrefs(AppInstance2.getInstance()));
            store.logout();

            // Sent only after every store above has been cleared, so listeners that query
            // isLoggedIn see false.
            this.notifyLoginStateChanged(false);
            // The chat client may be absent; when present, its state is reset for the signed-out
            // user.
            final ChatClientWrapper chatClientWrapper = ChatClientWrapper.Companion.getInstance();
            if (chatClientWrapper != null) {
                chatClientWrapper.resetState();
            }
        }
    }

    /**
     * Builds a cookie string whose marketing preference is always "NA". Example: error "timeout"
     * gives "MarketingPreference=NA;error=timeout;", and a null error gives
     * "MarketingPreference=NA;".
     */
    public static String buildMarketingCookie(String error) {
        StringBuilder sb = new StringBuilder("");
        sb.append("MarketingPreference=").append("NA").append(";");
        if (error != null) {
            sb.append("error=").append(error).append(";");
        }
        return "" + sb.toString();
    }

    private void notifyCapiError(ApiError error) {
        synchronized (this.capiErrorListeners) {
            Iterator iterator = this.capiErrorListeners.iterator();

            while (iterator.hasNext()) {
                LoadingView listener = (LoadingView) iterator.next();
                listener.onCapiError(error);
            }

        }
    }

    /**
     * Reports a failed reset request. Success goes instead through notifyForgotPasswordComplete,
     * which only hides progress, so a listener must end its own progress display in
     * onForgotPasswordFail.
     */
    private void notifyForgotPasswordError(ApiError error) {
        synchronized (this.forgotPasswordListeners) {
            Iterator iterator = this.forgotPasswordListeners.iterator();

            while (iterator.hasNext()) {
                ForgotPasswordListener listener = (ForgotPasswordListener) iterator.next();
                listener.onForgotPasswordFail(error);
            }

        }
    }

    private void notifyForgotPasswordComplete() {
        synchronized (this.forgotPasswordListeners) {
            Iterator iterator = this.forgotPasswordListeners.iterator();

            while (iterator.hasNext()) {
                ForgotPasswordListener listener = (ForgotPasswordListener) iterator.next();
                listener.hideProgress();
            }

        }
    }

    private void notifyForgotPasswordShowProgress() {
        synchronized (this.forgotPasswordListeners) {
            Iterator iterator = this.forgotPasswordListeners.iterator();

            while (iterator.hasNext()) {
                ForgotPasswordListener listener = (ForgotPasswordListener) iterator.next();
                listener.showProgress();
            }

        }
    }

    private void notifyHideProgress() {
        synchronized (this.capiErrorListeners) {
            Iterator iterator = this.capiErrorListeners.iterator();

            while (iterator.hasNext()) {
                LoadingView listener = (LoadingView) iterator.next();
                listener.hideProgress();
            }

        }
    }

    /**
     * Progress is hidden before the error is delivered, so views have left their loading state by
     * the time onCapiError runs.
     */
    private void finishLoginError(ApiError error) {
        this.notifyHideProgress();
        this.notifyCapiError(error);
    }

    /**
     * Brackets the write with two notifications: listeners get onLoginStateChanging(true) before
     * the session is saved and onLoginProgressChanged(true) after.
     */
    private void completeLogin(String userEmailOrId, UserAuthentication userAuthentication) {
        this.notifyLoginStateChanging(true);
        this.saveLoginData(userEmailOrId, userAuthentication);
        this.notifyLoginStateChanged(true);
    }

    /**
     * Strong listeners are notified before weak ones, and the completed change is reported through
     * onLoginProgressChanged.
     */
    private void notifyLoginStateChanged(boolean loggedIn) {
        synchronized (this.loginStateListeners) {
            Iterator iterator = this.loginStateListeners.iterator();

            while (iterator.hasNext()) {
                LoginStateListener listener = (LoginStateListener) iterator.next();
                listener.onLoginProgressChanged(loggedIn);
            }
        }

        synchronized (this.weakLoginStateListeners) {
            Iterator iterator = this.weakLoginStateListeners.iterator();

            while (iterator.hasNext()) {
                WeakReference<LoginStateListener> listener = (WeakReference) iterator.next();
                LoginStateListener listenerImpl = listener.get();
                if (listenerImpl != null) {
                    listenerImpl.onLoginProgressChanged(loggedIn);
                }
            }
        }

    }

    private void notifyLoginStateChanging(boolean loggedIn) {
        synchronized (this.loginStateListeners) {
            Iterator iterator = this.loginStateListeners.iterator();

            while (iterator.hasNext()) {
                LoginStateListener listener = (LoginStateListener) iterator.next();
                listener.onLoginStateChanging(loggedIn);
            }
        }

        synchronized (this.weakLoginStateListeners) {
            Iterator iterator = this.weakLoginStateListeners.iterator();

            while (iterator.hasNext()) {
                WeakReference<LoginStateListener> listener = (WeakReference) iterator.next();
                LoginStateListener listenerImpl = listener.get();
                if (listenerImpl != null) {
                    listenerImpl.onLoginStateChanging(loggedIn);
                }
            }
        }
    }

    /**
     * The session is saved and announced before the caller's onSuccess runs, so the caller already
     * finds the login data stored.
     */
    private void notifyLoginSuccess(UserAuthentication userAuthentication, String email, ResultCallback2<UserAuthentication> callback) {

        this.completeLogin(email, userAuthentication);
        if (callback != null) {
            callback.onSuccess(userAuthentication);
        }
    }

    /**
     * Merges a profile into the caches and prefs, copying each field only when it is non-empty, so
     * a sparse profile keeps earlier values. Example: a profile with a display name and an empty
     * phone number updates the name in memory and in prefs and leaves the stored phone number as
     * it was.
     */
    private void updateUserProfile(UserProfile userProfile) {
        if (userProfile == null) return;

        if (!StringUtils.isEmpty(userProfile.getRealUserId())) {
            this.realUserId = userProfile.getRealUserId();
        }

        if (!StringUtils.isEmpty(userProfile.getRealHashedUserId())) {
            this.realHashedUserId = userProfile.getRealHashedUserId();
        }

        if (!StringUtils.isEmpty(userProfile.getHashedUserId())) {
            this.hashedUserId = userProfile.getHashedUserId();
        }

        if (!StringUtils.isEmpty(userProfile.getHashedUserEmail())) {
            this.hashedUserEmail = userProfile.getHashedUserEmail();
            this.userPrefs.setUserEmailHashed(this.hashedUserEmail);
        }

        if (!StringUtils.isEmpty(userProfile.getHashedUserEmailHex())) {
            this.userPrefs.setUserEmailHashedHex(userProfile.getHashedUserEmailHex());
        }

        if(!StringUtils.isEmpty(userProfile.getCurrentUserDisplayName())) {
            this.currentDisplayName = userProfile.getCurrentUserDisplayName();
            this.userPrefs.setUserDisplayName(userProfile.getCurrentUserDisplayName());
        }

        if (!StringUtils.isEmpty(userProfile.getPhoneNumber())) {
            this.userPrefs.setUserPhoneNumber(userProfile.getPhoneNumber());
        }

        if (userProfile.getBillingAddress() != null) {
            this.billingAddress = userProfile.getBillingAddress();
        }

        // UNKNOWN gender is not written to the demographics prefs, and each age bound is written
        // only when present.
        final UserProfile.Gender sexEnum = userProfile.getGender();
        if (sexEnum != null && sexEnum != UserProfile.Gender.UNKNOWN) {
            demographicsPrefs.setGender(sexEnum.name());
        }
        if (userProfile.getAgeRangeMin() != null) {
            demographicsPrefs.setAgeRangeMin(userProfile.getAgeRangeMin());
        }
        if (userProfile.getAgeRangeMax() != null) {
            demographicsPrefs.setAgeRangeMax(userProfile.getAgeRangeMax());
        }

        // The session store always gets the whole profile, empty values included, with the gender
        // as its enum name, or null when the profile has none.
        final String friendlyGender = sexEnum != null ? sexEnum.name() : null;
        final UserSessionStore.UserProfileData profileData = new UserSessionStore.UserProfileData(
                userProfile.getCurrentUserDisplayName(),
                userProfile.getRealUserId(),
                userProfile.getRealHashedUserId(),
                userProfile.getHashedUserId(),
                userProfile.getHashedUserEmail(),
                userProfile.getHashedUserEmailHex(),
                userProfile.getPhoneNumber(),
                UserPrefs.Gender.Companion.fromApiValue(friendlyGender),
                userProfile.getAgeRangeMin(),
                userProfile.getAgeRangeMax());
        new UserSessionStore(new UserPrefs(AppInstance2.getInstance())).saveProfileData(profileData);
    }

    private void trackLogin(String analyticsScreen, String event) {
        new AnalyticsBuilder()
                .setDefaultPageName()
                .setCategoryName(analyticsScreen)
                .trackEvent(event);
    }

    private void trackSocialLogin(String analyticsScreen, String event, SocialLoginProvider socialLoginProvider) {
        new AnalyticsBuilder()
                .setDefaultPageName()
                .setParam("login_provider", socialLoginProvider.getAnalyticsCustomDimensionName())
                .setCategoryName(analyticsScreen)
                .trackEvent(event);
    }

    /**
     * True only for a social login whose credentials allow an account to be created.
     */
    private Boolean allowsSocialAccountCreation(LoginCredentials credentials) {
        return (credentials.getSocialLoginProvider() != null) && credentials.doesAllowSocialLoginAccountCreation();
    }

    private void setUsingSocialLogin(boolean isUsingSocialLogin) {
        SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsUsingSocialLogin", isUsingSocialLogin);
        editor.apply();
    }

    /**
     * Resets the display name, hashed id, hashed email and billing address, while realUserId and
     * realHashedUserId keep their values.
     */
    private void clearCachedUserData() {
        this.currentDisplayName = null;
        this.hashedUserId = null;
        this.hashedUserEmail = null;
        this.billingAddress = null;
    }

    /**
     * Resolved on first use rather than in the constructor, then reused.
     */
    private AuthManager getAuthService() {
        if (authService == null) {
            authService = AuthManager.Companion.getInstance();
        }

        return authService;
    }

    /**
     * Refreshes the profile through the repository and hands the result to resultCallback.
     */
    private void fetchUserProfile(ResultCallback3<UserProfile> resultCallback) {
        userProfileRepository.refreshWithCallback(profile -> resultCallback.onResult(profile));
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Creates the single shared manager on first use; the lock makes concurrent first calls build
     * only one.
     */
    public static LoginManager getInstance() {
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    @NonNull
    public String getUserToken() {
        // Returns "" when no user is logged in or the per-user token key is missing; after
        // invalidateToken it returns "-1".
        SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        String loggedInAsUserName = this.getLoggedInUserId();
        return loggedInAsUserName.length() > 0 ? prefs.getString("userToken" + loggedInAsUserName, "") : "";
    }

    /**
     * The name the user signed in with, used as the suffix of every per-user key; "" when none is
     * stored.
     */
    public String getLoggedInUserId() {
        SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        return prefs.getString("LoggedInAsUser", "");
    }

    public boolean hasShownTermsAndConditions() {
        SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        return prefs.getBoolean("UserShownTermsAndConditions", false);
    }

    /**
     * False when the repository has no current profile.
     */
    public boolean hasPaymentsOptedIn() {
        UserProfile profile = userProfileRepository.getCurrentUserProfile();
        return profile != null && profile.getPaymentsOptedIn();
    }

    public boolean isListView(boolean defaultValue) {
        SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        return prefs.getBoolean("isListView", defaultValue);
    }

    /**
     * Needs both the stored flag and a non-empty identifier. Example: IsLoggedIn true but no
     * stored userId under the USER_ID method still counts as logged out.
     */
    public boolean isLoggedIn() {
        final SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        if (prefs.getBoolean("IsLoggedIn", false)) {
            final String identifier = getCurrentUserIdentifier();
            if (identifier != null && !identifier.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows progress on the loading views. If username or password is null, it fails at once with
     * a locally built 400 error and sends no request; otherwise it passes the credentials to the
     * auth service.
     */
    public void login(final LoginCredentials credentials, final ResultCallback2<UserAuthentication> callback, final String analyticsScreen) {
        this.notifyShowProgress();
        final SocialLoginProvider provider = credentials.getSocialLoginProvider();
        String username = credentials.getUsername();
        String password = credentials.getPassword();
        if (username != null && password != null) {
            this.getAuthService().login(username, password, this.getSocialProviderName(credentials), this.allowsSocialAccountCreation(credentials), new ApiCallback<UserAuthentication>() {
                public void onSuccess(UserAuthentication result) {
                    // A result without an access token goes straight to the caller; nothing is
                    // saved and no login-state listener is told.
                    if (result.getAccessToken() == null) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } else {
                        // The username is stored as the login email, and when a provider is
                        // present the password is stored as the social token.
                        LoginManager.this.onLoginAuthenticated(result, credentials.getUsername(), credentials.getPassword(), credentials.getSocialLoginController(), provider, callback);
                    }

                }

                public void onFail(ApiError error) {
                    LoginManager.failLogin(LoginManager.this, credentials, callback, analyticsScreen, provider, error);
                }
            });
        } else {
            ApiError error = new ApiError(ApiErrorHelper.toErrorCode(400), 400, "");
            this.handleLoginFailure(credentials, callback, analyticsScreen, provider, error);
        }

    }

    /**
     * Full sign-out; nothing happens when no user is logged in.
     */
    public void logout() {
        this.performLogout(true);
    }

    /**
     * Called at the start of login; on failure, finishLoginError sends the matching hide.
     */
    protected void notifyShowProgress() {
        synchronized (this.capiErrorListeners) {
            Iterator iterator = this.capiErrorListeners.iterator();

            while (iterator.hasNext()) {
                LoadingView listener = (LoadingView) iterator.next();
                listener.showProgress();
            }

        }
    }

    /**
     * Registers an account from an external provider token and reports only through dispatcher
     * events: LoginStartedEvent, then LoginFinishedEvent followed by LoginFailedEvent or
     * LoginSucceededEvent. On success only the email is stored in the display prefs; no token or
     * login flag is saved and login-state listeners are not told.
     */
    public void socialLogin(@NonNull final String email, @NonNull final String externalToken, @NonNull final String externalProvider) {
        EventDispatcher.getInstance().post(new LoginStartedEvent());

        apiProxy.registerUser(email, externalToken, externalProvider).enqueue(new ResponseCallback() {
            @Override
            protected void onFailure(ErrorResponse errorResponse) {
                getEventBus(LoginManager.this).post(new LoginFinishedEvent());
                getEventBus(LoginManager.this).post(new LoginFailedEvent(errorResponse));
            }

            @Override
            public void onComplete() {
                getEventBus(LoginManager.this).post(new LoginFinishedEvent());
                getEventBus(LoginManager.this).post(new LoginSucceededEvent());
                getUserPrefsOf(LoginManager.this).setUserEmailAddress(email);
            }
        });
    }

    public void unregisterForgotPasswordListener(ForgotPasswordListener listener) {
        synchronized (this.forgotPasswordListeners) {
            this.forgotPasswordListeners.remove(listener);
        }
    }

    /**
     * Removes the strong registration and, while walking the weak set, also drops every reference
     * whose listener has been collected.
     */
    public void unregisterLoginStateListener(LoginStateListener listener) {
        synchronized (this.loginStateListeners) {
            this.loginStateListeners.remove(listener);
        }

        synchronized (this.weakLoginStateListeners) {
            Iterator<WeakReference<LoginStateListener>> it = this.weakLoginStateListeners.iterator();

            while (it.hasNext()) {
                WeakReference<LoginStateListener> listenerRef = it.next();
                if (listenerRef.get() == null || listenerRef.get() == listener) {
                    it.remove();
                }
            }
        }

    }

    public void unregisterCapiErrorListener(LoadingView listener) {
        synchronized (this.capiErrorListeners) {
            this.capiErrorListeners.remove(listener);
        }
    }

    /**
     * Overwrites the stored token with "-1" and leaves the user logged in. With no logged-in user
     * it writes the bare "userToken" key.
     */
    public void invalidateToken() {
        SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userToken" + this.getLoggedInUserId(), "-1");
        editor.apply();
    }

    /**
     * Applies a profile only when it belongs to the signed-in user; any other profile is dropped.
     */
    public void onUserProfileReceived(String userId, UserProfile profile) {
        if (isCurrentUser(userId))
            updateUserProfile(profile);
    }

    /**
     * Reports only through dispatcher events: VerificationStartedEvent, then
     * VerificationFailedEvent or VerificationSucceededEvent. The request goes through the API
     * proxy's invalidateToken with the given email.
     */
    public void resendVerification(@NonNull String email) {
        eventBus.post(new VerificationStartedEvent());
        apiProxy.invalidateToken(email).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(ErrorResponse errorResponse) {
                getEventBus(LoginManager.this).post(new VerificationFailedEvent(errorResponse));
            }

            @Override
            public void onComplete() {
                getEventBus(LoginManager.this).post(new VerificationSucceededEvent());
            }
        });
    }

    /**
     * Duplicates are logged and ignored. A listener registered while a reset request is in flight
     * is shown progress at once, so it matches the running request.
     */
    public void registerForgotPasswordListener(ForgotPasswordListener listener) {
        synchronized (this.forgotPasswordListeners) {
            if (!this.forgotPasswordListeners.contains(listener)) {
                this.forgotPasswordListeners.add(listener);
                if (this.forgotPasswordInProgress) {
                    listener.showProgress();
                }
            } else {
                Logger.warn(TAG, "Attempt to register " + listener + " more than once as ForgotPasswordListener");
            }

        }
    }

    /**
     * Duplicates are logged and ignored, unlike in registerWeakLoginStateListener, which has no
     * such check.
     */
    public void registerLoginStateListener(LoginStateListener listener) {
        synchronized (this.loginStateListeners) {
            if (!this.loginStateListeners.contains(listener)) {
                this.loginStateListeners.add(listener);
            } else {
                Logger.warn(TAG, "attempt to register " + listener + " more than once as a LoginStateListener");
            }

        }
    }

    public void setPaymentsOptedIn(boolean paymentsOptedIn) {
        userProfileRepository.setCurrentUserFlag(paymentsOptedIn);
    }

    public void registerWeakLoginStateListener(LoginStateListener listener) {
        synchronized (this.weakLoginStateListeners) {
            this.weakLoginStateListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Stored in LoginData, but not among the keys performLogout removes.
     */
    public void setListView(boolean listView) {
        SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isListView", listView);
        editor.apply();
    }

    /**
     * Duplicates are ignored without a log entry.
     */
    public void registerCapiErrorListener(LoadingView listener) {
        synchronized (this.capiErrorListeners) {
            if (!this.capiErrorListeners.contains(listener)) {
                this.capiErrorListeners.add(listener);
            }
        }
    }

    /**
     * Stored in LoginData, but not among the keys performLogout removes.
     */
    public void setShownTermsAndConditions(boolean shownTermsAndConditions) {
        SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("UserShownTermsAndConditions", shownTermsAndConditions);
        editor.apply();
    }

    /**
     * Saves the session before refreshing the profile, because the constructor's repository
     * listener applies a profile only when its user id matches getUserId, which reads these stored
     * values. Any pending logout for the returned user id is cancelled. When the refresh calls
     * back, with whatever profile, onLoginComplete finishes under the "Login" analytics category.
     */
    public void onLoginAuthenticated(UserAuthentication result, String email, String password, SocialLoginHandler controller, SocialLoginProvider provider, ResultCallback2<UserAuthentication> callback) {
        this.saveLoginData(email, result);
        if (provider != null) {
            this.saveSocialLoginData(email, password, provider.getBackendName());
        }

        this.userTrackingManager.removePendingLogout(result.getUserId());

        fetchUserProfile(new ResultCallback3<UserProfile>() {
            @Override
            public void onResult(UserProfile userProfile) {
                onLoginComplete(result, email, controller, provider, callback, "Login");
            }
        });
    }

    /**
     * A social login marks its controller successful, sets the social-login flag and resets the
     * shared handler, tracking "LoginSuccess" only for a SocialLoginController. A password login
     * clears the flag and always tracks. notifyLoginSuccess then saves and announces the login and
     * calls the caller, and finally the chat client, if present, connects the user.
     */
    private void onLoginComplete(UserAuthentication result, String email, SocialLoginHandler controller, SocialLoginProvider provider, ResultCallback2<UserAuthentication> callback, String analyticsScreen) {
        if (provider != null) {
            controller.onLoginSucceeded();
            LoginManager.getInstance().setUsingSocialLogin(true);
            SocialLoginHandler.reset();
            setUsingSocialLogin(true);
            if (controller instanceof SocialLoginController) {
                trackSocialLogin(analyticsScreen, "LoginSuccess", provider);
            }

        } else {
            this.setUsingSocialLogin(false);
            trackLogin(analyticsScreen, "LoginSuccess");
        }

        this.notifyLoginSuccess(result, email, callback);

        final ChatClientWrapper chatClientWrapper = ChatClientWrapper.Companion.getInstance();

        if (chatClientWrapper != null) {
            chatClientWrapper.launchConnectUser(null);
        }
    }

    /**
     * Written only for social logins, and performLogout wipes the whole file.
     */
    private void saveSocialLoginData(@NonNull String email, @NonNull String token, @NonNull String provider) {
        SharedPreferences socialLoginData = this.getSharedPreferences2("SocialLoginData", 0);
        SharedPreferences.Editor editor = socialLoginData.edit();
        editor.putString("socialEmail", email);
        editor.putString("socialToken", token);
        editor.putString("socialProvider", provider);
        editor.apply();
    }

    /**
     * Writes the session both to the session store and to LoginData. With a null email only
     * IsLoggedIn is set, and LoggedInAsUser and the per-user keys stay untouched. Otherwise the
     * email is the key suffix: email "a@x" with user id "42" stores "userIda@x" as "42", and any
     * old "UserDigest" value for that email is removed.
     */
    private void saveLoginData(String email, UserAuthentication result) {
        SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        SharedPreferences.Editor editor = prefs.edit();
        final AppInstance2 application = AppInstance2.getInstance();
        final UserSessionStore sessionStore = new UserSessionStore(new UserPrefs(application));
        final UserSessionStore.UserLoginData userLoginData =
                new UserSessionStore.UserLoginData(true, email, result.getUserId(), result.getEmail(), result.getAccessToken());
        sessionStore.saveLoginData(userLoginData);
        editor.putBoolean("IsLoggedIn", true);
        if (email != null) {
            editor.putString("LoggedInAsUser", email);
            editor.putLong("loginTimeStamp" + email, System.currentTimeMillis());
            editor.putString("userId" + email, result.getUserId());
            editor.putString("userEmail" + email, result.getEmail());
            editor.putString("userToken" + email, result.getAccessToken());
            editor.remove("UserDigest" + email);
            editor.putString("userEbayId" + email, result.getUserId());
            editor.putString("UserEmailAddress" + email, result.getEmail());
        }

        editor.apply();
        userPrefs.setUserEmailAddress(email);
    }

    /**
     * Sends one reset request at a time; a call made while one is in flight is ignored and no
     * listener is told.
     */
    public void forgotPassword(String email) {
        if (!forgotPasswordInProgress) {
            forgotPasswordInProgress = true;
            notifyForgotPasswordShowProgress();
            apiProxy.sendForgotPassword(email)
                    .enqueue(new ApiCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            setForgotPasswordInProgress(LoginManager.this, false);
                            notifyForgotPasswordSucceededOf(LoginManager.this);
                        }

                        @Override
                        public void onFail(ApiError error) {
                            setForgotPasswordInProgress(LoginManager.this, false);
                            // 400 and 404 are both reported as NO_MATCHING_EMAIL_ERROR with the
                            // original status and message. Example: a 404 reaches listeners with
                            // that code and status 404, while a 500 passes through unchanged.
                            switch (error.getStatusCode()) {
                                case HttpURLConnection.HTTP_NOT_FOUND:
                                case HttpURLConnection.HTTP_BAD_REQUEST:
                                    error = new ApiError(ApiErrorCode.NO_MATCHING_EMAIL_ERROR,
                                            error.getStatusCode(), error.getMessage());
                                    break;
                            }
                            notifyForgotPasswordFailedOf(LoginManager.this, error);
                        }
                    });
        }
    }

    public UserDisplayPrefs getUserPrefs() {
        return this.userPrefs;
    }

    /**
     * Reads only the in-memory cache, never the stored UserDisplayName, so it returns "" until
     * updateUserProfile sees a non-empty name after construction or logout.
     */
    @NonNull
    public String getDisplayName() {
        return currentDisplayName != null ? currentDisplayName : "";
    }

    /**
     * Returns the stored user id under the USER_ID authentication method and the stored email
     * under EMAIL. Returns "" when no LoggedInAsUser value is stored or the method matches neither
     * case.
     */
    public String getCurrentUserIdentifier() {
        String userId = "";
        String loggedInAsUser = this.getLoggedInUserId();
        if (loggedInAsUser != null && loggedInAsUser.length() > 0) {
            switch (AppSettings.getInstance().getEndpoint().getUserAuthenticationMethod()) {
                case USER_ID:
                    userId = this.getUserId();
                    break;
                case EMAIL:
                    userId = this.getUserEmail();
                    break;
            }
        }

        return userId;
    }

    /**
     * The email the server returned at login, read from the per-user key rather than taken from
     * LoggedInAsUser; "" when absent.
     */
    @NonNull
    public String getUserEmail() {
        SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        String loggedInAsUserName = this.getLoggedInUserId();
        return loggedInAsUserName.length() > 0 ? prefs.getString("userEmail" + loggedInAsUserName, "") : "";
    }

    @NonNull
    public String getUserId() {
        SharedPreferences prefs = this.getSharedPreferences2("LoginData", 0);
        String loggedInAsUserName = this.getLoggedInUserId();
        return loggedInAsUserName.length() > 0 ? prefs.getString("userId" + loggedInAsUserName, "") : "";
    }

    /**
     * Receives progress and failure for forgotPassword; a successful request triggers only
     * hideProgress.
     */
    public interface ForgotPasswordListener {
        void showProgress();

        void hideProgress();

        void onForgotPasswordFail(ApiError error);
    }

    /**
     * completeLogin and performLogout call onLoginStateChanging before their writes and
     * onLoginProgressChanged after them, with true for login and false for logout.
     */
    public interface LoginStateListener {
        void onLoginStateChanging(boolean loggedIn);

        void onLoginProgressChanged(boolean loggedIn);
    }
}
