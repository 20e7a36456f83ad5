/*
 * Immutable value object holding the inputs of one login attempt. It carries either a username and
 * password, or those together with a social login handler, its provider and a flag that allows an
 * account to be created during social sign-in. All fields are final and set once in a constructor.
 */
package com.ebay.app.userAccount.models;

import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginHandler;

public class LoginCredentials {
    private final boolean mAllowSocialLoginAccountCreation;
    private final String mPassword;
    private final SocialLoginHandler mSocialLoginController;
    private final SocialLoginProvider mSocialLoginProvider;
    private final String mUsername;

    public LoginCredentials(String username, String password, SocialLoginHandler socialLoginController, SocialLoginProvider socialLoginProvider, boolean allowSocialLoginAccountCreation) {
        this.mUsername = username;
        this.mPassword = password;
        this.mSocialLoginController = socialLoginController;
        this.mSocialLoginProvider = socialLoginProvider;
        this.mAllowSocialLoginAccountCreation = allowSocialLoginAccountCreation;
    }

    /**
     * Password-only form: both social fields are null and account creation is off, so check
     * getSocialLoginController and getSocialLoginProvider for null before using them.
     */
    public LoginCredentials(String username, String password) {
        this.mUsername = username;
        this.mPassword = password;
        this.mSocialLoginProvider = null;
        this.mSocialLoginController = null;
        this.mAllowSocialLoginAccountCreation = false;
    }

    public String getUsername() {
        return this.mUsername;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public SocialLoginHandler getSocialLoginController() {
        return this.mSocialLoginController;
    }

    public SocialLoginProvider getSocialLoginProvider() {
        return this.mSocialLoginProvider;
    }

    public boolean doesAllowSocialLoginAccountCreation() {
        return this.mAllowSocialLoginAccountCreation;
    }
}
