// Stand-in for the unserved Google Mobile Ads AdMob adapter: only the key its network-extras bundle is filed under.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
