// Stand-in for the unserved Adobe Experience Platform Mobile SDK: no Adobe backend here; state is kept locally and logged.
package com.adobe.marketing.mobile.edge.identity;

public enum AuthenticatedState { AMBIGUOUS, AUTHENTICATED, LOGGED_OUT }
