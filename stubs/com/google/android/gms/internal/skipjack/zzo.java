// Stand-in for the unserved AdSense-for-Search native (AFS native) library: the purchase-reporting
// delegate (it keeps its obfuscated library name, which the app's PurchaseReportingController uses).
// No report leaves the device: reports are kept in memory only.
package com.google.android.gms.internal.skipjack;

import android.content.Context;

import com.google.android.gms.ads.afsn.purchases.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;

public final class zzo {
    private final String reportingUrl;
    private final List<PurchaseInfo> reported = new ArrayList<>();

    public zzo(String reportingUrl, Context context) {
        this.reportingUrl = reportingUrl;
    }

    public synchronized void a(List<PurchaseInfo> purchases, String purchaseResponse) {
        if (purchases != null) {
            reported.addAll(purchases);
        }
    }

}
