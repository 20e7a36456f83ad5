/*
 * A base class for social login providers that also keeps one active handler for the whole app.
 * start reuses the active handler when its provider matches; otherwise it takes the configured
 * handler for that provider. It then sets the callback and calls startLogin, and callers can use
 * the returned handler's handleActivityResult to claim results. Subclasses report through callback
 * and track analytics with the helpers here. A cancel clears the active handler, and reset and
 * logOutAll also clear it.
 */
package com.ebay.app.userAccount.login.socialLogin;

import static com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider.FACEBOOK;
import static com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider.GOOGLE;
import static com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider.NEW_GOOGLE;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.config4.AppConfig;
import auth.LoginRequiredActivities;
import com.ebay.app.common.utils.AppSettings;
import com.velderex.analytics.AnalyticsBuilder;
import com.velderex.analytics.AnalyticsTracker;

public abstract class SocialLoginHandler {

    /**
     * Static, so only one provider's handler is active at a time; reset, logOutAll and
     * cancellations clear it.
     */
    private static SocialLoginHandler activeHandler;
    /**
     * Stamped by selectHandler and compared in start to decide whether the handler is reused.
     */
    protected SocialLoginProvider provider = null;
    protected SocialLoginCallback callback;

    /**
     * Initiate a login to the given social login provider.
     * A handler for a different provider is replaced by one for the given provider.
     * Returns the handler - handleActivityResult can be called to determine whether it's related to this handler
     */
    public static SocialLoginHandler start(SocialLoginProvider provider, SocialLoginCallback callback, Fragment fragment, View rootView) {
        // Example: start(GOOGLE) twice reuses the same handler, while a following start(FACEBOOK)
        // replaces it with the Facebook handler from config.
        if (activeHandler == null || !provider.equals(activeHandler.provider)) {
            activeHandler = selectHandler(provider);
        }

        // The callback is replaced on every start, even when the handler is reused, so events go
        // to the latest caller.
        activeHandler.setCallback(callback);

        activeHandler.startLogin(fragment, rootView);

        return activeHandler;
    }

    public static void reset() {
        if (activeHandler != null) {
            // The old handler is left with no callback after reset.
            activeHandler.callback = null;
        }

        activeHandler = null;
    }

    public static SocialLoginHandler getActive() {
        return activeHandler;
    }

    @NonNull
    private static SocialLoginConfig getFeatureFlags() {
        return AppConfig.getInstance2().getSocialLoginConfig();
    }

    /**
     * Assigns the static field itself as well as returning it, and stamps the provider so later
     * start calls can compare it.
     */
    private static SocialLoginHandler selectHandler(SocialLoginProvider provider) {
        if (GOOGLE.equals(provider)) {
            activeHandler = getFeatureFlags().getGoogleHandler();
        } else if (NEW_GOOGLE.equals(provider)) {
            activeHandler = getFeatureFlags().getNewGoogleHandler();
        } else if (FACEBOOK.equals(provider)) {
            activeHandler = getFeatureFlags().getFacebookHandler();
        }

        activeHandler.provider = provider;

        return activeHandler;
    }

    public static boolean isLoginRequired() {
        SocialLoginHandler googleLogin = getFeatureFlags().getGoogleHandler();
        SocialLoginHandler facebookLogin = getFeatureFlags().getFacebookHandler();

        // Required only when social login is not disabled in settings and the Facebook or GOOGLE
        // handler reports an available login; NEW_GOOGLE is not checked, and Google is skipped
        // once Facebook returns true.
        return !AppSettings.getInstance().isSocialLoginDisabled()
                && (facebookLogin.isLoginAvailable() || googleLogin.isLoginAvailable());
    }

    public static void logOutAll() {
        SocialLoginHandler googleLogin = getFeatureFlags().getGoogleHandler();
        SocialLoginHandler facebookLogin = getFeatureFlags().getFacebookHandler();
        // Logs out of both the GOOGLE and Facebook handlers, then clears the active handler and
        // its callback.
        googleLogin.logOut();
        facebookLogin.logOut();

        reset();
    }

    /**
     * Subclasses start the login process here.
     *
     * @param fragment The current fragment.
     * @param rootView The current view.
     */
    public abstract void startLogin(Fragment fragment, View rootView);

    /**
     * Whether a login with this provider is available
     */
    protected abstract boolean isLoginAvailable();

    /**
     * Whether the activity result came from this handler
     */
    public abstract boolean handleActivityResult(int requestCode);

    /**
     * Implementations may do nothing here, as FacebookLogin does.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void logOut();

    public abstract void onLoginSucceeded();

    public abstract void onLoginFailed();

    /**
     * Tracks the cancel, clears the shared active handler so the next start selects a handler
     * afresh, then tells the callback if one is set.
     */
    protected void onLoginCancelled(SocialLoginProvider provider) {
        trackCancel(provider, "LoginCancel");

        this.activeHandler = null;

        if (this.callback != null) {
            this.callback.onLoginCancelled(provider);
        }
    }

    protected void trackCancel(SocialLoginProvider provider, String eventName) {
        trackLoginEvent(provider, eventName, null);
    }

    public void setCallback(SocialLoginCallback callback) {
        this.callback = callback;
    }

    protected void trackLoginEvent(SocialLoginProvider provider, String eventName, String error) {
        Activity activity = null;
        // Without a callback, activity stays null and is passed as is to getActivityName.
        if (null != callback){
            activity = callback.getActivity2();
        }
        // The page name is the previous page view recorded by the tracker.
        String lastViewName = AnalyticsTracker.getInstance().getPageViewBack();
        AnalyticsBuilder builder = new AnalyticsBuilder()
                .setParam("login_provider", provider.getAnalyticsCustomDimensionName())
                .setCategoryName(LoginRequiredActivities.getActivityName(activity))
                .setPageName(lastViewName)
                .setLabel(error);
        builder.trackEvent(eventName);
    }

    protected void trackLoginEventWithSource(SocialLoginProvider provider, String eventName, String trackingCategory, String trackingSource) {
        if (null != callback) {
            callback.getActivity2();
        }

        String lastViewName = AnalyticsTracker.getInstance().getPageViewBack();

        // Unlike trackLoginEvent, the category here is the given trackingSource and the label is
        // trackingCategory; no activity feeds the category.
        AnalyticsBuilder builder = new AnalyticsBuilder()
                .setParam("login_provider", provider.getAnalyticsCustomDimensionName())
                .setCategoryName(trackingSource)
                .setPageName(lastViewName)
                .setLabel(trackingCategory);
        builder.trackEvent(eventName);
    }
}
