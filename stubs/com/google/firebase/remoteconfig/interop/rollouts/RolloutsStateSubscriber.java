// Stand-in for the unserved Remote Config interop API (see FirebaseRemoteConfigInterop): a listener of rollouts.
package com.google.firebase.remoteconfig.interop.rollouts;

public interface RolloutsStateSubscriber {
    void onRolloutsStateChanged(RolloutsState rolloutsState);
}
