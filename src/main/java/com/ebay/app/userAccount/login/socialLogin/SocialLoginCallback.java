package com.ebay.app.userAccount.login.socialLogin;

import android.app.Activity;

/**
 * Implemented by the screen that starts a social login. Handlers use it to report an email, a
 * cancel or an error, and to get the activity used for analytics.
 */
public interface SocialLoginCallback {

    /**
     * Indicate that the given social login provider succeeded in providing an authToken and email
     */
    void onEmailProvided(String email, String authToken, SocialLoginProvider provider);

    /**
     * Indicate that the given provider cancelled a login attempt midway
     */
    void onLoginCancelled(SocialLoginProvider provider);

    Activity getActivity2();

    /**
     * Indicate that an error occurred with the login.
     */
    void showError(String message);
}
