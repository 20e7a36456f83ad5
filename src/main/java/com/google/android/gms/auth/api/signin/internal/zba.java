/*
 * Base for binder sign-in callbacks. Each of the three callback methods throws
 * UnsupportedOperationException unless a subclass overrides it, so a_2 overrides only h5 and c_2
 * only R4.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class zba extends zbq {
    @Override
    public void S1(GoogleSignInAccount googleSignInAccount, Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void h5(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void R4(Status status) {
        throw new UnsupportedOperationException();
    }
}
