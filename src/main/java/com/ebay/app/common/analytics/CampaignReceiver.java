/*
 * Handles an incoming broadcast in two steps. When the app config enables campaign tracking, the
 * intent first goes to a new Google Analytics CampaignTrackingReceiver. Then, in every case, a
 * copy is broadcast again under a forwarding action, with the received intent nested as the
 * "original_intent" extra. Tracking runs first because forwarding changes the received intent.
 */
package com.ebay.app.common.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ebay.app.common.config.AppConfig;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class CampaignReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.getInstance().isCampaignTrackingEnabled()) {
            new CampaignTrackingReceiver().onReceive(context, intent);
        }
        forwardInstallReferrer(context, intent);
    }

    // Wraps the original referrer intent in a forwarding broadcast for other receivers in the app
    private void forwardInstallReferrer(Context context, Intent intent) {
        Intent installReferrerForwardingIntent = new Intent("com.ebay.app.common.INSTALL_REFERRER_FORWARDING");
        // Clears the explicit component on the received intent before nesting it, so the nested
        // copy no longer names this receiver; the tracking receiver above has already seen it
        // unchanged.
        intent.setComponent(null);
        installReferrerForwardingIntent.putExtra("original_intent", intent);
        context.getApplicationContext().sendBroadcast(installReferrerForwardingIntent);
    }
}
