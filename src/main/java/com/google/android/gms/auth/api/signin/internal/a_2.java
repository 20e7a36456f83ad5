/*
 * Callback whose h5 passes the Status it receives to its b_2 task as that task's result.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

final class a_2 extends zba {
    final b_2 a;

    a_2(b_2 signOutTask) {
        this.a = signOutTask;
    }

    @Override
    public final void h5(Status status) {
        this.a.setResult(status);
    }
}
