/*
 * Process-wide cache of the saved GoogleSignInAccount and GoogleSignInOptions, loaded from Storage
 * when the single instance is first built. b clears both the cache and Storage, and c saves to
 * Storage and then updates the cache, so the two stay in step as long as changes go through this
 * class.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class zbn {
    private static zbn d;
    GoogleSignInAccount b;
    GoogleSignInOptions c;
    final Storage a;

    private zbn(Context context) {
        this.a = Storage.b(context);
        this.b = this.a.c();
        this.c = this.a.d();
    }

    /**
     * Passes the application context, so the singleton keeps no activity that a caller handed in.
     */
    public static synchronized zbn a(@NonNull Context context) {
        zbn instance;
        synchronized (zbn.class) {
            instance = d(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Builds the instance only on the first call; later calls return it and ignore their context.
     */
    private static synchronized zbn d(Context context) {
        synchronized (zbn.class) {
            if (d != null) {
                return d;
            }
            d = new zbn(context);
            return d;
        }
    }

    /**
     * Clears Storage first, then the cached fields.
     */
    public final synchronized void b() {
        this.a.a();
        this.b = null;
        this.c = null;
    }

    /**
     * Storage.f takes the account before the options, the reverse of this method's parameter
     * order.
     */
    public final synchronized void c(GoogleSignInOptions googleSignInOptions, GoogleSignInAccount googleSignInAccount) {
        this.a.f(googleSignInAccount, googleSignInOptions);
        this.b = googleSignInAccount;
        this.c = googleSignInOptions;
    }
}
