/*
 * Binder interface declaring two operations that take no arguments, a1 and v0.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;

public interface zbp extends IInterface {
    void a1();

    void v0();
}
