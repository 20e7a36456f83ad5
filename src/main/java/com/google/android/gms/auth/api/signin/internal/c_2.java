/*
 * Callback whose R4 passes the Status it receives to its d_2 task as that task's result.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

final class c_2 extends zba {
    final d_2 a;

    c_2(d_2 revokeAccessTask) {
        this.a = revokeAccessTask;
    }

    @Override
    public final void R4(Status status) {
        this.a.setResult(status);
    }
}
