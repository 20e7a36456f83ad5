/*
 * Pending API call that runs against a connected zbe client. It asks the zbs service proxy for s6,
 * code 103, with the client's options from d(), and registers a c_2 callback that later sets this
 * call's result.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class d_2 extends e_2 {
    d_2(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    /**
     * A failure Status is already a Result, so it is returned unchanged.
     */
    @Override
    protected final Result createFailedResult(Status status) {
        return status;
    }

    @Override
    protected final void doExecute(Api.AnyClient anyClient) {
        zbe signInClient = (zbe) anyClient;
        zbs signInServiceProxy = (zbs) signInClient.getService();
        signInServiceProxy.s6(new c_2(this), signInClient.d());
    }
}
