// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads-api): marker for adapters that take network extras.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
