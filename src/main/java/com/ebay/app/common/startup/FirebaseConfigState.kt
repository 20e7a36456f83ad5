/*
 * Exposes the remote-config manager's load-complete flag and config-loaded stream as instance
 * properties, read anew on every access.
 */
package com.ebay.app.common.startup

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import io.reactivex.Observable

class FirebaseConfigState  {
    val isConfigLoadComplete2: Boolean
        get() = FirebaseRemoteConfigManager.isConfigLoadComplete()

    val configLoaded2: Observable<StartupEvent.ConfigLoadedEvent>
        get() = FirebaseRemoteConfigManager.getConfigLoaded()
}
