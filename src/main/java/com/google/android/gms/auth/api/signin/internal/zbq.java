/*
 * Binder stub that unmarshals incoming ISignInCallbacks transactions and dispatches them to the
 * callback methods. Code 101 reads an account and then a Status and calls S1. Code 102 reads a
 * Status for h5, and code 103 reads a Status for R4. Any other code returns false without touching
 * the reply.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class zbq extends com.google.android.gms.internal.auth_api.zbb implements zbr {
    @Override
    protected final boolean m1(int i, Parcel data, Parcel parcel, int i2) {
        if (i == 101) {
            GoogleSignInAccount account = (GoogleSignInAccount) com.google.android.gms.internal.auth_api.zbc.a(data, GoogleSignInAccount.CREATOR);
            Status status = (Status) com.google.android.gms.internal.auth_api.zbc.a(data, Status.CREATOR);
            // Called after all fields are read and before the callback runs.
            com.google.android.gms.internal.auth_api.zbc.b(data);
            S1(account, status);
        } else if (i == 102) {
            Status status = (Status) com.google.android.gms.internal.auth_api.zbc.a(data, Status.CREATOR);
            com.google.android.gms.internal.auth_api.zbc.b(data);
            h5(status);
        } else if (i != 103) {
            return false;
        } else {
            Status status = (Status) com.google.android.gms.internal.auth_api.zbc.a(data, Status.CREATOR);
            com.google.android.gms.internal.auth_api.zbc.b(data);
            R4(status);
        }
        // Reached only for handled codes, so the reply records that the call completed without an
        // exception.
        parcel.writeNoException();
        return true;
    }

    public zbq() {
        // Descriptor string under which this stub receives callback transactions.
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }
}
