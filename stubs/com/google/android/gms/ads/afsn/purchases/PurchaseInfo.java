// Stand-in for the unserved AdSense-for-Search native (AFS native) library: a purchase passed to purchase reporting.
package com.google.android.gms.ads.afsn.purchases;

public final class PurchaseInfo {
}
