// Stand-in for the unserved Remote Config interop API that Crashlytics (served) depends on: the hook through which
// Remote Config would report rollouts. No implementation is registered here, so Crashlytics gets no rollouts.
package com.google.firebase.remoteconfig.interop;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public interface FirebaseRemoteConfigInterop {
    void registerRolloutsStateSubscriber(String namespace, RolloutsStateSubscriber subscriber);
}
