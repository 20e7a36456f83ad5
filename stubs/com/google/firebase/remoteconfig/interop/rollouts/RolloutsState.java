// Stand-in for the unserved Remote Config interop API (see FirebaseRemoteConfigInterop): the active rollouts.
package com.google.firebase.remoteconfig.interop.rollouts;

import java.util.Set;

public abstract class RolloutsState {
    public abstract Set<RolloutAssignment> getRolloutAssignments();
}
