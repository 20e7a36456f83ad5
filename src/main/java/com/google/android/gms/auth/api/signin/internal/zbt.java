/*
 * Binder service endpoint whose two operations run only for Google Play services; each one checks
 * the calling UID first and throws SecurityException for any other caller. a1 builds a
 * GoogleSignInClient from stored state, then calls j if an account is saved and k if not. v0
 * clears the cached and stored sign-in state through zbn.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.util.UidVerifier;

public final class zbt extends zbo {
    private final Context a;

    public zbt(Context context) {
        this.a = context;
    }

    // Rejects callers that are not Google Play services.
    private final void h4() {
        // The calling UID is only meaningful during an incoming transaction, so this check runs
        // first in a1 and v0.
        if (UidVerifier.isGooglePlayServicesUid(this.a, Binder.getCallingUid())) {
            return;
        }
        throw new SecurityException("Calling UID " + Binder.getCallingUid() + " is not Google Play services.");
    }

    @Override
    public final void a1() {
        h4();
        Storage storage = Storage.b(this.a);
        GoogleSignInAccount account = storage.c();
        // Default options when no account is saved; stored options replace them only when an
        // account exists.
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.l;
        if (account != null) {
            googleSignInOptions = storage.d();
        }
        GoogleSignInClient client = GoogleSignIn.a(this.a, googleSignInOptions);
        if (account != null) {
            client.j();
        } else {
            client.k();
        }
    }

    @Override
    public final void v0() {
        h4();
        // zbn.b clears Storage as well as the cached account and options.
        zbn.a(this.a).b();
    }
}
