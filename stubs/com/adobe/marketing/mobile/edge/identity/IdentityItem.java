// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile.edge.identity;

public final class IdentityItem {
    private final String id;
    private final AuthenticatedState authenticatedState;
    private final boolean primary;

    public IdentityItem(String id, AuthenticatedState authenticatedState, boolean primary) {
        if (id == null || id.isEmpty()) throw new IllegalArgumentException("id must be non-empty");
        this.id = id;
        this.authenticatedState = authenticatedState == null ? AuthenticatedState.AMBIGUOUS : authenticatedState;
        this.primary = primary;
    }

    public IdentityItem(String id) { this(id, AuthenticatedState.AMBIGUOUS, false); }

    public String getId() { return id; }
    public AuthenticatedState getAuthenticatedState() { return authenticatedState; }
    public boolean isPrimary() { return primary; }
}
