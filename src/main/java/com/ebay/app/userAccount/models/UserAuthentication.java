/*
 * Immutable result of an authentication step, bundling email, user id, access and verification
 * tokens, phone number and whether a one-time password was sent. The values are fixed at
 * construction and only read afterwards.
 */
package com.ebay.app.userAccount.models;

public class UserAuthentication {
    private final String mAccessToken;
    private final String mEmail;
    private final boolean mOtpSent;
    private final String mPhoneNumber;
    private final String mUserId;
    private final String mVerificationToken;

    public UserAuthentication(String email, String userId, String accessToken, String verificationToken, String phoneNumber, boolean otpSent) {
        this.mEmail = email;
        this.mUserId = userId;
        this.mAccessToken = accessToken;
        this.mVerificationToken = verificationToken;
        this.mPhoneNumber = phoneNumber;
        this.mOtpSent = otpSent;
    }

    /**
     * Returns a fresh instance whose strings are all empty rather than null and whose OTP flag is
     * false, so its getters can be used without null checks.
     */
    public static UserAuthentication emptyUserAuth() {
        return new UserAuthentication("", "", "", "", "", false);
    }

    public String getEmail() {
        return this.mEmail;
    }

    public String getAccessToken() {
        return this.mAccessToken;
    }

    public String getVerificationToken() {
        return this.mVerificationToken;
    }

    public boolean getOtpSent() {
        return this.mOtpSent;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public String getPhoneNumber() {
        return this.mPhoneNumber;
    }
}
