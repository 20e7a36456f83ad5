package com.ebay.app.userAccount.login.socialLogin;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Handler for a social login provider that is switched off in the {@link SocialLoginConfig}: no login is available,
 * and a started login ends at once as cancelled.
 */
public class DisabledSocialLoginHandler extends SocialLoginHandler {

    @Override
    public void startLogin(Fragment fragment, View rootView) {
        if (callback != null) {
            onLoginCancelled(provider);
        }
    }

    @Override
    protected boolean isLoginAvailable() {
        return false;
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
    }

    @Override
    public void onLoginSucceeded() {
    }

    @Override
    public void onLoginFailed() {
    }
}
