/*
 * Sign-in callback interface: S1 carries an account together with a Status, while h5 and R4 carry
 * only a Status.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface zbr extends IInterface {
    void R4(Status status);

    void S1(GoogleSignInAccount googleSignInAccount, Status status);

    void h5(Status status);
}
