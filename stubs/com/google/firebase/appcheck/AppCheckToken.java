// Stand-in for the unserved Firebase App Check SDK: a token and its expiry.
package com.google.firebase.appcheck;

public abstract class AppCheckToken {
    public abstract String getToken();

    public abstract long getExpireTimeMillis();
}
