/*
 * Caches gatekeeper lists per app id in concurrent maps, replacing an app's whole set on each put.
 */
package app.syi.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {

    /**
     * The inner map is keyed by gatekeeper name, so if one put has duplicate names only the last
     * is kept.
     */
    private val cache = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        // Returns null for an app never stored and an empty list after an empty put; the order
        // follows the hash map, not the input.
        return cache[appId]?.values?.toList()
    }

    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        cache[appId] = ConcurrentHashMap<String, GateKeeper>().also { map ->
            gateKeeperList.forEach { map[it.name] = it }
        }
    }
}
