// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads-api): start-up states of the mediation adapters, by adapter class name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
