/*
 * Loader callbacks for SignInHubActivity. b creates a zbc loader over every registered
 * GoogleApiClient. When that loader delivers, a ignores the data, sets the activity result from
 * the E and F accessors, then finishes the activity.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import com.google.android.gms.common.api.GoogleApiClient;

final class f_2 implements LoaderManager.a_2 {
    final SignInHubActivity a;

    f_2(SignInHubActivity signInHubActivity, zbv hubArgs) {
        this.a = signInHubActivity;
    }

    @Override
    public final void a(d3.a_2 loader, Object data) {
        SignInHubActivity signInHubActivity = this.a;
        signInHubActivity.setResult(SignInHubActivity.E(signInHubActivity), SignInHubActivity.F(this.a));
        // finish comes after setResult so that the result is in place when the activity closes.
        this.a.finish();
    }

    @Override
    public final d3.a_2 b(int i, Bundle bundle) {
        return new zbc(this.a, GoogleApiClient.getAllClients());
    }

    /**
     * Nothing to release on reset, since this callback keeps no reference to the loader.
     */
    @Override
    public final void c(d3.a_2 loader) {
    }
}
