package com.ebay.app.userAccount.login.socialLogin;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Handler for social logins whose provider token was already obtained by the sign-in screens
 * (SocialLoginCoordinator): there is no provider screen to start and no activity result to take;
 * it only reports the outcome of the server login.
 */
public class SocialLoginController extends SocialLoginHandler {

    @Override
    public void startLogin(Fragment fragment, View rootView) {
        // the token comes with the credentials; nothing to start
    }

    @Override
    protected boolean isLoginAvailable() {
        return true;
    }

    @Override
    public boolean handleActivityResult(int requestCode) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void logOut() {
        // no provider session is kept here
    }

    @Override
    public void onLoginSucceeded() {
        if (provider != null) {
            trackLoginEvent(provider, "SocialLoginSuccess", null);
        }
    }

    @Override
    public void onLoginFailed() {
        if (provider != null) {
            trackLoginEvent(provider, "SocialLoginFail", null);
        }
    }
}
