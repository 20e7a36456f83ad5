/*
 * Builds a zzo from the given context and reporting URL, then forwards each reportPurchase call's
 * purchase list and response string unchanged to its a method.
 */
package com.google.android.gms.ads.afsn;

import android.content.Context;

import com.google.android.gms.ads.afsn.purchases.PurchaseInfo;
import com.google.android.gms.internal.skipjack.zzo;

import java.util.List;

public final class PurchaseReportingController {
    /**
     * Created once in the constructor and reused for every report.
     */
    private final zzo zza;

    public PurchaseReportingController(Context context, String purchaseReportingUrl) {
        this.zza = new zzo(purchaseReportingUrl, context);
    }

    public final void reportPurchase(List<PurchaseInfo> purchases, String purchaseResponse) {
        this.zza.a(purchases, purchaseResponse);
    }
}
