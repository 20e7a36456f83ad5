/*
 * Client-side proxy for the ISignInService binder. t6 and s6 each write the callback binder and
 * then the sign-in options into a parcel from m1, and send it through h4, t6 as code 102 and s6 as
 * code 103.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class zbs extends com.google.android.gms.internal.auth_api.zba implements IInterface {
    zbs(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    /**
     * b_2 calls this with an a_2 callback, whose h5 receives the outcome.
     */
    public final void t6(zbr signInCallbacks, GoogleSignInOptions googleSignInOptions) {
        Parcel parcel = m1();
        com.google.android.gms.internal.auth_api.zbc.d(parcel, signInCallbacks);
        com.google.android.gms.internal.auth_api.zbc.c(parcel, googleSignInOptions);
        h4(102, parcel);
    }

    /**
     * d_2 calls this with a c_2 callback, whose R4 receives the outcome.
     */
    public final void s6(zbr signInCallbacks, GoogleSignInOptions googleSignInOptions) {
        Parcel parcel = m1();
        com.google.android.gms.internal.auth_api.zbc.d(parcel, signInCallbacks);
        com.google.android.gms.internal.auth_api.zbc.c(parcel, googleSignInOptions);
        h4(103, parcel);
    }
}
