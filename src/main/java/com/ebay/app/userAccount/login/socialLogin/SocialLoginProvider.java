/*
 * Lists the social login providers, each with an analytics dimension name and a backend name;
 * NEW_GOOGLE reports "NewGoogle" to analytics but shares the "Google" backend name with GOOGLE.
 */
package com.ebay.app.userAccount.login.socialLogin;

public enum SocialLoginProvider {
    FACEBOOK("Facebook", "Facebook"),
    GOOGLE("Google", "Google"),
    NEW_GOOGLE("NewGoogle", "Google");

    private final String mAnalyticsCustomDimensionName;
    private final String mBackendName;

    SocialLoginProvider(String analyticsCustomDimensionName, String backendName) {
        mAnalyticsCustomDimensionName = analyticsCustomDimensionName;
        mBackendName = backendName;
    }

    public String getAnalyticsCustomDimensionName() {
        return mAnalyticsCustomDimensionName;
    }

    public String getBackendName() {
        return mBackendName;
    }
}
