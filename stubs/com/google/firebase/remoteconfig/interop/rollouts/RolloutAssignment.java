// Stand-in for the unserved Remote Config interop API (see FirebaseRemoteConfigInterop): one rollout's assignment.
package com.google.firebase.remoteconfig.interop.rollouts;

public abstract class RolloutAssignment {
    public abstract String getRolloutId();
    public abstract String getVariantId();
    public abstract String getParameterKey();
    public abstract String getParameterValue();
    public abstract long getTemplateVersion();
}
