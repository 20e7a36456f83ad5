/*
 * Background loader that asks each given GoogleApiClient to sign in, then blocks until as many
 * completions arrive as sign-ins were started, or until five seconds pass. The semaphore links the
 * two sides: onComplete releases one permit per finished sign-in, and C waits to acquire the
 * number it started.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class zbc extends androidx.loader.content.a_2 implements SignInConnectionListener {
    private final Semaphore o;
    private final Set<GoogleApiClient> p;

    public zbc(Context context, Set<GoogleApiClient> clients) {
        super(context);
        // Zero initial permits, so C can only proceed on real completions or the timeout.
        this.o = new Semaphore(0);
        this.p = clients;
    }

    // Starts sign-in on every client and waits up to five seconds for them to complete.
    @Override
    public final Object C() {
        // Counts only clients whose maybeSignIn returned true. With three clients and two true, C
        // waits for two permits; with none true, it asks for zero and returns at once.
        int i = 0;
        for (GoogleApiClient client : this.p) {
            if (client.maybeSignIn(this)) {
                i++;
            }
        }
        try {
            // The boolean from tryAcquire is not checked, so a timeout and a full set of
            // completions both lead to returning null.
            this.o.tryAcquire(i, 5L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
            // Sets the interrupt flag again, because catching the exception cleared it.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public final void onComplete() {
        this.o.release();
    }

    @Override
    protected final void p() {
        // Discards permits left over from an earlier run before h(), so stale completions cannot
        // satisfy the next wait.
        this.o.drainPermits();
        h();
    }
}
